/*
 * Holds one wish read from either the JSON or the XML form of the server's data, with its type
 * mapped from a numeric id through the Type enum. parseJson and parseXml fill the same four
 * fields. Both build a fresh UserProfile only when the nested user is present, so a wish without
 * one leaves user as it was (null on a new instance). newInstance lets list parsers such as
 * XmlParsing.parseChildren make empty wishes to fill.
 */
package unnamed;

import com.talbevan.fastmeet.R;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * A wish a user made (to eat out, see a movie ...) that others may join until it ends
 * ({"@id", "@type" (Type id 1..5), "@endDate" (dateTime), "user": {UserProfile}}).
 */
public class Wish implements JsonXmlParsable, Parser, Serializable {

    /**
     * The name MeetActivity uses for Type; its constants are Type's.
     */
    public interface WishType {
        /**
         * Each constant is the very same object as the Type value, so comparing a WishType
         * constant with a parsed type by == holds.
         */
        Type EAT = Type.EAT;
        Type MUSIC = Type.MUSIC;
        Type MOVIE = Type.MOVIE;
        Type DRINK = Type.DRINK;
        Type WALK = Type.WALK;

        int getTitleRes();
    }

    /**
     * Each constant pairs the server's numeric id with its title, label and icon resources, and
     * fromId maps the wire id back to a constant.
     */
    public enum Type implements WishType {
        EAT(1, R.string.wish_eat_title, R.string.wish_eat_label, R.drawable.ng_wish_eat),
        MUSIC(2, R.string.wish_music_title, R.string.wish_music_label, R.drawable.ng_wish_music),
        MOVIE(3, R.string.wish_movie_title, R.string.wish_movie_label, R.drawable.ng_wish_movie),
        DRINK(4, R.string.wish_drink_title, R.string.wish_drink_label, R.drawable.ng_wish_drink),
        WALK(5, R.string.wish_walk_title, R.string.wish_walk_label, R.drawable.ng_wish_walk);

        public final int id;
        public final int titleRes;
        public final int labelRes;
        public final int iconRes;

        Type(int id, int titleRes, int labelRes, int iconRes) {
            this.id = id;
            this.titleRes = titleRes;
            this.labelRes = labelRes;
            this.iconRes = iconRes;
        }

        /**
         * Null for an unknown id.
         */
        public static Type fromId(int id) {
            // Linear scan over the five constants. An id of 0, which optInt and XmlParsing.getInt
            // give for a missing or malformed value, matches none and returns null, so type may be
            // null after parsing.
            for (Type type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return null;
        }

        public int getId() {
            return id;
        }

        @Override
        public int getTitleRes() {
            return titleRes;
        }

        public int getLabelRes() {
            return labelRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    public long id;
    public Type type;
    public Date endDate;
    public UserProfile user;

    public long getWishId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public Date getEndDate() {
        return endDate;
    }

    public UserProfile getUser() {
        return user;
    }

    @Override
    public Wish newInstance() {
        return new Wish();
    }

    @Override
    public void parseJson(JSONObject json) {
        id = json.optLong("@id");
        type = Type.fromId(json.optInt("@type"));
        endDate = JsonParsing.optDate(json, "@endDate", DateFormats.dateTime);
        JSONObject userJson = json.optJSONObject("user");
        if (userJson != null) {
            user = new UserProfile();
            user.parseJson(userJson);
        }
    }

    @Override
    public void parseXml(Element element) {
        id = XmlParsing.getLong(element, "id");
        type = Type.fromId(XmlParsing.getInt(element, "type"));
        endDate = XmlParsing.getDate(element, "endDate", DateFormats.dateTime);
        Element userElement = XmlParsing.getChild(element, "user");
        if (userElement != null) {
            user = new UserProfile();
            user.parseXml(userElement);
        }
    }
}
