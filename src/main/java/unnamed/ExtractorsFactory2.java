/*
 * Contract for a configurable factory of w53 extractor arrays, with a shared DEFAULT b63 instance
 * and setters that return a factory so calls can chain.
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface ExtractorsFactory2 {
    public static final ExtractorsFactory2 DEFAULT = new b63();

    w53[] createExtractors();

    w53[] createExtractors(Uri uri, Map<String, List<String>> map);

    ExtractorsFactory2 experimentalSetTextTrackTranscodingEnabled(boolean z);

    ExtractorsFactory2 setSubtitleParserFactory(fi7.a factory);

    ExtractorsFactory2 withFlags(int i);
}
