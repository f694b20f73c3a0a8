/*
 * A user profile model that is filled from server replies in either JSON form (keys prefixed "@")
 * or XML DOM form, with nested types for extended-profile fields, their selectable values and the
 * tariff plan. parseJson and parseXml each overwrite almost every field. Nested lists are built by
 * handing a fresh prototype object to JsonParsing.parseArray or XmlParsing.parseChildren, or by
 * parsing Image children directly. Age and the "name, age" label are computed on first request and
 * then cached in fields. Equality and hashing use the user id alone. A block of alias getters and
 * Placeholder getters serves the screens, choosing drawables from gender, online status, badge and
 * premium state.
 */
package unnamed;

import android.text.TextUtils;

import com.talbevan.android.meetserver.models.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Because equals and hashCode use only id, two profiles parsed from different replies for the same
 * user are equal and hash alike in sets and maps, whatever their other fields hold.
 */
public class UserProfile implements JsonXmlParsable, Parser, Serializable {
    public Date statusDate;
    public String statusText;
    public String location;
    public String avatarUrl;
    /**
     * Transient, so it is not serialized and reads as 0 after deserialization; setReturnCount and
     * addReturnCount are the only writers shown.
     */
    public transient int returnCount;
    public Date birthday;
    public Date addTime;
    public long id;
    public String name;
    /**
     * Default used until a parser runs; each parser replaces it with Gender.fromId of the numeric
     * gender id.
     */
    public Gender gender = Gender.WOMAN;
    /**
     * Both parsers replace this, using a gender-based fallback when the reply names no preference.
     */
    public Gender interestedIn = Gender.BOTH;
    /**
     * -1 marks "not yet computed"; age() fills it once a birthday is known. Setting a new birthday
     * later does not reset it.
     */
    public int cachedAge = -1;
    public String bigAvatarUrl;
    /**
     * Parsers truncate the server's double to whole units, so 12.8 becomes 12.
     */
    public long distance;
    public int voteCount;
    /**
     * Cache for nameWithAge(); once set it is returned as is, even if name or birthday change.
     */
    public String nameWithAge;
    public int height;
    /**
     * Stays OFFLINE only until a parser runs, because both parsers assign OnlineStatus.fromName of
     * the reply's value.
     */
    public OnlineStatus onlineStatus = OnlineStatus.OFFLINE;
    public String aboutMe;
    public Date lastVisit;
    public Date lastMessage;
    public int newMessagesCount;
    public int totalMessages;
    public boolean viewLikers;
    public boolean viewWhoFavMe;
    public boolean viewWhoLikesMe;
    public boolean viewGuests;
    public boolean myFavourite;
    public boolean premium;
    public boolean selected;
    public int photosCount;
    public int favsMeCount;
    public int giftsCount;
    public boolean likedByMe;
    public boolean liked;
    /**
     * Raw list of Image objects. It may be null until photos() or addPhoto creates it, and a
     * parser replaces it only when the reply carries a photos block.
     */
    public List photos;
    public List gifts;
    /**
     * Any value above 0 counts as having the badge (see hasLookAtMeBadge).
     */
    public int lookAtMeBadge;
    public int likesCount;
    public int likersCount;
    public int guestsCount;
    public boolean inBlackList;
    public Ethnicity ethnicity;
    public int rating;
    /**
     * Keeps its previous value when the reply's text is not a valid float.
     */
    public float voteRating;
    public int currentVote;
    public String extendedProfileVersion;
    public List extendedFields;
    /**
     * Held in reverse of the order the server sends; addDeletedPhotoFirst inserts at index 0 to
     * match that front-first order.
     */
    public List deletedPhotos;
    public TariffPlan tariffPlan;
    /**
     * Only parseJson fills locationId, countryId, city and points. When the key is absent it
     * passes the current value as the default, so an earlier value survives.
     */
    public long locationId;
    public long countryId;
    /** The city alone, where the server names it apart from the location text. */
    public String city;
    /** Look-at-me bid of this user, in points. */
    public int points;
    /** Set once the full profile has been loaded from the server. */
    public boolean loaded;
    public boolean viewed;
    /** The session token of the signed-in user's own profile (ServerClock.setLoginResult). */
    public transient String key;

    /**
     * Enough for equality checks: a profile built from an id equals any parsed profile with the
     * same id.
     */
    public UserProfile(long userId) {
        this.id = userId;
    }

    /**
     * Used by newInstance, so list parsers can make empty profiles to fill.
     */
    public UserProfile() {
    }

