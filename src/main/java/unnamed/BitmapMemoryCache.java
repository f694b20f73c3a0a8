/*
 * Write-only memory cache front for bitmaps. Each write goes to the delegate along with the
 * bitmap's measured size, every lookup misses, and trim requests are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

public final class BitmapMemoryCache implements BitmapCache {

    public final BitmapCacheDelegate delegate;

    public BitmapMemoryCache(BitmapCacheDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public MemoryCache.b get(MemoryCache.Key key) {
        // Lookups never hit, even for keys that were just stored through set.
        return null;
    }

    @Override
    public void set(MemoryCache.Key key, Bitmap bitmap,
                    Map map) {
        // The delegate receives the size computed by Bitmaps.sizeOf along with the key, bitmap and
        // map.
        this.delegate.set(key, bitmap, map, Bitmaps.sizeOf(bitmap));
    }

    @Override
    public void trimMemory(int i) {
    }
}
