/*
 * Supplies a disk cache factory whose directory provider finds the cache folder lazily, on each
 * request, from the app's cache directory plus an optional subfolder name.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class ImageDiskCacheFactory extends DiskCacheFactory {
    public ImageDiskCacheFactory(final Context context, final String diskCacheName, int diskCacheSize) {
        super(new DirectoryProvider() {
            @Override
            public File getCacheDirectory() {
                File cacheDirectory = context.getCacheDir();
                // If the app has no cache directory, no directory is reported at all, whatever the
                // name.
                if (cacheDirectory == null) {
                    return null;
                }
                if (diskCacheName != null) {
                    return new File(cacheDirectory, diskCacheName);
                }
                return cacheDirectory;
            }
        }, diskCacheSize);
    }

    public ImageDiskCacheFactory(Context context) {
        // The default size is 250 × 1024 × 1024 = 262,144,000 bytes, in a named subfolder.
        this(context, "image_manager_disk_cache", 250 * 1024 * 1024);
    }
}