    public void setMyFavourite(boolean myFavourite) {
        this.myFavourite = myFavourite;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setNewMessagesCount(int newMessagesCount) {
        this.newMessagesCount = newMessagesCount;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setViewGuests(boolean viewGuests) {
        this.viewGuests = viewGuests;
    }

    public void setViewLikers(boolean viewLikers) {
        this.viewLikers = viewLikers;
    }

    public void setViewWhoFavMe(boolean viewWhoFavMe) {
        this.viewWhoFavMe = viewWhoFavMe;
    }

    public void setViewWhoLikesMe(boolean viewWhoLikesMe) {
        this.viewWhoLikesMe = viewWhoLikesMe;
    }

    /**
     * Afterwards hasLookAtMeBadge is always true: 0 or -2 becomes 1, while 4 stays 4.
     */
    public void limitLookAtMeBadge() {
        // Not lower than 1
        lookAtMeBadge = Math.max(1, lookAtMeBadge);
    }

    public void toggleInBlackList() {
        inBlackList = !inBlackList;
    }

    public void toggleLikedByMe() {
        likedByMe = !likedByMe;
    }

    public Date lastVisit() {
        return lastVisit;
    }

    public int newMessagesCount() {
        return newMessagesCount;
    }

    /**
     * Creates the list on first use so callers never get null; getImages and getPhotos go through
     * here, but photoCount reads the field directly.
     */
    public List photos() {
        if (photos == null) {
            photos = new ArrayList();
        }
        return photos;
    }

    /**
     * Front insertion keeps the reversed order that the parsers leave in deletedPhotos.
     */
    public void addDeletedPhotoFirst(Image image) {
        if (deletedPhotos == null) {
            deletedPhotos = new ArrayList();
        }
        deletedPhotos.add(0, image);
    }

    /**
     * Appends at the end, unlike the front insertion used for deleted photos.
     */
    public void addPhoto(Image image) {
        if (photos == null) {
            photos = new ArrayList();
        }
        photos.add(image);
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void incrementGiftsCount() {
        ++giftsCount;
    }

    public int giftsCount() {
        return giftsCount;
    }

    /**
     * Only ids are compared. Two profiles made with the no-arg constructor and never parsed both
     * have id 0 and so are equal.
     */
    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        } else if (anObject instanceof UserProfile) {
            UserProfile anotherClient = (UserProfile) anObject;
            return id == anotherClient.id;
        } else {
            return false;
        }
    }

    public int favsMeCount() {
        return favsMeCount;
    }

    /**
     * optInt yields 0 when the key is missing or not numeric, and that 0 goes to Gender.fromId
     * like any other id.
     */
    public final Gender parseGender(JSONObject rootObject, String key) {
        int genderId = rootObject.optInt(key);
        return Gender.fromId(genderId);
    }

    public boolean isLikedByMe() {
        return likedByMe;
    }

    /**
     * Built once, as soon as a name and an age are present, and then cached. A later change to
     * name or birthday does not rebuild it.
     */
    public String nameWithAge() {
        // With an empty or null name the cached value is returned, which is null if nothing was
        // built yet. With an unknown age (-1) the bare name is returned without caching, so the
        // label is built on a later call once a birthday exists. Example: name "Anna" and age 33
        // give "Anna, 33".
        if (nameWithAge == null && !TextUtils.isEmpty(name)) {
            int age = age();
            if (age == -1) {
                return name;
            }
            nameWithAge = name + ", " + age;
        }
        return nameWithAge;
    }

    public List deletedPhotos() {
        return deletedPhotos;
    }

    public boolean isMan() {
        return gender == Gender.MAN;
    }

    /**
     * Folds the 64-bit id into 32 bits the same way Long.hashCode does, which keeps it consistent
     * with the id-only equals.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public boolean isMyFavourite() {
        return myFavourite;
    }

    public int height() {
        return height;
    }

    public String location() {
        return location;
    }

    public int likersCount() {
        return likersCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isViewGuests() {
        return viewGuests;
    }

    public boolean isViewLikers() {
        return viewLikers;
    }

    @Override
    public UserProfile newInstance() {
        return new UserProfile();
    }

    public String statusText() {
        return statusText;
    }

    /**
     * Subtracts one less than the birth day, then the birth month and year from today's date and
     * reads the year that is left.
     * Example: born 15 June 1990 and today is 10 March 2024. Minus 14 days gives 25 Feb 2024,
     * minus 5 months (June is index 5) gives 25 Sep 2023, and minus 1990 years gives 33.
     */
    public int age() {
        // Without a birthday this returns -1 and nothing is cached, so a later call can still
        // compute the age. Once computed, the value stays fixed for the life of the object and
        // does not move on when a birthday passes.
        if (cachedAge == -1 && birthday != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthday);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Subtracting day - 1 instead of day makes the birth day itself land on day 1, so the
            // birthday counts as already reached. Born 15 June 1990 and checked on 15 June 2024:
            // minus 14 days gives 1 June, minus 5 months gives 1 Jan 2024, minus 1990 years gives
            // 34. Checked on 14 June 2024 instead, the steps give 31 May, then 31 Dec 2023, and
            // the result is 33.
            calendar.add(Calendar.DAY_OF_MONTH, -(day - 1));
            calendar.add(Calendar.MONTH, -month);
            calendar.add(Calendar.YEAR, -year);
            cachedAge = calendar.get(Calendar.YEAR);
        }
        return cachedAge;
    }

