package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.FileNotFoundException;

public abstract class ImageDrawable extends Drawable {

    /**
     * Returns whether this {@link ImageDrawable} is animated.
     */
    public abstract boolean isAnimated();

    /** Returns the number of frames in this drawable. */
    public abstract int getFrameCount();

    public abstract void setFrameCallback(Callback frameCallback);

    /**
     * Releases the resources held by this {@link ImageDrawable}.
     */
    public abstract void recycle();

    /** False when nothing could be decoded, so there is nothing to show. */
    public boolean isValid() {
        return getIntrinsicWidth() > 0 && getIntrinsicHeight() > 0;
    }

    /** Creates a {@link ImageDrawable} from the Uri. */
    public static ImageDrawable fromUri(Context context, Uri uri, int downSampleRatio)
            throws FileNotFoundException {
        // Declared to throw FileNotFoundException when the Uri cannot be opened.
        return ImageDecoder.decodeUri(context, uri, downSampleRatio);
    }

    /** Creates a {@link ImageDrawable} from the bytes of the image. */
    public static ImageDrawable fromBytes(Resources res, byte[] bytes, long downSampleRatio) {
        return ImageDecoder.decodeBytes(res, bytes, downSampleRatio);
    }

    // Largest power of two not above the ratio, at least 1
    public static int getSampleSize(double downSampleRatio) {
        // Example: 6.7 floors to 6, which gives 4. Ratios below 1 floor to 0, and 0 gives 1.
        int sampleSize = Integer.highestOneBit((int) Math.floor(downSampleRatio));
        if (sampleSize == 0) {
            return 1;
        } else {
            return sampleSize;
        }
    }
}
