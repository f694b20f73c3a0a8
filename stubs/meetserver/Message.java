package meetserver;

import java.time.Instant;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): one chat message between two
 * users. {@link #toJson} writes it as the app's {@code ChatMessage.parseJson} reads it, seen by one of the two.
 */
public final class Message {
    /** The values of {@code "@type"} ({@code ChatMessage.MessageType} ids); null is a text message. */
    public static final String WINK = "wink";
    public static final String GIFT = "gift";
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";
    public static final String GIPHY = "giphy";

    public final long id;
    public final long from;
    public final long to;
    /** Null for text (and photo) messages, else one of the type ids above or a wish type ("wishEat" ...). */
    public final String type;
    public final Instant date;
    /** The text; for a giphy message the Giphy id. */
    public String text;
    public String link;
    /** When the receiver read it; null = unread. */
    public Instant readDate;
    /** The attached photo or gift picture ({@code attachedFile}), audio or video, as the app's models read them. */
    public JSONObject attachedFile;
    public JSONObject attachedAudio;
    public JSONObject attachedVideo;
    /** The uploaded file behind the attachment, 0 = none. */
    public long mediaId;
    /** The catalog id of a gift message. */
    public String giftId;
    /** True once the sender asked whether it was read (checkRead); until then the sender is not told. */
    public boolean readChecked;
    /** The users who deleted it from their side of the chat (deleteChat, clearHistory). */
    public final Set<Long> hiddenFor = new HashSet<>();

    Message(long id, long from, long to, String type, Instant date) {
        this.id = id;
        this.date = date;
        this.from = from;
        this.to = to;
        this.type = type;
    }

    /** True when the message is between the two users, either way. */
    public boolean between(long a, long b) {
        return (from == a && to == b) || (from == b && to == a);
    }

    /** The other side of the message for the given one of the two. */
    public long other(long userId) {
        return from == userId ? to : from;
    }

    public boolean visibleFor(long userId) {
        return (from == userId || to == userId) && !hiddenFor.contains(userId);
    }

    /**
     * The message as {@code ChatMessage.parseJson} reads it, seen by the viewer (direction income/outcome). The
     * sender learns the read state only after a (paid) checkRead; the app then offers the check button.
     */
    public JSONObject toJson(long viewer) {
        boolean told = to == viewer || readChecked;
        return Json.obj("@id", id, "@direction", to == viewer ? "income" : "outcome", "@type", type,
                "@date", Json.dateTime(date), "@readStatus", !told ? null : readDate != null ? "read" : "unread",
                "@readDate", told ? Json.dateTime(readDate) : null, "@link", link, "text", text,
                "attachedFile", attachedFile, "attachedAudio", attachedAudio, "attachedVideo", attachedVideo);
    }
}