    public boolean isViewWhoFavMe() {
        return viewWhoFavMe;
    }

    public boolean isViewWhoLikesMe() {
        return viewWhoLikesMe;
    }

    public long userId() {
        return id;
    }

    public long distance() {
        return distance;
    }

    public Gender gender() {
        return gender;
    }

    public boolean hasLookAtMeBadge() {
        return lookAtMeBadge > 0;
    }

    public void resetNewMessages() {
        newMessagesCount = 0;
    }

    /**
     * Each scalar key that is missing gets the opt default (0, false or ""), so values from an
     * earlier parse are lost, except for the locationId, countryId, city, points and voteRating
     * reads. Nested lists, status, tariff plan, extended profile, likes and counters are replaced
     * only when their block is present.
     */
    @Override
    public void parseJson(JSONObject rootObject) {
        id = rootObject.optLong("@userId");
        name = rootObject.optString("@name");
        gender = parseGender(rootObject, "@gender");
        // The preference is read first from the attribute key "@interestedIn", then from a plain
        // "interestedIn" key.
        String interestedInStr = rootObject.optString("@interestedIn", null);
        if (interestedInStr == null) {
            interestedInStr = rootObject.optString("interestedIn", null);
        }
        interestedIn = Gender.fromName(interestedInStr);
        // If no preference could be resolved, the opposite gender is assumed: MAN gives WOMAN,
        // WOMAN gives MAN, and any other gender gives BOTH.
        if (interestedIn == null) {
            if (gender == Gender.MAN) {
                interestedIn = Gender.WOMAN;
            } else if (gender == Gender.WOMAN) {
                interestedIn = Gender.MAN;
            } else {
                interestedIn = Gender.BOTH;
            }
        }
        avatarUrl = rootObject.optString("@avatarUrl");
        bigAvatarUrl = rootObject.optString("@bigAvatarUrl");
        location = rootObject.optString("@location");
        // The current field values serve as defaults, so a reply without these keys leaves the
        // earlier ids, city and bid points in place.
        locationId = rootObject.optLong("@locationId", locationId);
        countryId = rootObject.optLong("@countryId", countryId);
        city = rootObject.optString("@city", city);
        points = rootObject.optInt("@bidPoints", points);
        // optDouble gives NaN for a missing key, and casting NaN to long yields 0.
        distance = (long) rootObject.optDouble("@distance");
        birthday = JsonParsing.optDate(rootObject, "@birthday", DateFormats.date);
        height = rootObject.optInt("height");
        aboutMe = rootObject.optString("aboutMe");
        onlineStatus = OnlineStatus.fromName(rootObject.optString("@onlineStatus"));
        DateConverter dateConverter = DateFormats.dateTime;
        lastVisit = JsonParsing.optDate(rootObject, "@lastVisit", dateConverter);
        viewGuests = rootObject.optBoolean("@viewGuests");
        viewWhoFavMe = rootObject.optBoolean("@viewWhoFavMe");
        viewWhoLikesMe = rootObject.optBoolean("@viewWhoLikesMe");
        viewLikers = rootObject.optBoolean("@viewLikers");
        myFavourite = rootObject.optBoolean("@myFavourite");

        addTime = JsonParsing.optDate(rootObject, "@addTime", dateConverter);
        totalMessages = rootObject.optInt("@totalMessages");
        newMessagesCount = rootObject.optInt("@newMessagesCount");
        // Two spellings of the unread count are accepted. A real 0 under the first key also causes
        // a lookup of the second.
        if (newMessagesCount == 0) {
            newMessagesCount = rootObject.optInt("@newMessages");
        }
        lastMessage = JsonParsing.optDate(rootObject, "@lastMessage", dateConverter);
        premium = rootObject.optBoolean("@premium");

        // Status text sits under the "$" key of the status object, and its date under "@date";
        // without the object both fields keep their old values.
        JSONObject optJSONObject = rootObject.optJSONObject("status");
        if (optJSONObject != null) {
            statusText = optJSONObject.optString("$");
            statusDate = JsonParsing.optDate(optJSONObject, "@date", dateConverter);
        }

        // The photos list is replaced only when the nested photos/photo array exists; otherwise
        // the old list, or null, remains.
        JSONArray photosJsonArray = JsonParsing.optNestedArray(rootObject, "photos", "photo");
        if (photosJsonArray != null) {
            photos = new ArrayList();
            JsonParsing.parseArray(photosJsonArray, photos, new Image());
        }

        // ------------------- Gifts -------------------
        JSONArray giftsJsonArray = JsonParsing.optNestedArray(rootObject, "gifts", "gift");
        if (giftsJsonArray != null) {
            gifts = new ArrayList();
            JsonParsing.parseArray(giftsJsonArray, gifts, new Gift());
        }

        photosCount = rootObject.optInt("@photosCount");
        giftsCount = rootObject.optInt("@giftsCount");
        rating = rootObject.optInt("@rating");
        inBlackList = rootObject.optBoolean("@inBlackList");
        ethnicity = Ethnicity.fromId(rootObject.optInt("@ethnicity"));
        lookAtMeBadge = rootObject.optInt("@lookAtMeBadge");

        // Passing null as the default lets an absent key be told apart from an empty one. Text
        // that is not a number is swallowed, and voteRating keeps its prior value.
        String voteRatingStr = rootObject.optString("@voteRating", null);
        if (voteRatingStr != null) {
            try {
                voteRating = Float.parseFloat(voteRatingStr);
            } catch (NumberFormatException e) {
            }
        }
        voteCount = rootObject.optInt("@voteCount");
        currentVote = rootObject.optInt("@currentVote");

        // ------------------- TariffPlan -------------------
        JSONObject tariffJsObject = rootObject.optJSONObject("tariffPlan");
        if (tariffJsObject != null) {
            tariffPlan = new TariffPlan();
            tariffPlan.parseJson(tariffJsObject);
        }

        // ------------------- ExtendedProfile -------------------
        JSONObject extendedProfileJsObject = rootObject.optJSONObject("extendedProfile");
        // The version is read even when the field array is absent. In that case extendedFields
        // keeps its previous list.
        if (extendedProfileJsObject != null) {
            extendedProfileVersion = extendedProfileJsObject.optString("@version");

            JSONArray extendedFieldsJsonArray = JsonParsing.optArray(extendedProfileJsObject, "field");
            if (extendedFieldsJsonArray != null) {
                extendedFields = new ArrayList();
                JsonParsing.parseArray(extendedFieldsJsonArray, extendedFields, new ExtendedField());
            }
        }

        // ------------------- Likes -------------------
        JSONObject likesJsObject = rootObject.optJSONObject("likes");
        if (likesJsObject != null) {
            likesCount = likesJsObject.optInt("@count");
            likedByMe = likesJsObject.optBoolean("@liked");
        }

        JSONObject countersJsObject = rootObject.optJSONObject("counters");
        if (countersJsObject != null) {
            guestsCount = countersJsObject.optInt("@guests");
            favsMeCount = countersJsObject.optInt("@favsMe");
            likersCount = countersJsObject.optInt("@likers");
        }

        JSONArray deletedPhotosJsonArray = JsonParsing.optNestedArray(rootObject, "deletedPhotos", "deletedPhoto");
        if (deletedPhotosJsonArray != null) {
            deletedPhotos = new ArrayList();
            JsonParsing.parseArray(deletedPhotosJsonArray, deletedPhotos, new Image());
            // The list is left in reverse of the server's order, matching the front insertion done
            // by addDeletedPhotoFirst.
            if (deletedPhotos.size() > 1) {
                Collections.reverse(deletedPhotos);
            }
        }
    }

