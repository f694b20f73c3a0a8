/*
 * Describes a popup the server asks for, with its texts, an optional user profile and its offers,
 * and fills it from either JSON or an XML element. The "is" methods compare the type string with
 * the constants below. The nested profile, single item and item list are parsed by UserProfile and
 * Item, and newInstance returns a fresh empty object of the same kind.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * A popup the server asks the app to show (PopupMessageDialog): an offer wall, a free-points
 * offer, a rate request, a promotion of another app ... ({"@id", "@type", "@message",
 * "@positiveText", "@negativeText", "@defaultLink", "profile": {UserProfile}, "item": {Item},
 * "items": {"item": [{Item}]}}).
 */
public class AdData implements JsonXmlParsable, Parser, Serializable {
    public static final String OFFERWALL = "offerwall";
    public static final String FREE_POINTS = "freePoints";
    public static final String CLICKER_WARS = "clickerWars";
    public static final String FREE_POINTS_DIALOG = "freePointsDialog";
    public static final String ASK_RATE = "askRate";
    public static final String ASK_RATE_REWARD = "askRateReward";
    public static final String LOVE_FEED = "loveFeed";
    public static final String MEET24 = "meet24";
    public static final String MEET4U = "meet4u";
    public static final String MEET_EZ = "meetEz";
    public static final String MEET_LOVE = "meetLove";

    /**
     * One offer of a popup ({"@points", "@iconName" (icon URL), "@name", "@link"}).
     */
    public static class Item implements JsonXmlParsable, Parser, Serializable {
        public int points;
        public String iconName;
        public String name;
        public String link;

        public int getPoints() {
            return points;
        }

        public String getIconName() {
            return iconName;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        /**
         * Returns a new empty Item rather than this, so filling the result leaves this item
         * unchanged.
         */
        @Override
        public Item newInstance() {
            return new Item();
        }

        @Override
        public void parseJson(JSONObject json) {
            points = json.optInt("@points");
            // Missing keys leave these fields null, while the XML path gives empty strings,
            // because a DOM getAttribute returns "" for an absent attribute.
            iconName = json.optString("@iconName", null);
            name = json.optString("@name", null);
            link = json.optString("@link", null);
        }

        @Override
        public void parseXml(Element element) {
            points = XmlParsing.getInt(element, "points");
            iconName = element.getAttribute("iconName");
            name = element.getAttribute("name");
            link = element.getAttribute("link");
        }
    }

    public String id;
    public String type;
    public String message;
    public String positiveText;
    public String negativeText;
    public String defaultLink;
    public UserProfile profile;
    public Item item;
    /**
     * Starts empty, so getItems does not return null before a parse; both parse methods replace it
     * with a new list.
     */
    public List<Item> items = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public String getDefaultLink() {
        return defaultLink;
    }

    public UserProfile getProfile() {
        return profile;
    }

    /**
     * The single offer of the popup, or null.
     */
    public Item getItem() {
        return item;
    }

    public List<Item> getItems() {
        return items;
    }

    public boolean isOfferwall() {
        return OFFERWALL.equals(type);
    }

    public boolean isFreePoints() {
        return FREE_POINTS.equals(type);
    }

    public boolean isClickerWars() {
        return CLICKER_WARS.equals(type);
    }

    public boolean isFreePointsDialog() {
        return FREE_POINTS_DIALOG.equals(type);
    }

    public boolean isAskRate() {
        return ASK_RATE.equals(type);
    }

    public boolean isAskRateReward() {
        return ASK_RATE_REWARD.equals(type);
    }

    public boolean isLoveFeed() {
        return LOVE_FEED.equals(type);
    }

    public boolean isMeet24() {
        return MEET24.equals(type);
    }

    public boolean isMeet4u() {
        return MEET4U.equals(type);
    }

    public boolean isMeetEz() {
        return MEET_EZ.equals(type);
    }

    public boolean isMeetLove() {
        return MEET_LOVE.equals(type);
    }

    @Override
    public AdData newInstance() {
        return new AdData();
    }

    @Override
    public void parseJson(JSONObject json) {
        // Missing keys give null; the points and type checks below then see a null type.
        id = json.optString("@id", null);
        type = json.optString("@type", null);
        message = json.optString("@message", null);
        positiveText = json.optString("@positiveText", null);
        negativeText = json.optString("@negativeText", null);
        defaultLink = json.optString("@defaultLink", null);
        // The profile and single item are set only when present, so a parse without them keeps
        // whatever an earlier parse set.
        JSONObject child = json.optJSONObject("profile");
        if (child != null) {
            profile = new UserProfile();
            profile.parseJson(child);
        }
        child = json.optJSONObject("item");
        if (child != null) {
            item = new Item();
            item.parseJson(child);
        }
        // A new list on each parse keeps items from an earlier parse from piling up; the offers
        // sit under {"items": {"item": [...]}}, one level deeper than "item".
        items = new ArrayList<>();
        JsonParsing.parseArray(JsonParsing.optNestedArray(json, "items", "item"), items, new Item());
    }

    @Override
    public void parseXml(Element element) {
        // Absent attributes come back as "", not null, so after an XML parse these fields are
        // never null and an unknown type still fails every check.
        id = element.getAttribute("id");
        type = element.getAttribute("type");
        message = element.getAttribute("message");
        positiveText = element.getAttribute("positiveText");
        negativeText = element.getAttribute("negativeText");
        defaultLink = element.getAttribute("defaultLink");
        Element child = XmlParsing.getChild(element, "profile");
        if (child != null) {
            profile = new UserProfile();
            profile.parseXml(child);
        }
        child = XmlParsing.getChild(element, "item");
        if (child != null) {
            item = new Item();
            item.parseXml(child);
        }
        items = new ArrayList<>();
        // Without an "items" element the list stays empty.
        Element itemsElement = XmlParsing.getChild(element, "items");
        if (itemsElement != null) {
            XmlParsing.parseChildren(itemsElement, "item", items, new Item());
        }
    }
}
