package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The look-at-me ranking as seen by one user: that user's own row is marked (activated), and when
 * the screen offers raising the bid, a tap on it opens the bid purchase.
 */
public class ProfileResultsAdapter extends ResultsAdapter {

    public final Fragment fragment;
    public final UserProfile user;
    public final boolean showAddBet;

    public ProfileResultsAdapter(Fragment fragment, UserProfile user, boolean showAddBet) {
        this.fragment = fragment;
        this.user = user;
        this.showAddBet = showAddBet;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        UserProfile ranked = (UserProfile) getItem(position);
        boolean own = user != null && ranked != null && ranked.userId() == user.userId();
        row.setActivated(own);
        if (own && showAddBet) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        BuyServiceDialog.showFor(activity, ServiceType.LOOK_AT_ME);
                    }
                }
            });
        } else {
            row.setOnClickListener(null);
            row.setClickable(false);
        }
        return row;
    }
}