    /**
     * One extended-profile question. The type text decides which of isNumber, isCombo, isCheck or
     * isText is true; other type texts make all four false.
     */
    public static class ExtendedField implements Parser, JsonXmlParsable, Serializable {
        public String fieldId;
        public boolean on;
        public String caption;
        public String type;
        public List values;

        @Override
        public ExtendedField newInstance() {
            return new ExtendedField();
        }

        public String caption() {
            return caption;
        }

        public List values() {
            return values;
        }

        public boolean isNumber() {
            return "number".equals(type);
        }

        public String fieldId() {
            return fieldId;
        }

        public boolean isCombo() {
            return "combo".equals(type);
        }

        @Override
        public void parseJson(JSONObject rootObject) {
            fieldId = rootObject.optString("@id");
            on = rootObject.optBoolean("@on");
            caption = rootObject.optString("@caption");
            type = rootObject.optString("@type");

            // In JSON, values stays null when no value array is present. parseXml, by contrast,
            // always leaves a list, possibly empty.
            JSONArray valuesJsonArray = JsonParsing.optArray(rootObject, "value");
            if (valuesJsonArray != null) {
                values = new ArrayList();
                JsonParsing.parseArray(valuesJsonArray, values, new FieldValue());
            }
        }

        public boolean isOn() {
            return on;
        }

