/*
 * Confirms and sends the cancelling of one wish. show() puts the wish into the fragment's
 * arguments through WISH_KEY, onCreateDialog reads it back to name the wish's type, and a Yes tap
 * sends the cancel through the host MeetActivity's request manager. On success the stored active
 * wish is cleared only when it is still the one cancelled, and a WishesActivity host that is not
 * finishing redraws its wish header.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.WishesActivity;

/**
 * Asks whether to cancel the user's active wish. Yes sends the cancel; once the server agrees the
 * user has no active wish and the wishes screen offers the types again. Without a wish it shows
 * nothing.
 */
public class CancelWishDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static final WishKey WISH_KEY = new WishKey("wish");

    public static void show(FragmentActivity activity, Wish wish) {
        if (wish == null) {
            return;
        }
        CancelWishDialog dialog = new CancelWishDialog();
        // The bundle made in the constructor is already there, so the wish can be put in before
        // the dialog is shown.
        WISH_KEY.put(dialog.getArguments(), wish);
        dialog.show(activity.getSupportFragmentManager(), "cancelWish");
    }

    public CancelWishDialog() {
        setArguments(new Bundle());
    }

    public Wish getWish() {
        return (Wish) WISH_KEY.get(getArguments());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Wish wish = getWish();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.cancel_wish_title);
        builder.setMessage(getString(R.string.cancel_wish_question, getString(wish.getType().getLabelRes())));
        builder.setPositiveButton(android.R.string.yes, this);
        // No listener: No only dismisses.
        builder.setNegativeButton(android.R.string.no, null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final MeetActivity activity = (MeetActivity) getActivity();
        // A detached fragment has no activity to send through, so the tap does nothing.
        if (activity == null) {
            return;
        }
        final Wish wish = getWish();
        activity.suppressDialogs();
        activity.requestManager.cancelWish(wish.getWishId(), new ResultCallback2(activity) {
            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                Wish active = activity.userSettings.getActiveWish();
                // Ids are compared, so a different wish made active meanwhile is kept.
                if (active != null && active.getWishId() == wish.getWishId()) {
                    activity.userSettings.setActiveWish(null);
                }
                if (activity instanceof WishesActivity && !activity.isFinishing()) {
                    ((WishesActivity) activity).updateWishHeader();
                }
            }
        });
    }
}
