package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talbevan.meet4u.MeetApp;

/**
 * Takes a photo with the camera app or picks one from the gallery, for a fragment or an activity,
 * and reads the result in onActivityResult. Permissions are asked with request code
 * {@link #PERMISSION_REQUEST}; the caller retries after the grant. The Uri the camera writes to is
 * part of the saved state, since the caller may be recreated while the camera runs.
 */
public class PhotoPicker {
    public static final int CAMERA_REQUEST = 3;
    public static final int GALLERY_REQUEST = 4;
    public static final int PERMISSION_REQUEST = 124;
    public static final String CAMERA_URI_KEY = "cameraUri";

    public final MeetApp app;
    public Uri cameraUri;

    public PhotoPicker(MeetApp app) {
        this.app = app;
    }

    public void takePhoto(Fragment fragment) {
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST);
            return;
        }
        cameraUri = newPhotoUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, CAMERA_REQUEST);
    }

    public void openCamera(Fragment fragment) {
        takePhoto(fragment);
    }

    public void pickFromGallery(Fragment fragment) {
        fragment.startActivityForResult(galleryIntent(), GALLERY_REQUEST);
    }

    public void openGallery(Fragment fragment) {
        pickFromGallery(fragment);
    }

    /** Below Android 13 the gallery needs the storage permission first. */
    public void pickImage(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
            return;
        }
        activity.startActivityForResult(galleryIntent(), GALLERY_REQUEST);
    }

    public void onPermissionGranted(Activity activity) {
        pickImage(activity);
    }

    /** The photo of a camera or gallery result of ours; null for other requests, cancels and failures. */
    public PickedPhoto handleResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUEST) {
            Uri uri = cameraUri;
            cameraUri = null;
            if (resultCode != Activity.RESULT_OK && uri != null && MediaStore.AUTHORITY.equals(uri.getAuthority())) {
                try {
                    app.getContentResolver().delete(uri, null, null);
                } catch (RuntimeException e) {
                    // Entry already gone or not ours to remove.
                }
            }
            return resultCode == Activity.RESULT_OK && uri != null ? new PickedPhoto(uri) : null;
        }
        if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            return new PickedPhoto(data.getData());
        }
        return null;
    }

    public PickedPhoto handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        return handleResult(context, requestCode, resultCode, data);
    }

    public void saveState(Bundle state) {
        state.putParcelable(CAMERA_URI_KEY, cameraUri);
    }

    public void restoreState(Bundle state) {
        Uri uri = state.getParcelable(CAMERA_URI_KEY);
        if (uri != null) {
            cameraUri = uri;
        }
    }

    public static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * A new entry in the shared pictures for the camera to write into; a file of ours where the
     * media store gives none.
     */
    public final Uri newPhotoUri() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = null;
        try {
            uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // No media store to write to.
        }
        return uri != null ? uri : app.getFileUri(UiHelper.createImageFile(app, "photo"));
    }
}
