/*
 * Shows one photo in a dialog with two buttons: one makes the photo the main photo, the other
 * removes it. The photo comes in as a Parcelable in the fragment arguments. Each button passes the
 * photo to the host activity only when the activity implements PhotoActionListener, and the dialog
 * closes after either button is pressed. The image is loaded into the view by URL through
 * UiHelper.
 */
package com.talbevan.meet4u;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;

import unnamed.ViewFinder;
import unnamed.BaseDialogFragment;
import unnamed.ParcelArgument;
import unnamed.DebouncedClickListener;
import unnamed.UiHelper;

public class PhotoDialog extends BaseDialogFragment {

    /**
     * The key under which the photo is stored in the arguments Bundle.
     */
    public static final ParcelArgument photoArg = new ParcelArgument("photo");

    public interface PhotoActionListener {
        void onSetMainPhoto(Image photo);
        void onRemovePhoto(Image photo);
    }

    /**
     * This method builds the dialog, stores the photo and shows the dialog at once; it returns
     * nothing.
     */
    public static void newInstance(FragmentActivity activity, Image photo) {
        PhotoDialog dialog = new PhotoDialog();
        Bundle args = new Bundle();
        photoArg.put(args, photo);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "editPhoto");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog(savedInstanceState, R.layout.edit_photo_dialog);
        Bundle args = getArguments();
        // Declared final so that both click listeners below can use the same photo.
        final Image photo;
        if (args != null) {
            photo = (Image) photoArg.get(args);
        } else {
            photo = null;
        }

        ImageView imageView = ViewFinder.findDialogView(dialog, R.id.photo);
        // Cancels any load that the profile's photo loader has pending for this view before the
        // URL is loaded.
        MeetApp.getInstance().getSession().getProfile()
                .getPhotoLoader().cancel(imageView);
        UiHelper.loadImage(imageView, photo.getUrl());

        Button setMainBtn = ViewFinder.findDialogView(dialog, R.id.set_main_btn);
        setMainBtn.setOnClickListener(new DebouncedClickListener(id) {
            @Override
            public void onDebouncedClick(View v) {
                // An activity that does not implement the interface gets no callback, but the
                // dialog still closes.
                if (getActivity() instanceof PhotoActionListener) {
                    ((PhotoActionListener)getActivity()).onSetMainPhoto(photo);
                }
                dismiss();
            }
        });
        Button removeBtn = ViewFinder.findDialogView(dialog, R.id.remove_btn);
        removeBtn.setOnClickListener(new DebouncedClickListener(id) {
            @Override
            public void onDebouncedClick(View v) {
                if (getActivity() instanceof PhotoActionListener) {
                    ((PhotoActionListener)getActivity()).onRemovePhoto(photo);
                }
                dismiss();
            }
        });

        return dialog;
    }
}
