/*
 * Shows a dialog for adding a photo that switches between two view groups: a chooser with camera
 * and gallery buttons, and a preview with upload and change buttons. The app-wide picker from
 * MeetApp opens the camera or gallery and turns the activity result into a PickedPhoto. That photo
 * is shown in the preview and opened through the host activity on upload. The picker's state is
 * saved and restored with the fragment under one Bundle key.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.MeetApp;

/**
 * Диалог добавления или смены фотографии.
 */
public class PhotoChooserDialog extends BaseDialogFragment {

    /**
     * Stays null until the picker returns a photo, and is read by the upload button.
     */
    public PickedPhoto selectedPhoto;
    public View chooseGroup;
    public View previewGroup;
    public ImageView photoView;

    public static void showDialog(FragmentActivity activity) {
        PhotoChooserDialog dialog = new PhotoChooserDialog();
        dialog.show(activity.getSupportFragmentManager(), "addPhoto");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picker state is restored before any view or button exists, using the key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            Bundle photoChooserBundle = savedInstanceState.getBundle("photoChooser");
            if (photoChooserBundle != null) {
                MeetApp.getPhotoPicker().restoreState(photoChooserBundle);
            }
        }

        Dialog dialog = createDialog(savedInstanceState, R.layout.add_photo_dialog);

        chooseGroup = ViewFinder.find(dialog, R.id.choose_group);
        previewGroup = ViewFinder.find(dialog, R.id.preview_group);

        Button cameraBtn = ViewFinder.findChild(chooseGroup, R.id.camera_btn);
        // All four buttons share clickLock through DebouncedClickListener, and showChooser and
        // onActivityResult clear that lock.
        cameraBtn.setOnClickListener(new DebouncedClickListener(clickLock) {
            @Override
            public void onDebouncedClick(View v) {
                MeetApp.getPhotoPicker().openCamera(PhotoChooserDialog.this);
            }
        });

        Button galleryBtn = ViewFinder.findChild(chooseGroup, R.id.gallery_btn);
        galleryBtn.setOnClickListener(new DebouncedClickListener(clickLock) {
            @Override
            public void onDebouncedClick(View v) {
                MeetApp.getPhotoPicker().openGallery(PhotoChooserDialog.this);
            }
        });

        photoView = ViewFinder.find(dialog, R.id.photo);
        Gender gender = MeetApp.getInstance().getSession().getProfile().getGender();
        // Any gender other than MAN, null included, gets the woman stub, and because it is set as
        // a background it stays behind any decoded image.
        if (Gender.MAN == gender) {
            photoView.setBackgroundResource(R.drawable.ng_photo_stub_man);
        } else {
            photoView.setBackgroundResource(R.drawable.ng_photo_stub_woman);
        }

        Button uploadBtn = ViewFinder.findChild(previewGroup, R.id.upload_btn);
        uploadBtn.setOnClickListener(new DebouncedClickListener(clickLock) {
            @Override
            public void onDebouncedClick(View v) {
                // Without a selected photo the click only dismisses, and the cast requires the
                // host activity to be a MeetActivity.
                if (selectedPhoto != null) {
                    ((MeetActivity) getActivity()).openUri(selectedPhoto.getUri());
                }
                dismiss();
            }
        });

        Button changeBtn = ViewFinder.findChild(previewGroup, R.id.change_btn);
        changeBtn.setOnClickListener(new DebouncedClickListener(clickLock) {
            @Override
            public void onDebouncedClick(View v) {
                showChooser();
            }
        });

        // The dialog always opens on the chooser, including after recreation, because
        // selectedPhoto is not saved.
        showChooser();

        return dialog;
    }

    private void showChooser() {
        chooseGroup.setVisibility(View.VISIBLE);
        previewGroup.setVisibility(View.GONE);

        // Clearing the lock lets the chooser buttons respond again after the change button's
        // click.
        clickLock.set(false);
    }

    /**
     * Only {@link PhotoPicker#PERMISSION_REQUEST} with a granted first permission retries the
     * camera; a denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // repeat the camera request once the permission has been granted
        if (requestCode == PhotoPicker.PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MeetApp.getPhotoPicker().openCamera(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result leaves both the current view and selectedPhoto unchanged. Either way the
        // buttons respond again once the camera or gallery has answered.
        PickedPhoto result = MeetApp.getPhotoPicker().handleActivityResult(getActivity(), requestCode, resultCode, data);
        clickLock.set(false);
        if (result != null) {
            selectedPhoto = result;
            showPhoto(result.getUri());

            chooseGroup.setVisibility(View.GONE);
            previewGroup.setVisibility(View.VISIBLE);
        }
    }

    public final void showPhoto(Uri uri) {
        // The target is a 160 dp square converted to pixels, so a large photo is decoded at
        // reduced size. A null bitmap leaves the previous image or the stub showing.
        int size = TaskExecutor.dpToPx(getResources(), 160);
        Bitmap bitmap = UiHelper.decodeSampledBitmap(getActivity(), uri, size, size);
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            photoView.setImageDrawable(bitmapDrawable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker writes into its own Bundle, stored under the "photoChooser" key that
        // onCreateDialog reads back.
        Bundle photoChooserBundle = new Bundle();
        MeetApp.getPhotoPicker().saveState(photoChooserBundle);
        outState.putBundle("photoChooser", photoChooserBundle);
    }

}
