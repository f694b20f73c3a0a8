package meetserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): one account with its profile,
 * photos, paid flags, points, presence and device data. {@link #toJson} writes it in the shape that the app's
 * {@code UserProfile.parseJson} reads.
 */
public final class User {
    public final long id;
    public String email;
    public String password;
    public String name;
    /** The id of the app's Gender (see {@link Store#GENDER_MAN} ...). */
    public int gender;
    /** The name of the app's Gender the user looks for, or null for "the opposite one". */
    public String interestedIn;
    public LocalDate birthday;
    public int height;
    public String aboutMe;
    public String statusText;
    public Instant statusDate;
    public int ethnicity;
    /** The city of the location catalogue, 0 = none. */
    public long cityId;
    public String location;
    public double lat = Double.NaN;
    public double lon = Double.NaN;
    public boolean premium;
    public String tariffName;
    public boolean tariffActive;
    public boolean viewGuests;
    public boolean viewLikers;
    public boolean viewWhoFavMe;
    public boolean viewWhoLikesMe;
    public int points;
    /** Points bid for the look-at-me ranking. */
    public int lookAtMeBid;
    /** Bought, not yet used openings of a want-date match. */
    public int openMatchCredits;
    public boolean online;
    public Instant lastVisit;
    public final Instant registered;
    public int lookAtMeBadge;
    public int rating;
    public float voteRating;
    public int voteCount;
    public String extendedVersion;
    /** The extended profile fields as the app reads them: {@code [{"@id","@on","@caption","@type","value":[...]}]}. */
    public JSONArray extendedFields = new JSONArray();
    public final List<Photo> photos = new ArrayList<>();
    public final List<Photo> deletedPhotos = new ArrayList<>();
    /** Device data of the last register/login body (LoginRequest keys). */
    public JSONObject device = new JSONObject();
    public String pushToken;
    /** A new password mailed by restorePassword; it becomes the password on the first login with it. */
    public String resetPassword;
    /** The location subscription of the {@code subscription} call (contactId, contactPrice) and its state. */
    public String subscriptionId;
    public int subscriptionVersion;
    public int subscriptionState;
    /** The sort of the last search (default, new, topLiked); searchPage goes on with it. */
    public String lastSortType = "default";
    /** Barred from writing (chat, photos, gifts, newsfeed) by the service. */
    public boolean blocked;
    /** When the look-at-me bid was first raised (ties are ranked by it), null = never. */
    public Instant lookAtMeSince;
    /** When the user last came to the top of look-at-me (a newsfeed item), null = never. */
    public Instant firstAtLookAtMe;
    /** Chat photos (by photo/file id) and contacts whose photos the user paid to open. */
    public final Set<Long> openedPhotos = new HashSet<>();
    public final Set<Long> openedContacts = new HashSet<>();
    /** Events about new wishes of others (wishNotifications). */
    public boolean wishNotifications = true;
    /** When the user last looked at the wishes, the newsfeed, the want-date matches (for the unread counters). */
    public Instant wishesSeen;
    public Instant newsfeedSeen;
    /** When the last wink bomb went off, null = never. */
    public Instant lastWinkBomb;
    /** Set by a test (or the captcha rule) to ask for a captcha on the next message. */
    public boolean captchaRequired;
    /** When the user last answered a captcha right; first messages to new contacts count from then. */
    public Instant captchaPassed;

    public User(long id, Instant registered) {
        this.id = id;
        this.registered = registered;
    }

    /**
     * Sets one field of the extended profile as the app's edit screen sends it: {@code name} = field id,
     * {@code state} = value id; a text or number field takes {@code value}, a check field {@code on}, a
     * combo field selects the value. False when the field or value is unknown or a number is no number.
     */
    public boolean setField(String name, String state, String value, Boolean on) {
        JSONObject field = null;
        for (int i = 0; i < extendedFields.length(); i++) {
            JSONObject f = extendedFields.optJSONObject(i);
            if (f != null && f.optString("@id").equals(name)) {
                field = f;
            }
        }
        if (field == null) {
            return false;
        }
        JSONArray values = Json.array(field, "value");
        String type = field.optString("@type");
        if ("text".equals(type) || "number".equals(type)) {
            JSONObject v = values.optJSONObject(0);
            String text = value == null ? "" : value.trim();
            if (v == null || ("number".equals(type) && !text.isEmpty() && !text.matches("\\d{1,9}"))) {
                return false;
            }
            Json.put(v, "@value", text);
            Json.put(v, "@on", !text.isEmpty());
            Json.put(field, "@on", !text.isEmpty());
            return true;
        }
        JSONObject chosen = null;
        for (int i = 0; i < values.length(); i++) {
            JSONObject v = values.optJSONObject(i);
            if (v != null && v.optString("@id").equals(state)) {
                chosen = v;
            }
        }
        if (chosen == null) {
            return false;
        }
        boolean anyOn = false;
        for (int i = 0; i < values.length(); i++) {
            JSONObject v = values.optJSONObject(i);
            if ("check".equals(type)) {
                if (v == chosen) {
                    Json.put(v, "@on", on == null || on);
                }
            } else {
                Json.put(v, "@on", v == chosen);
            }
            anyOn |= v.optBoolean("@on");
        }
        Json.put(field, "@on", anyOn);
        return true;
    }

    public int age() {
        return birthday == null ? 0 : Period.between(birthday, LocalDate.now(ZoneOffset.UTC)).getYears();
    }

    /** The main photo: the first approved one, or null. */
    public Photo mainPhoto() {
        for (Photo photo : photos) {
            if (Photo.APPROVED.equals(photo.state)) {
                return photo;
            }
        }
        return null;
    }

    public Photo photo(long photoId) {
        for (Photo photo : photos) {
            if (photo.id == photoId) {
                return photo;
            }
        }
        return null;
    }

    /**
     * The profile as {@code UserProfile.parseJson} reads it. {@code own} adds what only the owner sees
     * (deleted photos, paid flags, counters, extended profile, tariff).
     */
    public JSONObject toJson(String base, boolean own) {
        JSONObject json = Json.obj("@userId", id, "@name", name, "@gender", gender,
                "@interestedIn", interestedIn, "@birthday", Json.date(birthday),
                "@location", location == null ? "" : location,
                "@onlineStatus", online ? "online" : "offline", "@lastVisit", Json.dateTime(lastVisit),
                "@premium", premium, "@photosCount", visiblePhotos(own).size(),
                "@rating", rating, "@ethnicity", ethnicity, "@lookAtMeBadge", lookAtMeBadge,
                "@voteRating", String.valueOf(voteRating), "@voteCount", voteCount);
        Photo main = mainPhoto();
        if (main != null) {
            Json.put(json, "@avatarUrl", main.thumbnailUrl(base));
            Json.put(json, "@bigAvatarUrl", main.url(base));
        }
        if (height > 0) {
            Json.put(json, "height", height);
        }
        Json.put(json, "aboutMe", aboutMe);
        if (statusText != null) {
            Json.put(json, "status", Json.obj("$", statusText, "@date", Json.dateTime(statusDate)));
        }
        List<JSONObject> photoList = new ArrayList<>();
        for (Photo photo : visiblePhotos(own)) {
            photoList.add(photo.toJson(base));
        }
        Json.put(json, "photos", Json.wrap("photo", photoList));
        if (own) {
            Json.put(json, "@viewGuests", viewGuests);
            Json.put(json, "@viewLikers", viewLikers);
            Json.put(json, "@viewWhoFavMe", viewWhoFavMe);
            Json.put(json, "@viewWhoLikesMe", viewWhoLikesMe);
            Json.put(json, "@addTime", Json.dateTime(registered));
            if (tariffName != null) {
                Json.put(json, "tariffPlan", Json.obj("@name", tariffName, "@active", tariffActive));
            }
            if (extendedVersion != null) {
                Json.put(json, "extendedProfile", Json.obj("@version", extendedVersion, "field", extendedFields));
            }
            List<JSONObject> deleted = new ArrayList<>();
            for (Photo photo : deletedPhotos) {
                deleted.add(photo.toJson(base));
            }
            Json.put(json, "deletedPhotos", Json.wrap("deletedPhoto", deleted));
        }
        return json;
    }

    private List<Photo> visiblePhotos(boolean own) {
        if (own) {
            return photos;
        }
        List<Photo> visible = new ArrayList<>();
        for (Photo photo : photos) {
            if (Photo.APPROVED.equals(photo.state)) {
                visible.add(photo);
            }
        }
        return visible;
    }
}
