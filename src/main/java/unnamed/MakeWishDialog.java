/*
 * Passes the wish type through the fragment's arguments bundle so that it survives the fragment
 * being recreated. show stores the type under TYPE_KEY, and getType reads it back both when the
 * dialog is built and on the click. The icon, title and question come from the type's resources.
 * On success, the header is refreshed only when the host is the wishes screen.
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
 * Asks whether to make a wish of the chosen type (eat, music, movie, drink, walk). Yes sends it;
 * the server's wish becomes the user's active wish and the wishes screen shows it with its timer.
 */
public class MakeWishDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static final WishKey TYPE_KEY = new WishKey("wishType");

    public static void show(FragmentActivity activity, Wish.Type type) {
        MakeWishDialog dialog = new MakeWishDialog();
        TYPE_KEY.put(dialog.getArguments(), type);
        dialog.show(activity.getSupportFragmentManager(), "makeWish");
    }

    /**
     * show writes into getArguments() right after construction, which would be null without this
     * empty bundle.
     */
    public MakeWishDialog() {
        setArguments(new Bundle());
    }

    public Wish.Type getType() {
        return (Wish.Type) TYPE_KEY.get(getArguments());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Wish.Type type = getType();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(type.getIconRes());
        builder.setTitle(type.getTitleRes());
        builder.setMessage(getString(R.string.make_wish_question, getString(type.getLabelRes())));
        builder.setPositiveButton(R.string.make_wish, this);
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The host may be gone by the time the click arrives. The cast assumes the dialog is only
        // shown from a MeetActivity.
        final MeetActivity activity = (MeetActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.suppressDialogs();
        // The callback keeps the activity captured here, so its checks below apply to the screen
        // that made the request.
        activity.requestManager.makeWish(getType().getId(), new ResultCallback2(activity) {
            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                Wish wish = ((WishResponse) response).getWish();
                activity.userSettings.setActiveWish(wish);
                // The isFinishing check keeps a closing wishes screen from being updated.
                if (activity instanceof WishesActivity && !activity.isFinishing()) {
                    ((WishesActivity) activity).updateWishHeader();
                }
            }
        });
    }
}
