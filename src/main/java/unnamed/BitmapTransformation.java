/*
 * Base for transformations that turn one bitmap into another. Subclasses supply transform, and
 * login checks the requested size with y68.versionId, resolves it, runs transform with the stored
 * d50 pool and rewraps the result.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapTransformation implements zu7<Bitmap> {
    public d50 transformation;

    public abstract Bitmap transform(d50 pool, Bitmap bitmap, int outWidth, int outHeight);

    public BitmapTransformation(d50 bitmapPool) {
        this.transformation = bitmapPool;
    }

    @Override
    public final bn6<Bitmap> login(bn6<Bitmap> resource, int outWidth, int outHeight) {
        if (y68.versionId(outWidth, outHeight)) {
            Bitmap toTransform = (Bitmap) resource.get();
            // Integer.MIN_VALUE means keep the source size: a request of MIN_VALUE by 300 on a
            // 640x480 bitmap passes 640 and 300 to transform.
            int i = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
            int i2 = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
            Bitmap bitmap = transform(this.transformation, toTransform, i, i2);
            // If transform returns the same bitmap, the caller's resource comes back untouched; a
            // new bitmap is wrapped through f50.userId with the pool.
            return toTransform.equals(bitmap) ? resource : f50.userId(bitmap, this.transformation);
        }
        Failures.fail("Cannot apply transformation on width: ", outWidth, " or height: ", outHeight, " less than or equal to zero and not Target.SIZE_ORIGINAL");
        return null;
    }
}
