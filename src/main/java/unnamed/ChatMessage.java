/*
 * Holds one chat message and fills it from either a JSON object or an XML element, with both
 * parsers reading the same fields under matching names. The type field picks the message kind, and
 * the is-methods compare against it. Read state lives in a status string that the setters keep to
 * one of three constants. At the end, alias methods forward to the original getters and checks.
 */
package unnamed;

import android.text.TextUtils;

import com.talbevan.android.meetserver.models.Image;

import java.util.Date;

import org.json.JSONObject;
import org.w3c.dom.Element;

public class ChatMessage implements JsonXmlParsable, Parser {
    /**
     * isIncome compares direction against this case-sensitively, while the three readStatus values
     * below are matched ignoring case.
     */
    public static final String INCOME = "income";
    public static final String READ = "read";
    public static final String UNREAD = "unread";
    public static final String CHECK = "check";

    public long id;
    public String direction;
    /**
     * Stays null for a message built from text alone, and when parsing finds no type id or an id
     * that matches no MessageType.
     */
    public MessageType type;
    public Date date;
    public String text;
    /**
     * setRead and markChecked store one of READ, UNREAD or CHECK, but the parsers keep whatever
     * string arrives.
     */
    public String readStatus;
    public Date readDate;
    public Image attachedImage;
    public AudioSource audio;
    public GiftCatalog.GiftTag gift;
    public String link;
    public boolean hidden;
    public VideoSource video;
    /** Set when sending failed; such a message shows "not sent". */
    public boolean failed;

    public ChatMessage() {
    }

    public ChatMessage(String text) {
        this.text = text;
    }

    /**
     * Only type and gift are set, so text, date and every attachment stay null.
     */
    public ChatMessage(GiftCatalog.GiftTag gift) {
        this.type = MessageType.PROPOSE_GIFT;
        this.gift = gift;
    }

    /**
     * The gift appears as an attached Image carrying the tag's name and URL, dated with sendDate.
     */
    public ChatMessage(GiftCatalog.GiftTag gift, Date sendDate) {
        this.type = MessageType.GIFT;
        Image image = new Image();
        image.setName(gift.name());
        image.setUrl(gift.getUrl());
        attachedImage = image;
        date = sendDate;
    }

