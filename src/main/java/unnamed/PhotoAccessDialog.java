/*
 * Runs in two steps. show stores the image and the contact's id in the arguments and puts the
 * profile in the app's user cache. A button press then picks a price, checks the balance and sends
 * the buy request. Its success callback records the unlock and opens the photo. The contact is
 * looked up again from the cache, by the kept id, each time it is needed.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.MeetApp;
import com.talbevan.meet4u.PrivatePhotoActivity;

/**
 * The paid unlock of a private photo a contact sent in the chat. The user may open this photo
 * (the OPEN_PHOTO price) or every photo of the contact (the OPEN_CONTACT price), paid with points;
 * a balance below the price opens the points shop instead. Once the server has taken the points
 * the unlock is kept in the chat store and the photo opens.
 */
public class PhotoAccessDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * These are the keys passed to PurchaseScreen.costOf for the two prices; both prices are
     * always read with a count of 1.
     */
    public static final String OPEN_PHOTO = "OPEN_PHOTO";
    public static final String OPEN_CONTACT = "OPEN_CONTACT";

    /**
     * The image goes into the arguments as an object, but the contact only as its id, with the
     * profile itself kept in the user cache.
     */
    public static final ObjectArgKey IMAGE_KEY = new ObjectArgKey("image");
    public static final ArgKey CONTACT_KEY = new ArgKey("contactId");

    public static void show(FragmentActivity activity, Image image, UserProfile contact) {
        // Caching the profile first lets getContact find it by id when the dialog is built or
        // recreated.
        MeetApp.getInstance().getUserCache().cacheUser(contact);
        PhotoAccessDialog dialog = new PhotoAccessDialog();
        IMAGE_KEY.put(dialog.getArguments(), image);
        CONTACT_KEY.put(dialog.getArguments(), contact.getId());
        // show throws IllegalStateException once the activity's state is saved; the dialog is then
        // not shown and the warning is logged.
        try {
            dialog.show(activity.getSupportFragmentManager(), "photoAccess");
        } catch (IllegalStateException e) {
            Log.w(MeetApp.TAG, e.getMessage(), e);
        }
    }

    /**
     * The arguments bundle exists from construction, so show can write both keys before the dialog
     * is added.
     */
    public PhotoAccessDialog() {
        setArguments(new Bundle());
    }

    public Image getImage() {
        return (Image) IMAGE_KEY.get(getArguments());
    }

    public UserProfile getContact() {
        long contactId = CONTACT_KEY.get(getArguments());
        UserProfile contact = MeetApp.getInstance().getUserCache().findUser(contactId);
        // If the cache no longer holds the contact, a new profile is built from the id, so callers
        // never get null.
        return contact != null ? contact : new UserProfile(contactId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        UserProfile contact = getContact();
        int photoCost = PurchaseScreen.costOf(OPEN_PHOTO, 1);
        int contactCost = PurchaseScreen.costOf(OPEN_CONTACT, 1);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.photo_access_title);
        // The message takes the contact's name, the photo price and the contact price as format
        // arguments, in that order.
        builder.setMessage(getString(R.string.photo_access_message, contact.getName(), photoCost, contactCost));
        builder.setPositiveButton(getString(R.string.photo_access_open_photo, photoCost), this);
        builder.setNeutralButton(getString(R.string.photo_access_open_contact, contactCost), this);
        // Cancel has no listener, so onClick only ever sees the positive and neutral buttons.
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final MeetActivity activity = (MeetActivity) getActivity();
        // The dialog may no longer be attached to an activity; in that case nothing is bought.
        if (activity == null) {
            return;
        }
        final Image image = getImage();
        final UserProfile contact = getContact();
        // Neutral is the whole-contact button; any other button reaching here buys this one photo.
        final boolean wholeContact = which == DialogInterface.BUTTON_NEUTRAL;
        int cost = wholeContact ? PurchaseScreen.costOf(OPEN_CONTACT, 1) : PurchaseScreen.costOf(OPEN_PHOTO, 1);
        // When this returns true, the balance does not cover the cost and no request is sent.
        if (UiHelper.showMoneyIfExceeded(activity, cost)) {
            return;
        }

        ResultCallback2 callback = new ResultCallback2(activity) {
            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                // The answer carries the balance after paying.
                ServerClock clock = MeetApp.getInstance().getServerClock();
                // The response is read as a StatusResponse so the clock is updated before the chat
                // store is taken from it.
                clock.update((StatusResponse) response);
                ChatStore chatStore = clock.getChatStore();
                if (wholeContact) {
                    chatStore.unlockContact(contact.getId());
                } else {
                    chatStore.unlockImage(image.name());
                }
                // The photo opens only if the activity is still alive when the answer arrives.
                if (!activity.isFinishing()) {
                    PrivatePhotoActivity.start(activity, image);
                }
            }
        };
        activity.suppressDialogs();
        if (wholeContact) {
            // Unlocking the contact needs only the contact id, while a single photo needs both the
            // contact id and the image id.
            activity.requestManager.buyContactAccess(contact.getId(), callback);
        } else {
            activity.requestManager.buyPhotoAccess(contact.getId(), image.getId(), callback);
        }
    }
}