        @Override
        public void parseXml(Element element) {
            fieldId = element.getAttribute("id");
            on = XmlParsing.getBoolean(element, "on");
            caption = element.getAttribute("caption");
            type = element.getAttribute("type");

            // A fresh list is created on every parse, so a field with no value children ends up
            // with an empty list rather than null.
            values = new ArrayList();
            XmlParsing.parseChildren(element, "value", values, new FieldValue());
        }

        public boolean isCheck() {
            return "check".equals(type);
        }

        public boolean isText() {
            return "text".equals(type);
        }

        public List getValues() { return values; }
        /**
         * Only "check" fields count as multiple-choice; combos do not.
         */
        public boolean isMultiple() { return isCheck(); }
        public String getTitle() { return caption; }
        public String getLabel() { return caption; }
        public String getName() { return fieldId; }
        public boolean isFilled() { return on; }
    }

    /**
     * One selectable option of an extended field: its id, its display text and whether it is
     * selected.
     */
    public static class FieldValue implements Parser, JsonXmlParsable, Serializable {
        public String valueId;
        public boolean on;
        public String value;

        @Override
        public FieldValue newInstance() {
            return new FieldValue();
        }

        public String valueId() {
            return valueId;
        }

        public boolean isOn() {
            return on;
        }

        public String value() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public void parseJson(JSONObject rootObject) {
            valueId = rootObject.optString("@id");
            on = rootObject.optBoolean("@on");
            value = rootObject.optString("@value");
        }

        @Override
        public void parseXml(Element element) {
            valueId = element.getAttribute("id");
            on = XmlParsing.getBoolean(element, "on");
            value = element.getAttribute("value");
        }

        public void setOn(boolean on) {
            this.on = on;
        }

        public String getName() { return value; }
        public String getText() { return value; }
        public String getValueId() { return valueId; }
        public boolean isChecked() { return on; }
        /**
         * Forwards to setOn, so both names update the same flag that isOn and isChecked read.
         */
        public void setChecked(boolean on) { setOn(on); }
    }

