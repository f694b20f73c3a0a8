package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetApp;
import com.talbevan.meet4u.MoneyActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The points panel of the menu: the balance and a button that opens the points shop. Its clicks
 * share the click guard of the screen that holds it.
 */
public class MoneyPanel {

    public final AtomicBoolean clickGuard;
    public View panel;
    public TextView balanceText;

    public MoneyPanel(AtomicBoolean clickGuard) {
        this.clickGuard = clickGuard;
    }

    /** Puts the panel into its container (replacing what was there) and wires its button. */
    public void bind(View container) {
        ViewGroup group = (ViewGroup) container;
        group.removeAllViews();
        panel = LayoutInflater.from(container.getContext()).inflate(R.layout.money_panel, group, true);
        balanceText = ViewFinder.findIn(panel, R.id.money);
        DebouncedClickListener openShop = new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {
                ServerClock clock = MeetApp.getInstance().getServerClock();
                MoneyActivity.startForUser(v.getContext(), clock.getCurrentUser());
            }
        };
        ViewFinder.findIn(panel, R.id.add_money_btn).setOnClickListener(openShop);
        balanceText.setOnClickListener(openShop);
    }

    /** Shows the current balance. */
    public void update() {
        if (balanceText == null) {
            return;
        }
        int balance = MeetApp.getInstance().getServerClock().getBalance();
        balanceText.setText(balanceText.getResources().getString(R.string.points, balance));
    }
}
