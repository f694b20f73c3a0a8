/*
 * Receives either a loaded Bitmap through onLoaded, or onFailed without details.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onLoaded(Bitmap loadedBitmap);

    void onFailed();
}
