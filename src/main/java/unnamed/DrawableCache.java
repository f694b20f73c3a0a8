package unnamed;

import android.util.LruCache;

/**
 * Decoded images in memory by key (a URL or a local Uri string); the least recently used go first.
 */
public class DrawableCache {
    public final LruCache<String, ImageDrawable> drawables;

    public DrawableCache(int maxEntries) {
        drawables = new LruCache<>(maxEntries);
    }

    public ImageDrawable get(String key) {
        return key == null ? null : drawables.get(key);
    }

    public void put(String key, ImageDrawable drawable) {
        if (key != null && drawable != null) {
            drawables.put(key, drawable);
        }
    }

    public void clear() {
        drawables.evictAll();
    }
}
