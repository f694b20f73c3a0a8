package unnamed;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * The gift catalogue: the gifts one can send, each a GiftTag.
 */
public class GiftTags {

    /**
     * One gift of the catalogue ({"@id", "@price" in points, "@url" of its picture}). The id is
     * also its name, which a sent gift's picture carries.
     */
    public static class GiftTag implements JsonXmlParsable, Parser, Serializable {
        public String id;
        public int price;
        public String url;

        public String id() {
            return id;
        }

        public String name() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public int getCost() {
            return price;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return url;
        }

        @Override
        public GiftTag newInstance() {
            return new GiftTag();
        }

        @Override
        public void parseJson(JSONObject json) {
            id = json.optString("@id", null);
            price = json.optInt("@price");
            url = json.optString("@url", null);
        }

        @Override
        public void parseXml(Element element) {
            id = element.getAttribute("id");
            price = XmlParsing.getInt(element, "price");
            url = element.getAttribute("url");
        }
    }
}