    public void setReturnCount(int returnCount) {
        this.returnCount = returnCount;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public OnlineStatus onlineStatus() {
        return onlineStatus;
    }

    /**
     * The loaded photo list is preferred when it is non-empty; otherwise the server's count is
     * used. Three loaded photos give 3, while an empty list with photosCount 7 gives 7. The list
     * is not created here.
     */
    public int photoCount() {
        if (photos != null) {
            int count = photos.size();
            if (count > 0) {
                return count;
            }
        }
        return photosCount;
    }

    public TariffPlan getTariffPlan() {
        return tariffPlan;
    }

    public String avatarUrl() {
        return avatarUrl;
    }

    public List getExtendedFields() {
        return extendedFields;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String extendedProfileVersion() {
        return extendedProfileVersion;
    }

    public List gifts() {
        return gifts;
    }

    public Gender interestedIn() {
        return interestedIn;
    }

    public String name() {
        return name;
    }

    public int guestsCount() {
        return guestsCount;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Mirrors parseJson using attribute names without "@". It does not read locationId, countryId,
     * city or bid points, so those keep their values.
     */
    @Override
    public void parseXml(Element element) {
        id = XmlParsing.getLong(element, "userId");
        name = element.getAttribute("name");
        gender = parseGender(element, "gender");
        String interestedInStr = element.getAttribute("interestedIn");
        // DOM getAttribute returns "" for a missing attribute, so the empty check is what sends
        // the lookup on to the child element's text.
        if (interestedInStr == null || interestedInStr.length() == 0) {
            interestedInStr = XmlParsing.getChildText(element, "interestedIn");
        }
        // Only a missing or empty name falls back to the gender-based default; any non-empty name
        // is passed straight to Gender.fromName.
        if (interestedInStr != null && interestedInStr.length() > 0) {
            interestedIn = Gender.fromName(interestedInStr);
        } else {
            if (gender == Gender.MAN) {
                interestedIn = Gender.WOMAN;
            } else if(gender == Gender.WOMAN) {
                interestedIn = Gender.MAN;
            } else {
                interestedIn = Gender.BOTH;
            }
        }
        avatarUrl = element.getAttribute("avatarUrl");
        bigAvatarUrl = element.getAttribute("bigAvatarUrl");
        location = element.getAttribute("location");
        // The double is truncated to whole units, as in parseJson.
        distance = (long) XmlParsing.getDouble(element, "distance");
        birthday = XmlParsing.getDate(element, "birthday", DateFormats.date);
        height = XmlParsing.getInt(element, "height");
        aboutMe = element.getAttribute("aboutMe");
        onlineStatus = OnlineStatus.fromName(element.getAttribute("onlineStatus"));
        DateConverter dateConverter = DateFormats.dateTime;
        lastVisit = XmlParsing.getDate(element, "lastVisit", dateConverter);
        viewGuests = XmlParsing.getBoolean(element, "viewGuests");
        viewWhoFavMe = XmlParsing.getBoolean(element, "viewWhoFavMe");
        viewWhoLikesMe = XmlParsing.getBoolean(element, "viewWhoLikesMe");
        viewLikers = XmlParsing.getBoolean(element, "viewLikers");
        myFavourite = XmlParsing.getBoolean(element, "myFavourite");

        addTime = XmlParsing.getDate(element, "addTime", dateConverter);
        totalMessages = XmlParsing.getInt(element, "totalMessages");
        newMessagesCount = XmlParsing.getInt(element, "newMessagesCount");
        // Same two-spelling fallback as in parseJson; a real 0 also triggers the second lookup.
        if (newMessagesCount == 0) {
            newMessagesCount = XmlParsing.getInt(element, "newMessages");
        }
        lastMessage = XmlParsing.getDate(element, "lastMessage", dateConverter);
        premium = XmlParsing.getBoolean(element, "premium");
        Element statusElement = XmlParsing.getChild(element, "status");
        // The status text is the first child node's value. hasChildNodes guards getFirstChild,
        // which returns null on an empty element, and an empty element leaves both status fields
        // untouched.
        if (statusElement != null && statusElement.hasChildNodes()) {
            statusText = statusElement.getFirstChild().getNodeValue();
            statusDate = XmlParsing.getDate(statusElement, "date", dateConverter);
        }

        Node photosNode = XmlParsing.getChild(element, "photos");
        if (photosNode != null) {
            photos = new ArrayList();
            NodeList nodeList = photosNode.getChildNodes();
            // Only element children become images, so whitespace text nodes between the tags are
            // skipped.
            for (int j = 0; j < nodeList.getLength(); ++j) {
                Node child = nodeList.item(j);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Image image = new Image();
                    image.parseXml((Element) child);
                    photos.add(image);
                }
            }
        }
        photosCount = XmlParsing.getInt(element, "photosCount");
        giftsCount = XmlParsing.getInt(element, "giftsCount");
        rating = XmlParsing.getInt(element, "rating");
        inBlackList = XmlParsing.getBoolean(element, "inBlackList");
        ethnicity = Ethnicity.fromId(XmlParsing.getInt(element, "ethnicity"));
        lookAtMeBadge = XmlParsing.getInt(element, "lookAtMeBadge");

        // A missing attribute reads as "", which parseFloat rejects; the exception is swallowed,
        // and voteRating keeps its previous value.
        String voteRatingStr = element.getAttribute("voteRating");
        if (voteRatingStr != null) {
            try {
                voteRating = Float.parseFloat(voteRatingStr);
            } catch (NumberFormatException e) {
            }
        }
        voteCount = XmlParsing.getInt(element, "voteCount");
        currentVote = XmlParsing.getInt(element, "currentVote");

        Element tariffElement = XmlParsing.getChild(element, "tariffPlan");
        if (tariffElement != null) {
            tariffPlan = new TariffPlan();
            tariffPlan.parseXml(tariffElement);
        }

        Element extendedProfileElement = XmlParsing.getChild(element, "extendedProfile");
        if (extendedProfileElement != null) {
            extendedProfileVersion = extendedProfileElement.getAttribute("version");

            // The list is created whenever the extendedProfile element exists, even if it has no
            // field children.
            extendedFields = new ArrayList();
            XmlParsing.parseChildren(extendedProfileElement, "field", extendedFields, new ExtendedField());
        }

        Element likesElement = XmlParsing.getChild(element, "likes");
        if (likesElement != null) {
            likesCount = XmlParsing.getInt(likesElement, "count");
            likedByMe = XmlParsing.getBoolean(likesElement, "liked");
        }

        Element countersElement = XmlParsing.getChild(element, "counters");
        if (countersElement != null) {
            guestsCount = XmlParsing.getInt(countersElement, "guests");
            favsMeCount = XmlParsing.getInt(countersElement, "favsMe");
            likersCount = XmlParsing.getInt(countersElement, "likers");
        }

        Node deletedPhotosNode = XmlParsing.getChild(element, "deletedPhotos");
        if (deletedPhotosNode != null) {
            deletedPhotos = new ArrayList();
            NodeList nodeList = deletedPhotosNode.getChildNodes();
            for (int j = 0; j < nodeList.getLength(); ++j) {
                Node child = nodeList.item(j);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Image image = new Image();
                    image.parseXml((Element) child);
                    deletedPhotos.add(image);
                }
            }
            // The order is reversed as in parseJson, so deleted photos have the same order from
            // either format.
            if (deletedPhotos.size() > 1) {
                Collections.reverse(deletedPhotos);
            }
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int returnCount() {
        return returnCount;
    }

    public void setInterestedIn(Gender interestedIn) {
        this.interestedIn = interestedIn;
    }

    /**
     * The attribute is read as an int and mapped by Gender.fromId, just as the JSON overload does.
     */
    public final Gender parseGender(Element rootElement, String attrName) {
        int genderId = XmlParsing.getInt(rootElement, attrName);
        return Gender.fromId(genderId);
    }

    public int rating() {
        return rating;
    }

    public float voteRating() {
        return voteRating;
    }

    public void setLikedByMe(boolean likedByMe) {
        this.likedByMe = likedByMe;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date birthday() {
        return birthday;
    }

    public String bigAvatarUrl() {
        return bigAvatarUrl;
    }

    /**
     * A negative delta lowers the count; nothing here keeps it at or above zero.
     */
    public void addReturnCount(int delta) {
        returnCount += delta;
    }

    /**
     * Only null or the exact text "<N/A>" count as unknown. An empty string, which the parsers
     * give for a missing value, counts as a known location.
     */
    public boolean isLocationUnknown() {
        return location == null || "<N/A>".equals(location);
    }

    public boolean isSelected() {
        return selected;
    }

    public static class TariffPlan implements JsonXmlParsable, Parser, Serializable {
        public String tariffId;
        public boolean active;

        @Override
        public TariffPlan newInstance() {
            return new TariffPlan();
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean isActive) {
            active = isActive;
        }

        public boolean isEnabled() { return tariffId != null && tariffId.length() > 0; }

        /**
         * The name is matched ignoring case, so "AdmobTariff" also counts.
         */
        public boolean isAdmob() {
            return "admobTariff".equalsIgnoreCase(tariffId);
        }

        @Override
        public void parseJson(JSONObject rootObject) {
            tariffId = rootObject.optString("@name");
            active = rootObject.optBoolean("@active");
        }

        @Override
        public void parseXml(Element rootElement) {
            tariffId = rootElement.getAttribute("name");
            active = XmlParsing.getBoolean(rootElement, "active");
        }
    }

    // Getter spellings the screens use for the fields above.
    public long getId() { return id; }
    public long getUserId() { return id; }
    public String getName() { return name; }
    public String getNickname() { return name; }
    public String getDisplayName() { return name; }
    public String getNameText() { return name; }
    public String getTitle() { return nameWithAge(); }
    public int getAge() { return age(); }
    public Gender getGender() { return gender; }
    public OnlineStatus getOnlineStatus() { return onlineStatus; }
    public Date getLastVisit() { return lastVisit; }
    public String getLocation() { return location; }
    public String getLocationText() { return location; }
    /**
     * When the server gave no separate city, this falls back to the full location text. parseXml
     * never sets city, so a profile filled from XML has a null city unless an earlier JSON parse
     * set one.
     */
    public String getCity() { return city != null ? city : location; }
    public long getLocationId() { return locationId; }
    public long getCountryId() { return countryId; }
    public int getHeight() { return height; }
    public Date getBirthDate() { return birthday; }
    public void setBirthDate(Date birthDate) { setBirthday(birthDate); }
    public String getStatus() { return statusText; }
    public String getStatusText() { return statusText; }
    public String getAvatarUrl() { return avatarUrl; }
    public String getThumbUrl() { return avatarUrl; }
    public String getSmallAvatarUrl() { return avatarUrl; }
    public String getPhoto() { return avatarUrl; }
    public String getBigAvatarUrl() { return bigAvatarUrl; }
    /** The small avatar, shown while the big one is not cached. */
    public String getFallbackUrl() { return avatarUrl; }
    /** "12 km"; the server gives the distance in whole kilometres. */
    public String getDistance() { return distance + " km"; }
    public int getGiftCount() { return giftsCount; }
    public int getGiftsCount() { return giftsCount; }
    public List getGifts() { return gifts; }
    /**
     * Both photo getters go through photos(), so they create and keep an empty list instead of
     * returning null.
     */
    public List getImages() { return photos(); }
    public List getPhotos() { return photos(); }
    public int getPhotoCount() { return photoCount(); }
    public int getLikersCount() { return likersCount; }
    /**
     * The followers count is the favsMe counter from the counters block.
     */
    public int getFollowersCount() { return favsMeCount; }
    public int getVisitorsCount() { return guestsCount; }
    public String getVersion() { return extendedProfileVersion; }
    public boolean isBlocked() { return inBlackList; }
    public void toggleBlocked() { toggleInBlackList(); }
    public void toggleBlackListed() { toggleInBlackList(); }
    /**
     * Followers visibility follows the viewWhoFavMe flag; viewWhoLikesMe is not consulted here.
     */
    public boolean canViewFollowers() { return viewWhoFavMe; }
    public boolean canViewLikers() { return viewLikers; }
    public boolean canViewGuests() { return viewGuests; }
    public boolean isFavorite() { return myFavourite; }
    public void setFavorite(boolean favorite) { setMyFavourite(favorite); }
    public int getUnreadCount() { return newMessagesCount; }
    public void resetUnreadCount() { resetNewMessages(); }
    public int getRating() { return rating; }
    public int getBidPoints() { return points; }
    public int getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }
    /** Raises the look-at-me bid by the points just paid for it. */
    public void addBidPoints(int amount) { points += amount; }
    /**
     * All three loaded flags read the same field, which only setDetailsLoaded writes, so parsing
     * does not set it.
     */
    public boolean isLoaded() { return loaded; }
    public boolean isProfileLoaded() { return loaded; }
    public boolean isDetailsLoaded() { return loaded; }
    public void setDetailsLoaded(boolean loaded) { this.loaded = loaded; }
    public void setViewed(boolean viewed) { this.viewed = viewed; }
    public String getKey() { return key; }
    /** The key of this user's chat in the signed-in user's state. */
    public long getChatKey() { return id; }

    // Pictures shown before the images load (see Placeholder).
    public Placeholder getAvatar() { return new Placeholder(genderPlaceholder(), 0); }
    public Placeholder getSmallAvatar() { return getAvatar(); }
    public Placeholder getAvatarImage() { return getAvatar(); }
    public Placeholder getAvatarLoader() { return getAvatar(); }
    public Placeholder getThumbLoader() { return getAvatar(); }
    /**
     * Only MAN gets the man stub; any other gender, including null, gets the woman stub.
     */
    public Placeholder getPhotoPlaceholder() { return new Placeholder(isMan() ? com.talbevan.fastmeet.R.drawable.ng_photo_stub_man : com.talbevan.fastmeet.R.drawable.ng_photo_stub_woman, 0); }
    public Placeholder getPlaceholder() { return getPhotoPlaceholder(); }
    public Placeholder getPhotoLoader() { return getPhotoPlaceholder(); }
    /**
     * A null status is shown with OFFLINE's icon.
     */
    public Placeholder getStatusIconLoader() { return new Placeholder((onlineStatus != null ? onlineStatus : OnlineStatus.OFFLINE).iconRes); }
    /** The look-at-me badge, or no picture without one. */
    public Placeholder getBadge() { return new Placeholder(hasLookAtMeBadge() ? com.talbevan.fastmeet.R.drawable.look_at_me_badge : 0); }
    /** The premium icon beside the name, or none. */
    public Placeholder getNameBadge() { return new Placeholder(premium ? com.talbevan.fastmeet.R.drawable.ng_premium_icon : 0); }

    /**
     * A null gender uses WOMAN's placeholder resource, matching the field's default.
     */
    private int genderPlaceholder() { return (gender != null ? gender : Gender.WOMAN).getPlaceholderRes(); }
}
