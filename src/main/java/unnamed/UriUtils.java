/*
 * Two lookups: matching an integer id to an IdentifiedType, and turning a URL or a bare
 * host-and-path string into one string built from its path segments.
 */
package unnamed;

import android.net.Uri;

import java.util.Iterator;
import java.util.List;

public abstract class UriUtils {
    public static final IdentifiedType fromId(int i) {
        Iterator it;
        it = IdentifiedType.getEntries().iterator();
        Object found = null;
        // Linear scan over the entries in which the first equal id wins; when none matches,
        // UNKNOWN is returned.
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (((IdentifiedType) next).getId() == i) {
                    found = next;
                    break;
                }
            } else {
                break;
            }
        }
        IdentifiedType type = (IdentifiedType) found;
        return type == null ? IdentifiedType.UNKNOWN : type;
    }
    public static final String flattenPath(String str) {
        String result = "";
        if (str.length() > 0) {
            if (!StringUtils.startsWith(str, "https://", false, 2, null) &&
                    !StringUtils.startsWith(str, "http://", false, 2, null)) {
                str = "https://".concat(str);
            }
            Uri uri = Uri.parse(str);
            if (uri != null) {
                List<String> pathSegments = uri.getPathSegments();
                result = CollectionUtils.joinToString(pathSegments, "_", null, null, 0, null, null, 62, null);
            }
        }
        return result;
    }
}
