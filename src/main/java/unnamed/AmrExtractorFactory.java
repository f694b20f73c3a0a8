/*
 * Supplies extractor arrays: the no-argument call returns AmrExtractor.login(), and the
 * Uri-and-map overload passes this factory, the Uri and the map on to ExoExtractorsDefaults.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;

import java.util.Map;

public final class AmrExtractorFactory implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        return AmrExtractor.login();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExoExtractorsDefaults.createExtractors(this, uri, map);
    }
}
