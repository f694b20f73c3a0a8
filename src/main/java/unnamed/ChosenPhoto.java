package unnamed;

import android.net.Uri;

/**
 * A photo the user took or picked with the {@link PhotoPicker}. Callers know it as ChosenPhoto,
 * PickResult, PickedImage and PickedPhoto; the picker hands out a PickedPhoto, which is all four.
 */
public class ChosenPhoto {
    public final Uri uri;

    public ChosenPhoto(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
