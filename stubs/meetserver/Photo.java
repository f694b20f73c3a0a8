package meetserver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): one photo of a user. Its
 * image is served by {@link Photos} at {@code /photos/<id>.png} (and {@code <id>_s.png}, {@code <id>_l.png}
 * for the thumbnail and full size), one solid colour per id, or the uploaded file itself when it has one.
 */
public final class Photo {
    public static final String APPROVED = "approved";
    public static final String NOT_APPROVED = "notApproved";
    public static final String ON_MODERATION = "onModeration";
    public static final String REMOVED = "removed";

    public final long id;
    public final long ownerId;
    public String state = APPROVED;
    public int commentsCount;
    public Instant added = Instant.now();
    /** The uploaded file (uploadPhoto), null for the made-up photos of the data file. */
    public byte[] bytes;
    public String contentType;
    /** The SHA-256 of the uploaded file (hex), to refuse the same photo twice. */
    public String digest;
    /** When an upload on moderation gets its verdict (see {@link Store#tick}). */
    public Instant moderationDue;

    public Photo(long id, long ownerId) {
        this.id = id;
        this.ownerId = ownerId;
    }

    public String url(String base) {
        return base + "/photos/" + id + ".png";
    }

    public String thumbnailUrl(String base) {
        return base + "/photos/" + id + "_s.png";
    }

    public String fullUrl(String base) {
        return base + "/photos/" + id + "_l.png";
    }

    /** The photo in the shape of the app's Image model. */
    public JSONObject toJson(String base) {
        return Json.obj("@id", id, "@name", id + ".png", "@url", url(base), "@thumbnailUrl", thumbnailUrl(base),
                "@fullUrl", fullUrl(base), "@state", state, "@commentsCount", commentsCount,
                "@date", Json.dateTime(added));
    }

    /** The SHA-256 of the bytes, in hex. */
    static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
