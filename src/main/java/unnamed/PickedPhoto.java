package unnamed;

import android.net.Uri;

/** The picked photo under another name (see {@link ChosenPhoto}). */
public class PickedPhoto extends PickedImage {
    public PickedPhoto(Uri uri) {
        super(uri);
    }
}
