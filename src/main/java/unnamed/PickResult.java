package unnamed;

import android.net.Uri;

/** The picked photo under another name (see {@link ChosenPhoto}). */
public class PickResult extends ChosenPhoto {
    public PickResult(Uri uri) {
        super(uri);
    }
}
