/*
 * Static readers over a DOM Element. The number and boolean readers trim an attribute and fall
 * back to 0 or false, getChild finds the first matching direct child, and getChildText and
 * parseChildren build on that scan. The read* and findChild methods pass straight through to their
 * get counterparts.
 */
package unnamed;

import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reading helpers for the XML form of the server's documents. Missing or malformed attributes
 * give 0, false or null.
 */
public final class XmlParsing {

    private XmlParsing() {
    }

    public static long getLong(Element element, String attr) {
        try {
            // getAttribute gives an empty string for an absent attribute, which parseLong rejects,
            // so missing and malformed values both give 0; a value beyond the long range also
            // gives 0.
            return Long.parseLong(element.getAttribute(attr).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long readLong(Element element, String attr) {
        return getLong(element, attr);
    }

    public static int getInt(Element element, String attr) {
        try {
            return Integer.parseInt(element.getAttribute(attr).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getDouble(Element element, String attr) {
        try {
            return Double.parseDouble(element.getAttribute(attr).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean getBoolean(Element element, String attr) {
        // Only "true" in any letter case counts; "1", "yes" and an absent attribute all read as
        // false.
        return "true".equalsIgnoreCase(element.getAttribute(attr).trim());
    }

    public static Date getDate(Element element, String attr, DateConverter converter) {
        // The raw attribute goes to the converter untrimmed, so the result for an empty or absent
        // value depends on the DateConverter.
        return converter.parse(element.getAttribute(attr));
    }

    public static Date readDate(Element element, String attr, DateConverter converter) {
        return getDate(element, attr, converter);
    }

    /**
     * The first direct child element with this tag, or null.
     */
    public static Element getChild(Element element, String tag) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Only direct children are checked, in document order; text and comment nodes are
            // passed over, and a matching grandchild is never found.
            if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    public static Element findChild(Element element, String tag) {
        return getChild(element, tag);
    }

    /**
     * The text of the first direct child element with this tag, or null without one.
     */
    public static String getChildText(Element element, String tag) {
        Element child = getChild(element, tag);
        return child == null ? null : child.getTextContent();
    }

    public static String readText(Element element, String tag) {
        return getChildText(element, tag);
    }

    /**
     * Parses every direct child element with this tag into a new instance of the prototype.
     */
    @SuppressWarnings("unchecked")
    public static void parseChildren(Element element, String tag, List list, Parser prototype) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())) {
                // Each matching child gets its own object from the prototype, appended after
                // anything the caller's list already holds.
                JsonXmlParsable item = prototype.newInstance();
                item.parseXml((Element) node);
                list.add(item);
            }
        }
    }
}
