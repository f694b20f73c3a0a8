/*
 * Supplies the base XML element parser with one attribute name, "type". The constructor only
 * passes the pull parser on and may throw its read and parse exceptions.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TypeAttributeParser extends XmlElementParser {

    public static final String[] ATTRIBUTE_NAMES = new String[]{"type"};

    public TypeAttributeParser(XmlPullParser xmlParser)
            throws IOException, XmlPullParserException {
        super(xmlParser);
    }

    @Override
    public String[] getAttributeNames() {
        return ATTRIBUTE_NAMES;
    }

}
