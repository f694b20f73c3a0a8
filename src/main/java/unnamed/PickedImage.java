package unnamed;

import android.net.Uri;

/** The picked photo under another name (see {@link ChosenPhoto}). */
public class PickedImage extends PickResult {
    public PickedImage(Uri uri) {
        super(uri);
    }
}
