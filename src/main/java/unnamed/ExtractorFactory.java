/*
 * Implements ExtractorsFactory2 by handing each setter and the Uri-based createExtractors to
 * static ExtractorsDefaults helpers, passing this factory as the first argument. The plain
 * createExtractors call returns FormatExtractor.newExtractors() directly.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class ExtractorFactory implements ExtractorsFactory2 {

    @Override
    public ExtractorsFactory2 setParserFactory(TrackParser.Factory factory) {
        return ExtractorsDefaults.setParserFactory(this, factory);
    }

    @Override
    public ExtractorsFactory2 experimentalSetTextTrackTranscodingEnabled(boolean textTrackTranscodingEnabled) {
        return ExtractorsDefaults.setTextTrackTranscodingEnabled(this, textTrackTranscodingEnabled);
    }

    @Override
    public ExtractorsFactory2 setParseFlags(int flags) {
        return ExtractorsDefaults.setParseFlags(this, flags);
    }

    @Override
    public final TrackExtractor[] createExtractors() {
        return FormatExtractor.newExtractors();
    }

    @Override
    public TrackExtractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsDefaults.createExtractors(this, uri, map);
    }
}