    public long getId() {
        return id;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isIncome() {
        return INCOME.equals(direction);
    }

    public boolean isAudio() {
        return MessageType.AUDIO == type;
    }

    public boolean isVideo() {
        return MessageType.VIDEO == type;
    }

    public boolean isWishEat() {
        return MessageType.WISH_EAT == type;
    }

    public boolean isWishMovie() {
        return MessageType.WISH_MOVIE == type;
    }

    public boolean isWishDrink() {
        return MessageType.WISH_DRINK == type;
    }

    public boolean isWishWalk() {
        return MessageType.WISH_WALK == type;
    }

    public boolean isWishMusic() {
        return MessageType.WISH_MUSIC == type;
    }

    public boolean isGiphy() {
        return MessageType.GIPHY == type;
    }

    public boolean hasLink() {
        // An empty string counts as no link, which matters because both parsers store an empty
        // string when the link is absent.
        return link != null && !link.isEmpty();
    }

    public boolean isProposeGift() {
        return MessageType.PROPOSE_GIFT == type;
    }

    public boolean isGift() {
        return MessageType.GIFT == type;
    }

    public boolean isWink() {
        return MessageType.WINK == type;
    }

    public GiftCatalog.GiftTag getGift() {
        return gift;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public Image getAttachedImage() {
        return attachedImage;
    }

    public boolean isRead() {
        return READ.equalsIgnoreCase(readStatus);
    }

    public boolean isCheck() {
        return CHECK.equalsIgnoreCase(readStatus);
    }

    public boolean isUnread() {
        return UNREAD.equalsIgnoreCase(readStatus);
    }

    /**
     * Passing false stores UNREAD, not CHECK, and CHECK can only come from markChecked or from
     * parsed input.
     */
    public void setRead(boolean read) {
        if (read) {
            this.readStatus = READ;
        } else {
            this.readStatus = UNREAD;
        }
    }

    public void markChecked() {
        this.readStatus = CHECK;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * A null type passes every type check here, so a message built from text alone is plain text
     * as long as it has no attached image and no non-empty link.
     */
    public boolean isPlainText() {
        return !isAudio()
                && !isVideo()
                && !isWink()
                && !isGift()
                && !isWishEat()
                && !isWishMusic()
                && !isWishMovie()
                && !isWishDrink()
                && !isWishWalk()
                && !isGiphy()
                && getAttachedImage() == null
                && !hasLink();
    }

    public AudioSource getAudio() {
        return audio;
    }

    public Date getReadDate() {
        return readDate;
    }

    public void setReadDate(Date readDate) {
        this.readDate = readDate;
    }

    public void setAttachedImage(Image attachedImage) {
        this.attachedImage = attachedImage;
    }

    @Override
    public ChatMessage newInstance() {
        return new ChatMessage();
    }


    @Override
    public void parseJson(JSONObject entity) {
        // optLong gives 0 when "@id" is missing or not numeric.
        this.id = entity.optLong("@id");
        // A missing direction becomes an empty string, which makes isIncome false.
        direction = entity.optString("@direction");

        String typeString = entity.optString("@type");
        if (!TextUtils.isEmpty(typeString)) {
            type = MessageType.fromId(typeString);
        }

        date = JsonParsing.readDate(entity, "@date", DateFormats.dateTime);

        text = entity.optString("text");

        readStatus = entity.optString("@readStatus");
        readDate = JsonParsing.readDate(entity, "@readDate", DateFormats.dateTime);

        link = entity.optString("@link");

        // isNull is true both for an absent key and for JSON null, so only a real value creates
        // the attachment object.
        if (!entity.isNull("attachedFile")) {
            attachedImage = new Image();
            JsonParsing.readObject(entity, "attachedFile", attachedImage);
        }

        if (!entity.isNull("attachedAudio")) {
            audio = new AudioSource();
            JsonParsing.readObject(entity, "attachedAudio", audio);
        }

        if (!entity.isNull("attachedVideo")) {
            video = new VideoSource();
            JsonParsing.readObject(entity, "attachedVideo", video);
        }
    }

    public VideoSource getVideo() {
        return video;
    }

    public enum MessageType {
        WINK("wink"),
        GIFT("gift"),
        PROPOSE_GIFT("proposeGift"),
        AUDIO("audio"),
        VIDEO("video"),
        WISH_EAT("wishEat"),
        WISH_MUSIC("wishMusic"),
        WISH_MOVIE("wishMovie"),
        WISH_DRINK("wishDrink"),
        WISH_WALK("wishWalk"),
        GIPHY("giphy");

        public final String id;

        MessageType(String id) {
            this.id = id;
        }

        /**
         * Runs a linear, case-sensitive search over values(): "gift" gives GIFT, but "Gift" or an
         * unknown id gives null.
         */
        public static MessageType fromId(String id) {
            for (MessageType messageType : values()) {
                if (messageType.id.equals(id)) {
                    return messageType;
                }
            }
            return null;
        }

        /**
         * Builds a new array on every call, in declaration order.
         */
        public static MessageType[] all() {
            return new MessageType[]{WINK, GIFT, PROPOSE_GIFT, AUDIO, VIDEO, WISH_EAT, WISH_MUSIC, WISH_MOVIE, WISH_DRINK, WISH_WALK, GIPHY};
        }

    }

    @Override
    public void parseXml(Element entity) {
        // Unlike the JSON parser, names carry no "@" prefix here, and DOM getAttribute returns an
        // empty string for a missing attribute.
        this.id = XmlParsing.readLong(entity, "id");

        direction = entity.getAttribute("direction");

        String typeString = entity.getAttribute("type");
        if (!TextUtils.isEmpty(typeString)) {
            type = MessageType.fromId(typeString);
        }

        date = XmlParsing.readDate(entity, "date", DateFormats.dateTime);

        text = XmlParsing.readText(entity, "text");

        readStatus = entity.getAttribute("readStatus");
        readDate = XmlParsing.readDate(entity, "readDate", DateFormats.dateTime);

        link = entity.getAttribute("link");

        // A missing child element leaves the current attachedImage untouched, which is the same
        // rule the audio and video blocks follow.
        Element attachedFileElement = XmlParsing.findChild(entity, "attachedFile");
        if (attachedFileElement != null) {
            attachedImage = new Image();
            attachedImage.parseXml(attachedFileElement);
        }

        Element attachedAudioElement = XmlParsing.findChild(entity, "attachedAudio");
        if (attachedAudioElement != null) {
            audio = new AudioSource();
            audio.parseXml(attachedAudioElement);
        }

        Element attachedVideoElement = XmlParsing.findChild(entity, "attachedVideo");
        if (attachedVideoElement != null) {
            video = new VideoSource();
            video.parseXml(attachedVideoElement);
        }
    }

    /**
     * Neither parser touches failed, so only setFailed changes what isNotSent reports.
     */
    public void setFailed(boolean failed) { this.failed = failed; }
    public boolean isNotSent() { return failed; }

    // Spellings the screens use for the members above.
    public Image getImage() { return getAttachedImage(); }
    /**
     * These forward to the original methods, so a change in an original also changes its alias.
     */
    public boolean isIncoming() { return isIncome(); }
    public boolean isGiftProposal() { return isProposeGift(); }
    public Date getDeliverDate() { return getDate(); }
    public GiftCatalog.GiftTag getGiftTag() { return getGift(); }
    public Date getReadTime() { return getReadDate(); }
    public boolean isEatWish() { return isWishEat(); }
    public boolean isMusicWish() { return isWishMusic(); }
    public boolean isMovieWish() { return isWishMovie(); }
    public boolean isDrinkWish() { return isWishDrink(); }
    public boolean isWalkWish() { return isWishWalk(); }
}
