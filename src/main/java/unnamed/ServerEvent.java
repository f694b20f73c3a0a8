/*
 * Holds one event the server pushes and fills itself from either a JSON object or an XML element.
 * Both parsers read the same scalar attributes and the same four optional child objects (user,
 * message, gift, match), and both default the duration to 5 seconds. The is... tests compare the
 * type string against the constants, and the gift and match tests also require their child object.
 * The id getters fall back in a chain: contact id to user id, and user id to the embedded
 * profile's id.
 */
package unnamed;

import java.util.Date;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * An event the server pushes to the signed-in user (a new message, a like, a visit, a gift, a
 * match, a status change, an info text or a notice): {"@id", "@type", "@date", "@counter",
 * "@text", "@photo", "@duration" (s), "@userId", "@contactId", "@unreadCount",
 * "@newMessagesCount", "user": {UserProfile}, "message": {ChatMessage}, "gift": {Gift},
 * "match": {DateMatch}}. Screens take it in MeetActivity.handleNotification/handleEvent.
 */
public class ServerEvent implements ServerNotification, JsonXmlParsable, Parser {
    public static final String MESSAGE = "message";
    public static final String STATUS = "status";
    public static final String INFO = "info";
    public static final String FAV_ME = "favMe";
    public static final String LIKE_ME = "likeMe";
    public static final String VIEW_ME = "viewMe";
    public static final String GIFT = "gift";
    public static final String TEXT = "text";
    public static final String MATCH = "match";

    public long id;
    public String type;
    public Date date;
    public int counter;
    public String text;
    public String photo;
    public int duration;
    public long userId;
    public long contactId;
    public int unreadCount;
    public int newMessagesCount;
    public UserProfile user;
    public ChatMessage message;
    public Gift gift;
    public DateMatch match;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The server's event counter when this event was made.
     */
    public int getCounter() {
        return counter;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * URL of the picture to show, when there is no user to show.
     */
    public String getPhoto() {
        return photo;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public UserProfile getUser() {
        return user;
    }

    public UserProfile getContact() {
        // Returns the same profile as getUser, because no separate contact profile is parsed.
        return user;
    }

    /**
     * The user the event is about; the user's id when only the profile came.
     */
    public long getUserId() {
        // A nonzero userId wins; otherwise the embedded profile's id is used. For example, userId
        // 0 with a user whose id is 42 gives 42, while userId 0 with no user gives 0.
        return userId != 0 || user == null ? userId : user.getId();
    }

    public long getContactId() {
        // A nonzero contactId wins, else the result of getUserId, so an event without a contact id
        // points at its user and, through that, possibly at the embedded profile's id.
        return contactId != 0 ? contactId : getUserId();
    }

    /**
     * The user's total of unread messages after this event.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Unread messages in the chat with this event's contact.
     */
    public int getNewMessagesCount() {
        return newMessagesCount;
    }

    public ChatMessage getChatMessage() {
        return message;
    }

    public ChatMessage getMessage() {
        return message;
    }

    public Gift getGift() {
        return gift;
    }

    public DateMatch getMatch() {
        return match;
    }

    public boolean isMessage() {
        // Only the type is checked here; message may still be null, so callers that need the chat
        // message test it separately.
        return MESSAGE.equals(type);
    }

    public boolean isStatusChange() {
        return STATUS.equals(type);
    }

    public boolean isInfoEvent() {
        return INFO.equals(type);
    }

    public boolean isFavMe() {
        return FAV_ME.equals(type);
    }

    public boolean isLikeMe() {
        return LIKE_ME.equals(type);
    }

    public boolean isViewMe() {
        return VIEW_ME.equals(type);
    }

    public boolean isGift() {
        // True only when the gift child was also parsed, so getGift is non-null after this test
        // returns true.
        return GIFT.equals(type) && gift != null;
    }

    public boolean isTextEvent() {
        return TEXT.equals(type);
    }

    public boolean isMatch() {
        // Like isGift, this needs the match child as well as the type, so getMatch is non-null
        // when it returns true.
        return MATCH.equals(type) && match != null;
    }

    @Override
    public ServerEvent newInstance() {
        // Fresh empty instance for the Parser interface, to be filled by parseJson or parseXml.
        return new ServerEvent();
    }

    @Override
    public void parseJson(JSONObject json) {
        id = json.optLong("@id");
        // The null default makes an absent type, text or photo null rather than an empty string.
        type = json.optString("@type", null);
        date = JsonParsing.optDate(json, "@date", DateFormats.dateTime);
        counter = json.optInt("@counter");
        text = json.optString("@text", null);
        photo = json.optString("@photo", null);
        // Without "@duration" the notice is shown for 5 seconds.
        duration = json.optInt("@duration", 5);
        userId = json.optLong("@userId");
        contactId = json.optLong("@contactId");
        unreadCount = json.optInt("@unreadCount");
        newMessagesCount = json.optInt("@newMessagesCount");
        JSONObject child = json.optJSONObject("user");
        // Each child is parsed into a new object only when present; when it is absent, the field
        // keeps its earlier value, which is null on a fresh instance.
        if (child != null) {
            user = new UserProfile();
            user.parseJson(child);
        }
        child = json.optJSONObject("message");
        if (child != null) {
            message = new ChatMessage();
            message.parseJson(child);
        }
        child = json.optJSONObject("gift");
        if (child != null) {
            gift = new Gift();
            gift.parseJson(child);
        }
        child = json.optJSONObject("match");
        if (child != null) {
            match = new DateMatch();
            match.parseJson(child);
        }
    }

    @Override
    public void parseXml(Element element) {
        id = XmlParsing.getLong(element, "id");
        type = element.getAttribute("type");
        date = XmlParsing.getDate(element, "date", DateFormats.dateTime);
        counter = XmlParsing.getInt(element, "counter");
        text = element.getAttribute("text");
        photo = element.getAttribute("photo");
        // Checked first so that an absent attribute gives the same 5-second default as the JSON
        // path.
        duration = element.hasAttribute("duration") ? XmlParsing.getInt(element, "duration") : 5;
        userId = XmlParsing.getLong(element, "userId");
        contactId = XmlParsing.getLong(element, "contactId");
        unreadCount = XmlParsing.getInt(element, "unreadCount");
        newMessagesCount = XmlParsing.getInt(element, "newMessagesCount");
        // Same child handling as parseJson, with XmlParsing.getChild in place of optJSONObject.
        Element child = XmlParsing.getChild(element, "user");
        if (child != null) {
            user = new UserProfile();
            user.parseXml(child);
        }
        child = XmlParsing.getChild(element, "message");
        if (child != null) {
            message = new ChatMessage();
            message.parseXml(child);
        }
        child = XmlParsing.getChild(element, "gift");
        if (child != null) {
            gift = new Gift();
            gift.parseXml(child);
        }
        child = XmlParsing.getChild(element, "match");
        if (child != null) {
            match = new DateMatch();
            match.parseXml(child);
        }
    }
}
