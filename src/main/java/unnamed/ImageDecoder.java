/*
 * Decodes a content Uri or a byte array into a BitmapImageDrawable, with BitmapFactory's
 * inSampleSize taken from ImageDrawable.getSampleSize of the requested ratio. Both paths wrap
 * whatever BitmapFactory returns, so a failed decode still yields a drawable, one holding a null
 * bitmap. The drawable stretches its bitmap over its bounds, reports a density-scaled size and
 * frees the pixels on recycle.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images for {@link ImageDrawable}, reduced by the largest power of two not above the given
 * ratio. (Not android.graphics.ImageDecoder.)
 */
public abstract class ImageDecoder {

    public static ImageDrawable decodeUri(Context context, Uri uri, int downSampleRatio)
            throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = ImageDrawable.getSampleSize(downSampleRatio);
        InputStream in = context.getContentResolver().openInputStream(uri);
        // A null stream is turned into the same exception the resolver throws for a missing file,
        // so callers catch one failure.
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            // decodeStream returns null for data it cannot decode, which gives the empty drawable;
            // the finally block closes the stream even when decoding throws.
            return new BitmapImageDrawable(context.getResources(), BitmapFactory.decodeStream(in, null, options));
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // Already read.
            }
        }
    }

    public static ImageDrawable decodeBytes(Resources res, byte[] bytes, long downSampleRatio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = ImageDrawable.getSampleSize(downSampleRatio);
        // bytes must not be null, since its length is read before decoding.
        return new BitmapImageDrawable(res, BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
    }

    /**
     * A still image. A bitmap that could not be decoded is null, and the drawable then is not valid
     * and draws nothing.
     */
    public static class BitmapImageDrawable extends ImageDrawable {
        public Bitmap bitmap;
        public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        public final int density;
        public Callback frameCallback;

        public BitmapImageDrawable(Resources res, Bitmap bitmap) {
            this.bitmap = bitmap;
            // The display density is read once here, and the intrinsic width and height are scaled
            // to it.
            this.density = res.getDisplayMetrics().densityDpi;
        }

        @Override
        public boolean isAnimated() {
            return false;
        }

        @Override
        public int getFrameCount() {
            return bitmap != null ? 1 : 0;
        }

        /** Kept only: a still image has no further frames to announce. */
        @Override
        public void setFrameCallback(Callback frameCallback) {
            this.frameCallback = frameCallback;
        }

        @Override
        public void recycle() {
            // Clearing the field after recycling makes a second recycle do nothing, and later
            // draw, size and opacity calls then see an empty drawable.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null && !bitmap.isRecycled()) {
                // A null source rectangle draws the whole bitmap scaled into the bounds, and the
                // filter flag smooths that scaling.
                canvas.drawBitmap(bitmap, null, getBounds(), paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            // For example, a 100-pixel bitmap marked 160 dpi reports 200 on a 320 dpi display; -1
            // means there is no intrinsic size.
            return bitmap != null ? bitmap.getScaledWidth(density) : -1;
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap != null ? bitmap.getScaledHeight(density) : -1;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // The result is opaque only when the bitmap has no alpha channel and the paint is
            // fully opaque, so setAlpha(128) makes it translucent.
            return bitmap != null && !bitmap.hasAlpha() && paint.getAlpha() == 255
                    ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
        }
    }
}
