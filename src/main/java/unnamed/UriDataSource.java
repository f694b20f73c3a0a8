/*
 * Provides a UriDataSource that takes a context and a stream loader, and a factory that builds it
 * from a loader registry.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class UriDataSource extends BaseUriLoader implements StreamLoader {
    public UriDataSource(Context context, StreamLoader uriLoader) {
        super(context, uriLoader);
    }

    public static class Factory implements StreamLoaderFactory {
        @Override
        public void release() {
        }

        @Override
        public StreamLoader build(Context context, LoaderRegistry registry) {
            // The registry supplies the loader from Uri to InputStream that the new source is
            // built on. release has nothing to free.
            return new UriDataSource(context, registry.buildLoader(Uri.class, InputStream.class));
        }
    }
}
