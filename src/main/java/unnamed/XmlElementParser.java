package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the parsers of one XML element. Made on the element's start tag, it keeps the values of
 * the attributes that getAttributeNames names; subclasses read the children with isTag, readText
 * and skip.
 */
public abstract class XmlElementParser {
    public final Map<String, String> attributes = new HashMap<>();

    public XmlElementParser(XmlPullParser parser) {
        for (String name : getAttributeNames()) {
            String value = parser.getAttributeValue(null, name);
            if (value != null) {
                attributes.put(name, value);
            }
        }
    }

    /**
     * None, unless a subclass names the attributes to keep.
     */
    public String[] getAttributeNames() {
        return new String[0];
    }

    public static boolean isTag(String name, String tag) {
        return tag.equals(name);
    }

    /**
     * From a start tag: the element's text, trimmed ("" when it has none), leaving the parser on
     * the element's end tag.
     */
    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String text = "";
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.getText().trim();
            parser.nextTag();
        }
        return text;
    }

    /**
     * From a start tag: passes over the element and all it holds, leaving the parser on its end
     * tag.
     */
    public static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);
        int depth = 1;
        while (depth != 0) {
            int event = parser.next();
            if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.START_TAG) {
                depth++;
            }
        }
    }
}
