/*
 * show puts the premium flag and a header resource into the arguments, and onCreateDialog reads
 * them back to fill the layout. For a user without premium, addProducts walks the server clock's
 * payment options and keeps those whose service id is PREMIUM, ignoring case. It adds one button
 * for each; a tap starts the billing purchase with the product id and the user's id, then closes
 * the dialog. When no button is added, a note is appended to the description.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetApp;

import java.util.List;

/**
 * The premium offer. It tells what premium gives, under a header chosen by the screen that opens
 * it, and lists the store's premium products (the price entries for the "PREMIUM" service); a
 * product is bought through the app's billing. For a premium account it only says that premium is
 * active.
 */
public class PremiumScreen extends BaseDialogFragment {

    /**
     * This value is compared, ignoring case, with each price entry's service id.
     */
    public static final String PREMIUM_SERVICE = "PREMIUM";
    public static final String PREMIUM_ARG = "premium";
    public static final String HEADER_ARG = "header";

    /** headerRes 0 shows the default header. */
    public static void show(FragmentActivity activity, boolean premium, int headerRes) {
        PremiumScreen dialog = new PremiumScreen();
        dialog.getArguments().putBoolean(PREMIUM_ARG, premium);
        dialog.getArguments().putInt(HEADER_ARG, headerRes);
        try {
            dialog.show(activity.getSupportFragmentManager(), "premium");
        } catch (IllegalStateException e) {
            Log.w(MeetApp.TAG, e.getMessage(), e);
        }
    }

    public static void open(FragmentActivity activity, boolean premium, int headerRes) {
        show(activity, premium, headerRes);
    }

    public PremiumScreen() {
        setArguments(new Bundle());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = createDialog(savedInstanceState, R.layout.premium_dialog);
        boolean premium = getArguments().getBoolean(PREMIUM_ARG);
        int headerRes = getArguments().getInt(HEADER_ARG);

        TextView header = ViewFinder.find(dialog, R.id.header);
        // A header of 0 falls back to the default header text.
        header.setText(headerRes != 0 ? headerRes : R.string.premium_header_default);
        TextView message = ViewFinder.find(dialog, R.id.message);
        ViewGroup products = ViewFinder.find(dialog, R.id.products);

        if (premium) {
            message.setText(R.string.premium_active_message);
        } else {
            message.setText(R.string.premium_description);
            int added = addProducts(products);
            // A count of zero covers both a missing price list and a list with no premium entries.
            if (added == 0) {
                message.append("\n\n");
                message.append(getString(R.string.premium_unavailable));
            }
        }

        // The close button and the product buttons are all built on the same clickGuard.
        ViewFinder.find(dialog, R.id.close_btn).setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    /** One button per premium product; returns how many there are. */
    public final int addProducts(ViewGroup products) {
        List payments = MeetApp.getInstance().getServerClock().getPaymentOptions();
        if (payments == null) {
            return 0;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        int added = 0;
        for (Object o : payments) {
            final PointEntry entry = (PointEntry) o;
            // String.valueOf turns a null service id into the text "null", so such entries are
            // skipped instead of throwing.
            if (!PREMIUM_SERVICE.equalsIgnoreCase(String.valueOf(entry.getServiceId()))) {
                continue;
            }
            Button button = (Button) inflater.inflate(R.layout.premium_product_item, products, false);
            String price = MeetApp.getInstance().getBillingManager().getPriceText(entry.getProductId());
            // Without a billing price (prices not loaded yet) the button shows the title alone;
            // otherwise it uses the same title-and-price format as the payment options list.
            button.setText(price != null
                    ? getString(R.string.payment_option_product_format, entry.getTitle(), price)
                    : entry.getTitle());
            button.setOnClickListener(new DebouncedClickListener(clickGuard) {
                @Override
                public void onDebouncedClick(View v) {
                    MeetApp app = MeetApp.getInstance();
                    // The purchase is tied to the signed-in profile's user id, and the dialog
                    // closes right after starting it.
                    app.getBilling().purchase(getActivity(), entry.getProductId(),
                            app.getServerClock().getProfile().getUserId());
                    dismiss();
                }
            });
            products.addView(button);
            added++;
        }
        return added;
    }
}
