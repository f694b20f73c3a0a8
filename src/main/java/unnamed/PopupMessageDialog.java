/*
 * Shows a dialog fragment built from ad data stored in its arguments. onCreateDialog tests the
 * data's kind flags in a fixed order, and the first flag that matches picks the layout and wiring;
 * data matching none of them gets a plain alert. Each dialog shares one ClickHandler that acts as
 * its click and dismiss listener. A yes action reports acceptance when the data carries an id,
 * then sends the link with the profile. Dismissal drops the handler's activity reference.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetActivity;

import java.util.List;

public class PopupMessageDialog extends BaseDialogFragment {
    /**
     * show writes the data under this key and onCreateDialog reads it back, so both must use the
     * same key.
     */
    public static final WishKey MESSAGE_KEY = new WishKey("message");

    /**
     * Putting the data in the fragment's arguments lets the framework restore it when the fragment
     * is recreated; the fragment is added under the tag popupMessageDialog.
     */
    public static void show(FragmentActivity activity, AdData data) {
        PopupMessageDialog dialog = new PopupMessageDialog();
        Bundle bundle = new Bundle();
        MESSAGE_KEY.put(bundle, data);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "popupMessageDialog");
    }

    public final void bindAdItem(ViewGroup adItemView, AdData.Item item) {
        TextView adTitle = adItemView.findViewById(R.id.ad_title);
        // The item's points are formatted into the title and its name into the message, and the
        // icon is loaded by its name.
        adTitle.setText(getResources().getString(R.string.ad_title_format, item.getPoints()));
        ImageView adIcon = adItemView.findViewById(R.id.ad_icon);
        UiHelper.loadImage(adIcon, item.getIconName());
        TextView adMessage = adItemView.findViewById(R.id.ad_message);
        adMessage.setText(getResources().getString(R.string.ad_message_format, item.getName()));
    }

    /**
     * Falls back to the cancel string when the negative text is null or empty. The shared handler
     * runs onYes only for the yes_btn view, so this button just dismisses.
     */
    public final void setupCancelButton(Dialog dialog, AdData data, ClickHandler clickHandler) {
        Button noButton = ViewFinder.find(dialog, R.id.no_btn);
        String textNo = data.getNegativeText();
        if (!TextUtils.isEmpty(textNo)) {
            noButton.setText(textNo);
        } else {
            noButton.setText(R.string.cancel);
        }
        noButton.setOnClickListener(clickHandler);
    }

    public final void setupSimpleDialog(Dialog dialog, AdData data, ClickHandler clickHandler) {
        // The dialog is set on the handler first so its view click can dismiss the dialog.
        clickHandler.setDialog(dialog);
        ((TextView) dialog.findViewById(R.id.message)).setText(data.getMessage());
        Button yesButton = dialog.findViewById(R.id.yes_btn);
        yesButton.setText(data.getPositiveText());
        yesButton.setOnClickListener(clickHandler);
        String negativeText = data.getNegativeText();
        // Without negative text the no button is left as the layout defines it. With text it is
        // made visible, and OR-ing the underline flag keeps the existing paint flags.
        if (negativeText != null && negativeText.length() > 0) {
            TextView noButton = ViewFinder.find(dialog, R.id.no_btn);
            noButton.setOnClickListener(clickHandler);
            noButton.setVisibility(View.VISIBLE);
            noButton.setPaintFlags(noButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            noButton.setText(negativeText);
        }
        dialog.setOnDismissListener(clickHandler);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AdData oldAdData = (AdData) MESSAGE_KEY.get(args);
        // The hosting activity must be a MeetActivity, otherwise this cast throws; onCreateDialog
        // also expects the arguments to contain the data.
        ClickHandler clickHandler = new ClickHandler((MeetActivity) getActivity(), oldAdData);
        // The flags are checked in this order, so data with several flags set gets the first
        // matching layout.
        if (oldAdData.isOfferwall()) {
            Dialog dialog = createDialog(savedInstanceState, R.layout.offerwall_ads_dialog);
            clickHandler.setDialog(dialog);
            ViewGroup content = dialog.findViewById(R.id.content);
            for (AdData.Item item : (List<AdData.Item>) oldAdData.getItems()) {
                // Each item row is inflated without attaching and then added, so every item in the
                // list gets its own row under content.
                ViewGroup adItemView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_offerwall_ad_item, content, false);
                // Every row shares the yes_btn id, but its click goes to the lambda below, not to
                // the handler's view listener.
                adItemView.setId(R.id.yes_btn);
                // An item with an empty link falls back to the data's default link; each row
                // captures its own final copy.
                final String link = TextUtils.isEmpty(item.getLink()) ? oldAdData.getDefaultLink() : item.getLink();
                adItemView.setOnClickListener(v -> {
                    // Calls the handler's private onYes with this row's link, which the enclosing
                    // class may reach. The dialog is then dismissed itself, since the handler is
                    // bypassed.
                    clickHandler.onYes(link);
                    if (dialog.isShowing())
                        dialog.dismiss();
                });
                bindAdItem(adItemView, item);
                content.addView(adItemView);
            }
            setupCancelButton(dialog, oldAdData, clickHandler);
            dialog.setOnDismissListener(clickHandler);
            return dialog;
        } else if (oldAdData.isFreePoints()) {
            Dialog dialog = createDialog(savedInstanceState, R.layout.free_points_ad_dialog);
            clickHandler.setDialog(dialog);
            ((TextView) dialog.findViewById(R.id.message)).setText(oldAdData.getMessage());
            AdData.Item item = oldAdData.getItem();
            // In this layout the yes_btn view is a container showing the single item. Its click
            // reaches onYes with the handler's stored link, taken from this same item or the
            // default link.
            ViewGroup adItemView = dialog.findViewById(R.id.yes_btn);
            bindAdItem(adItemView, item);
            adItemView.setOnClickListener(clickHandler);
            setupCancelButton(dialog, oldAdData, clickHandler);
            dialog.setOnDismissListener(clickHandler);
            return dialog;
        } else if (oldAdData.isClickerWars()) {
            // Built straight from a themed Dialog rather than through createDialog. The no button
            // always gets the handler and needs no text.
            Dialog dialog = new Dialog(getActivity(), R.style.Theme_ClickerWarsAdDialog);
            dialog.setContentView(R.layout.clickerwars_ad_dialog);
            clickHandler.setDialog(dialog);
            Button yesButton = dialog.findViewById(R.id.yes_btn);
            yesButton.setText(oldAdData.getPositiveText());
            yesButton.setOnClickListener(clickHandler);
            View noButton = dialog.findViewById(R.id.no_btn);
            noButton.setOnClickListener(clickHandler);
            dialog.setOnDismissListener(clickHandler);
            return dialog;
        } else if (oldAdData.isFreePointsDialog()) {
            Dialog dialog = createDialog(savedInstanceState, R.layout.free_points_dialog);
            clickHandler.setDialog(dialog);
            ((TextView) dialog.findViewById(R.id.message)).setText(oldAdData.getMessage());
            Button yesButton = dialog.findViewById(R.id.yes_btn);
            yesButton.setText(oldAdData.getPositiveText());
            yesButton.setOnClickListener(clickHandler);
            String textNo = oldAdData.getNegativeText();
            // The no button is wired and shown only when there is negative text.
            if (textNo != null && textNo.length() > 0) {
                Button noButton = dialog.findViewById(R.id.no_btn);
                noButton.setOnClickListener(clickHandler);
                noButton.setVisibility(View.VISIBLE);
                noButton.setText(textNo);
            }
            dialog.setOnDismissListener(clickHandler);
            return dialog;
        } else if (oldAdData.isAskRate()) {
            Dialog dialog = createDialog(savedInstanceState, R.layout.ask_rate_dialog);
            setupSimpleDialog(dialog, oldAdData, clickHandler);
            return dialog;
        } else if (oldAdData.isAskRateReward()) {
            Dialog dialog = createDialog(savedInstanceState, R.layout.ask_rate_reward_dialog);
            setupSimpleDialog(dialog, oldAdData, clickHandler);
            return dialog;
        } else if (oldAdData.isLoveFeed()) {
            Dialog dialog = createDialog(savedInstanceState, R.layout.lovefeed_ad_dialog);
            setupSimpleDialog(dialog, oldAdData, clickHandler);
            return dialog;
        } else if (oldAdData.isMeet24()) {
            Dialog dialog = createDialog(savedInstanceState, R.layout.meet24_ad_dialog);
            setupSimpleDialog(dialog, oldAdData, clickHandler);
            return dialog;
        } else if (oldAdData.isMeet4u()) {
            Dialog dialog = createDialog(savedInstanceState, R.layout.meet4u_ad_dialog);
            setupSimpleDialog(dialog, oldAdData, clickHandler);
            return dialog;
        } else if (oldAdData.isMeetEz()) {
            Dialog meetEzDialog = createDialog(savedInstanceState, R.layout.meetez_ad_dialog);
            setupSimpleDialog(meetEzDialog, oldAdData, clickHandler);
            return meetEzDialog;
        } else if (oldAdData.isMeetLove()) {
            Dialog dialog = createDialog(savedInstanceState, R.layout.meetlove_ad_dialog);
            setupSimpleDialog(dialog, oldAdData, clickHandler);
            return dialog;
        } else {
            // Fallback for data matching no other flag: the positive button routes to the
            // handler's dialog callback, which calls onYes.
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(R.string.app_name);
            alert.setMessage(oldAdData.getMessage());
            alert.setPositiveButton(oldAdData.getPositiveText(), clickHandler);
            String negativeText = oldAdData.getNegativeText();
            if (negativeText != null && negativeText.length() > 0) {
                // With a null listener the negative button only closes the alert.
                alert.setNegativeButton(negativeText, null);
            }
            Dialog dialog = alert.create();
            // Set in every branch, either here, in setupSimpleDialog or just before returning, so
            // each dismissal clears the handler's activity.
            dialog.setOnDismissListener(clickHandler);
            return dialog;
        }
    }

    /**
     * Acts as one dialog's button, view-click and dismiss listener, keeping the acceptance id,
     * profile and fallback link taken from the ad data.
     */
    public static class ClickHandler implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener {
        public MeetActivity activity;
        public final String id;
        public final UserProfile profile;
        /**
         * Holds a link, not a display name: the single item's link when non-empty, otherwise the
         * data's default link.
         */
        public final String name;
        public Dialog dialog;

        public ClickHandler(MeetActivity activity, AdData oldAdData) {
            this.activity = activity;
            this.id = oldAdData.getId();
            this.profile = oldAdData.getProfile();
            AdData.Item item = oldAdData.getItem();
            // An item that is missing, or whose link is empty, falls back to the default link.
            if (item != null && !TextUtils.isEmpty(item.getLink())) {
                name = item.getLink();
            } else {
                name = oldAdData.getDefaultLink();
            }
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Only the view with id yes_btn counts as acceptance; any other view just closes the
            // dialog.
            if (v.getId() == R.id.yes_btn)
                onYes();
            // Dialogs that never had setDialog called are not dismissed here.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        public final void onYes() {
            onYes(name);
        }

        private void onYes(String link) {
            // With no id, acceptance is not reported to the server, but the link is still sent
            // below.
            if (!TextUtils.isEmpty(id)) {
                // Suppresses further dialogs before acceptPopup is sent.
                activity.suppressDialogs();
                activity.requestManager.acceptPopup(id, new ResultCallback2(activity));
            }
            // activity is null after dismissal, so onYes must run only while the dialog is still
            // up.
            Wishes.send(activity, link, profile);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            onYes();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Dropping the activity reference keeps a dismissed handler from holding on to the
            // activity.
            this.activity = null;
        }
    }
}
