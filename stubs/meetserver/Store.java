package meetserver;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): all its state, in memory,
 * filled from the data file at start. The HTTP threads use it under {@code synchronized (store)}; a test
 * that reads or seeds it while the server runs does the same.
 */
public final class Store {
    /** Ids of the app's Gender as they travel in "@gender" and the register body's "gender". */
    public static final int GENDER_MAN = 1;
    public static final int GENDER_WOMAN = 2;
    public static final int GENDER_BOTH = 3;

    /** A relation between two users (like, favourite, visit, block), with its time and whether the target saw it. */
    public static final class Relation {
        public final long from;
        public final long to;
        public Instant date = Instant.now();
        public boolean seen;

        Relation(long from, long to) {
            this.from = from;
            this.to = to;
        }
    }

    /** A report of one user by another. */
    public static final class Report {
        public final long reporter;
        public final long target;
        public final String reason;
        public final Instant date = Instant.now();

        Report(long reporter, long target, String reason) {
            this.reporter = reporter;
            this.target = target;
            this.reason = reason;
        }
    }

    /** One sent mail of the outbox (password resets). */
    public static final class Mail {
        public final String to;
        public final String subject;
        public final String body;
        public final Instant sent;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
            this.sent = Instant.now();
        }

        @Override
        public String toString() {
            return "To: " + to + "\nSubject: " + subject + "\n\n" + body;
        }
    }

    /** A country, state or city of the location catalogue; cities carry lat/lon. */
    public static final class Place {
        public final long id;
        public final long parentId;
        public final String name;
        public final double lat;
        public final double lon;
        /** "Berlin, Berlin, Germany" for a city; the name for the others. */
        public String displayName;

        Place(long id, long parentId, String name, double lat, double lon) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.displayName = name;
        }
    }

    /** A gift of the catalog given by one user to another. */
    public static final class GivenGift {
        public final long id;
        public final String giftId;
        public final long from;
        public final long to;
        public final Instant date = Instant.now();

        GivenGift(long id, String giftId, long from, long to) {
            this.id = id;
            this.giftId = giftId;
            this.from = from;
            this.to = to;
        }
    }

    /** A comment on a photo. */
    public static final class PhotoComment {
        public final long id;
        public final long photoId;
        public final long authorId;
        public final String text;
        public Instant date = Instant.now();

        PhotoComment(long id, long photoId, long authorId, String text) {
            this.id = id;
            this.photoId = photoId;
            this.authorId = authorId;
            this.text = text;
        }
    }

    /** A wish of a user (the app's Wish type id 1..5), open to others until its end or until cancelled. */
    public static final class WishEntry {
        public final long id;
        public final long ownerId;
        public final int type;
        public final Instant date = Instant.now();
        public Instant endDate;
        public boolean cancelled;
        /** The users who joined it. */
        public final Set<Long> joined = new HashSet<>();

        WishEntry(long id, long ownerId, int type, Instant endDate) {
            this.id = id;
            this.ownerId = ownerId;
            this.type = type;
            this.endDate = endDate;
        }

        public boolean active() {
            return !cancelled && endDate.isAfter(Instant.now());
        }
    }

    /** A want-date answer (yes or no) of one user about another, and whether the other saw a yes. */
    public static final class DateAnswer {
        public final long from;
        public final long to;
        public final boolean yes;
        public final Instant date = Instant.now();
        public boolean seen;

        DateAnswer(long from, long to, boolean yes) {
            this.from = from;
            this.to = to;
            this.yes = yes;
        }
    }

    /**
     * A want-date match (both said yes). Each side sees the other only from {@code openDate} on, or at once
     * after paying for it (openWantDateMatch); premium users see it at once.
     */
    public static final class DateMatch {
        public final long id;
        public final long a;
        public final long b;
        public final Instant date = Instant.now();
        public final Instant openDate;
        public final Set<Long> openedBy = new HashSet<>();
        public final Set<Long> seenBy = new HashSet<>();

        DateMatch(long id, long a, long b, Instant openDate) {
            this.id = id;
            this.a = a;
            this.b = b;
            this.openDate = openDate;
        }

        public long other(long userId) {
            return a == userId ? b : a;
        }

        public boolean involves(long userId) {
            return a == userId || b == userId;
        }
    }

    /** A captcha the user has to answer, with the send it holds back until then (endpoint and body). */
    public static final class Captcha {
        public final String id;
        public final long userId;
        public final String code;
        public final Instant date = Instant.now();
        public String heldEndpoint;
        public JSONObject heldBody;

        Captcha(String id, long userId, String code) {
            this.id = id;
            this.userId = userId;
            this.code = code;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final List<Mail> outbox = new ArrayList<>();
    private final List<JSONObject> installs = new ArrayList<>();
    private final java.util.Set<String> orders = new java.util.HashSet<>();
    private final JSONObject config;
    private final JSONObject servicePrices;
    private final JSONObject pointPrices;
    private final Map<Long, Place> countries = new LinkedHashMap<>();
    private final Map<Long, Place> states = new LinkedHashMap<>();
    private final Map<Long, Place> cities = new LinkedHashMap<>();
    private final Map<String, JSONObject> gifs = new LinkedHashMap<>();
    private final JSONObject profileForm;
    /** Relation lists: "like", "favorite", "visit", "block". */
    private final Map<String, List<Relation>> relations = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    /** Per user: the events not yet fetched by the app's poller. */
    private final Map<Long, List<JSONObject>> events = new HashMap<>();
    private final Map<Long, List<JSONObject>> popupLists = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /** Per user: the contacts whose chat was cleared but stays in the chat list. */
    private final Map<Long, Set<Long>> keptChats = new HashMap<>();
    private final Map<Long, Media> media = new HashMap<>();
    private final JSONArray giftCatalog;
    private final List<GivenGift> givenGifts = new ArrayList<>();
    private final List<PhotoComment> comments = new ArrayList<>();
    /** Per photo: grows with every added or removed comment. */
    private final Map<Long, Integer> commentVersions = new HashMap<>();
    private final List<WishEntry> wishes = new ArrayList<>();
    private final List<DateAnswer> dateAnswers = new ArrayList<>();
    private final List<DateMatch> dateMatches = new ArrayList<>();
    private final Map<Long, Captcha> captchas = new HashMap<>();
    private final JSONArray offers;
    private long nextMessageId = 1;
    private long nextMediaId = 1;
    private long nextGiftId = 1;
    private long nextCommentId = 1;
    private long nextWishId = 1;
    private long nextMatchId = 1;
    private long nextEventId = 1;
    private long serverCounter;
    private long nextUserId = 1;
    private long nextPhotoId = 1;
    private String baseUrl = "";

    /** Loads the starting data (the shape of data.json). */
    public Store(JSONObject data) throws JSONException {
        config = data.optJSONObject("config") != null ? data.getJSONObject("config") : new JSONObject();
        profileForm = data.optJSONObject("profileForm") != null ? data.getJSONObject("profileForm")
                : new JSONObject().put("version", "1").put("field", new JSONArray());
        servicePrices = priceList(data.optJSONObject("servicePrices"));
        pointPrices = priceList(data.optJSONObject("pointPrices"));
        giftCatalog = Json.array(data, "gifts");
        offers = Json.array(data, "offers");
        JSONArray countryList = Json.array(data, "locations");
        for (int i = 0; i < countryList.length(); i++) {
            JSONObject c = countryList.getJSONObject(i);
            Place country = new Place(c.getLong("id"), 0, c.getString("name"), Double.NaN, Double.NaN);
            countries.put(country.id, country);
            JSONArray stateList = Json.array(c, "states");
            for (int j = 0; j < stateList.length(); j++) {
                JSONObject s = stateList.getJSONObject(j);
                Place state = new Place(s.getLong("id"), country.id, s.getString("name"), Double.NaN, Double.NaN);
                states.put(state.id, state);
                JSONArray cityList = Json.array(s, "cities");
                for (int k = 0; k < cityList.length(); k++) {
                    JSONObject t = cityList.getJSONObject(k);
                    Place city = new Place(t.getLong("id"), state.id, t.getString("name"),
                            t.getDouble("lat"), t.getDouble("lon"));
                    city.displayName = city.name + ", " + state.name + ", " + country.name;
                    cities.put(city.id, city);
                }
            }
        }
        JSONArray gifList = Json.array(data, "giphy");
        for (int i = 0; i < gifList.length(); i++) {
            JSONObject gif = gifList.getJSONObject(i);
            gifs.put(gif.getString("id"), gif);
        }
        JSONArray userList = Json.array(data, "users");
        for (int i = 0; i < userList.length(); i++) {
            loadUser(userList.getJSONObject(i));
        }
        List<Message> seeded = new ArrayList<>();
        for (int i = 0; i < userList.length(); i++) {
            loadRelations(userList.getJSONObject(i), seeded);
        }
        seeded.sort((a, b) -> a.date.compareTo(b.date));
        for (Message m : seeded) {
            Message message = new Message(nextMessageId++, m.from, m.to, m.type, m.date);
            message.text = m.text;
            message.readDate = m.readDate;
            messages.add(message);
        }
    }

    /**
     * The starting data that points at other users (after all are loaded): photo comments
     * ({@code photos[i].comments: [{"from", "text", "minutesAgo"}]}), given gifts ({@code gifts: [{"from",
     * "gift"}]}), chat messages ({@code messages: [{"to", "text", "minutesAgo", "read"}]}), a wish
     * ({@code wish: {"type", "hoursLeft"}}) and want-date yes answers ({@code wantDateYes: [ids]}).
     */
    private void loadRelations(JSONObject u, List<Message> seeded) throws JSONException {
        User user = users.get(u.getLong("id"));
        JSONArray photoList = Json.array(u, "photos");
        for (int i = 0; i < photoList.length() && i < user.photos.size(); i++) {
            Photo photo = user.photos.get(i);
            JSONArray list = Json.array(photoList.getJSONObject(i), "comments");
            for (int j = 0; j < list.length(); j++) {
                JSONObject c = list.getJSONObject(j);
                PhotoComment comment = addComment(photo, users.get(c.getLong("from")), c.getString("text"));
                comment.date = Instant.now().minusSeconds(60L * c.optInt("minutesAgo", 60));
            }
        }
        JSONArray giftList = Json.array(u, "gifts");
        for (int i = 0; i < giftList.length(); i++) {
            JSONObject g = giftList.getJSONObject(i);
            givenGifts.add(new GivenGift(nextGiftId++, g.getString("gift"), g.getLong("from"), user.id));
        }
        JSONArray messageList = Json.array(u, "messages");
        for (int i = 0; i < messageList.length(); i++) {
            JSONObject m = messageList.getJSONObject(i);
            Message message = new Message(0, user.id, m.getLong("to"), null,
                    Instant.now().minusSeconds(60L * m.optInt("minutesAgo", 10)));
            message.text = m.getString("text");
            if (m.optBoolean("read")) {
                message.readDate = message.date.plusSeconds(30);
            }
            seeded.add(message);
        }
        JSONObject wish = u.optJSONObject("wish");
        if (wish != null) {
            wishes.add(new WishEntry(nextWishId++, user.id, wish.getInt("type"),
                    Instant.now().plusSeconds(3600L * wish.optInt("hoursLeft", 24))));
        }
        JSONArray yes = Json.array(u, "wantDateYes");
        for (int i = 0; i < yes.length(); i++) {
            dateAnswers.add(new DateAnswer(user.id, yes.getLong(i), true));
        }
    }

    private static JSONObject priceList(JSONObject list) throws JSONException {
        JSONObject prices = list != null ? list : new JSONObject();
        if (!prices.has("version")) {
            prices.put("version", 1);
        }
        if (!prices.has("items")) {
            prices.put("items", new JSONArray());
        }
        return prices;
    }

    private void loadUser(JSONObject u) throws JSONException {
        long id = u.optLong("id", nextUserId);
        User user = new User(id, Instant.now().minusSeconds(86400L * u.optInt("registeredDaysAgo", 30)));
        giveProfileForm(user);
        nextUserId = Math.max(nextUserId, id + 1);
        user.email = u.getString("email").toLowerCase(Locale.ROOT);
        user.password = u.getString("password");
        user.name = u.getString("name");
        user.gender = u.getInt("gender");
        user.interestedIn = u.optString("interestedIn", null);
        user.birthday = Json.parseDate(u.getString("birthday"));
        user.height = u.optInt("height");
        user.aboutMe = u.optString("aboutMe", null);
        user.statusText = u.optString("status", null);
        if (user.statusText != null) {
            user.statusDate = user.registered;
        }
        user.ethnicity = u.optInt("ethnicity");
        user.premium = u.optBoolean("premium");
        user.tariffName = u.optString("tariff", null);
        user.tariffActive = user.tariffName != null;
        user.viewGuests = u.optBoolean("viewGuests");
        user.viewLikers = u.optBoolean("viewLikers");
        user.viewWhoFavMe = u.optBoolean("viewWhoFavMe");
        user.viewWhoLikesMe = u.optBoolean("viewWhoLikesMe");
        user.points = u.optInt("points");
        user.online = u.optBoolean("online");
        user.lastVisit = Instant.now().minusSeconds(60L * u.optInt("lastVisitMinutesAgo", 5));
        user.rating = u.optInt("rating");
        user.voteRating = (float) u.optDouble("voteRating", 0);
        user.voteCount = u.optInt("voteCount");
        user.lookAtMeBadge = u.optInt("lookAtMeBadge");
        user.lookAtMeBid = u.optInt("lookAtMeBid");
        if (user.lookAtMeBid > 0) {
            user.lookAtMeSince = user.registered;
        }
        user.blocked = u.optBoolean("blocked");
        JSONObject fields = u.optJSONObject("fields");
        if (fields != null) {
            for (java.util.Iterator<String> it = fields.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONArray values = Json.array(fields, name);
                for (int i = 0; i < values.length(); i++) {
                    String v = values.getString(i);
                    if (!user.setField(name, v, v, true)) {
                        throw new JSONException("User " + user.id + ": bad field " + name + " = " + v);
                    }
                }
            }
        }
        if (u.has("city")) {
            setCity(user, u.getLong("city"));
        }
        JSONArray photoList = Json.array(u, "photos");
        for (int i = 0; i < photoList.length(); i++) {
            JSONObject p = photoList.getJSONObject(i);
            Photo photo = newPhoto(user);
            photo.state = p.optString("state", Photo.APPROVED);
            photo.added = user.registered.plusSeconds(3600L * (i + 1));
            photo.commentsCount = p.optInt("commentsCount");
        }
        users.put(user.id, user);
    }

    // ---------------------------------------------------------------- settings

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** {@code http://127.0.0.1:<port>}: the base of the photo URLs this server hands out. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The server config flags (maintenance, wantDateEnabled, ...), live: a change shows in the next answer. */
    public JSONObject config() {
        return config;
    }

    /** The maintenance switch: while on, every API call answers UNDER_MAINTENANCE. */
    public void setMaintenance(boolean on) {
        Json.put(config, "maintenance", on);
    }

    /** {@code {"version": n, "items": [...]}} */
    public JSONObject servicePrices() {
        return servicePrices;
    }

    /** {@code {"version": n, "items": [...]}} */
    /** Store order ids already counted. */
    public java.util.Set<String> orders() {
        return orders;
    }

    public JSONObject pointPrices() {
        return pointPrices;
    }

    // ---------------------------------------------------------------- users

    public User user(long id) {
        return users.get(id);
    }

    public User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        String key = email.trim().toLowerCase(Locale.ROOT);
        for (User user : users.values()) {
            if (key.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** Every account, in the order of registration. */
    public List<User> users() {
        return Collections.unmodifiableList(new ArrayList<>(users.values()));
    }

    /** A new account with the next free id. */
    public User addUser(String email, String password, String name) {
        User user = new User(nextUserId++, Instant.now());
        user.email = email.trim().toLowerCase(Locale.ROOT);
        user.password = password;
        user.name = name;
        user.lastVisit = user.registered;
        giveProfileForm(user);
        users.put(user.id, user);
        return user;
    }

    /** The extended-profile form (version, fields with their values), all off, for a new account. */
    private void giveProfileForm(User user) {
        try {
            user.extendedVersion = profileForm.optString("version", "1");
            user.extendedFields = new JSONArray(Json.array(profileForm, "field").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Removes the account with its sessions and relations. */
    public void deleteUser(User user) {
        users.remove(user.id);
        for (List<Relation> list : relations.values()) {
            list.removeIf(r -> r.from == user.id || r.to == user.id);
        }
        events.remove(user.id);
        sessions.values().removeIf(id -> id == user.id);
        messages.removeIf(m -> m.from == user.id || m.to == user.id);
        givenGifts.removeIf(g -> g.from == user.id || g.to == user.id);
        comments.removeIf(c -> c.authorId == user.id);
        wishes.removeIf(w -> w.ownerId == user.id);
        dateAnswers.removeIf(a -> a.from == user.id || a.to == user.id);
        dateMatches.removeIf(m -> m.involves(user.id));
        captchas.remove(user.id);
    }

    /** A new approved photo at the end of the user's photos. */
    public Photo newPhoto(User owner) {
        Photo photo = new Photo(nextPhotoId++, owner.id);
        owner.photos.add(photo);
        return photo;
    }

    /** The photo with this id among every user's photos and deleted photos, or null. */
    public Photo photo(long photoId) {
        for (User user : users.values()) {
            for (List<Photo> list : List.of(user.photos, user.deletedPhotos)) {
                for (Photo photo : list) {
                    if (photo.id == photoId) {
                        return photo;
                    }
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- relations, reports, events

    /** The relations of a kind ("like", "favorite", "visit", "block"), oldest first; live list. */
    public List<Relation> relations(String kind) {
        return relations.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The relation from -> to of the kind, or null. */
    public Relation relation(String kind, long from, long to) {
        for (Relation r : relations(kind)) {
            if (r.from == from && r.to == to) {
                return r;
            }
        }
        return null;
    }

    /** Adds from -> to (or, for "visit", renews its date and marks it unseen); true when it is new. */
    public boolean relate(String kind, long from, long to) {
        Relation r = relation(kind, from, to);
        if (r != null) {
            if ("visit".equals(kind)) {
                r.date = Instant.now();
                r.seen = false;
            }
            return false;
        }
        relations(kind).add(new Relation(from, to));
        return true;
    }

    /** Removes from -> to; true when there was one. */
    public boolean unrelate(String kind, long from, long to) {
        return relations(kind).removeIf(r -> r.from == from && r.to == to);
    }

    /** The relations of the kind pointing at the user, the newest first. */
    public List<Relation> relationsTo(String kind, long to) {
        List<Relation> list = new ArrayList<>();
        for (Relation r : relations(kind)) {
            if (r.to == to) {
                list.add(0, r);
            }
        }
        return list;
    }

    /** The relations of the kind from the user, the newest first. */
    public List<Relation> relationsFrom(String kind, long from) {
        List<Relation> list = new ArrayList<>();
        for (Relation r : relations(kind)) {
            if (r.from == from) {
                list.add(0, r);
            }
        }
        return list;
    }

    /** Unseen relations of the kind pointing at the user. */
    public int unseen(String kind, long to) {
        int count = 0;
        for (Relation r : relationsTo(kind, to)) {
            count += r.seen ? 0 : 1;
        }
        return count;
    }

    /** True when either user blocked the other. */
    public boolean blockedEitherWay(long a, long b) {
        return relation("block", a, b) != null || relation("block", b, a) != null;
    }

    public List<Report> reports() {
        return reports;
    }

    public void addReport(long reporter, long target, String reason) {
        reports.add(new Report(reporter, target, reason));
    }

    /**
     * Queues an event for the user's poller: {@code {"@id", "@type", "@date", "@counter", "@text", "user"}}
     * (user = the profile of the other user, when given).
     */
    public JSONObject addEvent(long userId, String type, User other, String text) {
        JSONObject event = Json.obj("@id", nextEventId++, "@type", type, "@date", Json.dateTime(Instant.now()),
                "@counter", ++serverCounter, "@text", text);
        if (other != null) {
            Json.put(event, "user", other.toJson(baseUrl, false));
        }
        events.computeIfAbsent(userId, k -> new ArrayList<>()).add(event);
        return event;
    }

    /** Queues a popup (the app's PopupData shape, {@code "@id"} given here) for the user's poller. */
    public JSONObject addPopup(long userId, JSONObject popup) {
        Json.put(popup, "@id", String.valueOf(nextEventId++));
        popups(userId).add(popup);
        return popup;
    }

    /** The user's popups, delivered or not, oldest first; live list. */
    public List<JSONObject> popups(long userId) {
        return popupLists.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** The user's events, delivered ("@delivered") or not, oldest first; live list. */
    public List<JSONObject> events(long userId) {
        return events.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** Grows with every event: the app compares it to see that something changed. */
    public long serverCounter() {
        return serverCounter;
    }

    // ---------------------------------------------------------------- sessions

    /** Opens a session for the user and answers its token (the cookie value). */
    public String startSession(User user) {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        String token = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        sessions.put(token, user.id);
        return token;
    }

    /** The user of the session token, or null when the token is unknown or ended. */
    public User sessionUser(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    public void endSession(String token) {
        sessions.remove(token);
    }

    /** A random password or code of the given length (letters and digits). */
    public String randomCode(int length) {
        String chars = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        return code.toString();
    }

    // ---------------------------------------------------------------- outbox, installs

    /** The mails sent so far, oldest first. */
    public List<Mail> outbox() {
        return Collections.unmodifiableList(new ArrayList<>(outbox));
    }

    /** The last mail sent to the address, or null. */
    public Mail lastMailTo(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equalsIgnoreCase(email.trim())) {
                return outbox.get(i);
            }
        }
        return null;
    }

    public Mail sendMail(String to, String subject, String body) {
        Mail mail = new Mail(to, subject, body);
        outbox.add(mail);
        return mail;
    }

    /** The install reports received (the request bodies), oldest first. */
    public List<JSONObject> installs() {
        return installs;
    }

    // ---------------------------------------------------------------- locations

    public Map<Long, Place> countries() {
        return countries;
    }

    public Map<Long, Place> states() {
        return states;
    }

    public Map<Long, Place> cities() {
        return cities;
    }

    /** The city nearest to the point (great-circle distance), or null when the catalogue has none. */
    public Place nearestCity(double lat, double lon) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place city : cities.values()) {
            double d = distanceKm(lat, lon, city.lat, city.lon);
            if (d < bestDistance) {
                bestDistance = d;
                best = city;
            }
        }
        return best;
    }

    public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Puts the user in the city (its name and point); false when the city is unknown. */
    public boolean setCity(User user, long cityId) {
        Place city = cities.get(cityId);
        if (city == null) {
            return false;
        }
        user.cityId = city.id;
        user.location = city.name + ", " + countries.get(states.get(city.parentId).parentId).name;
        user.lat = city.lat;
        user.lon = city.lon;
        return true;
    }

    // ---------------------------------------------------------------- time

    /**
     * Moves time-driven state on; the server calls it before every API call. Uploads whose moderation is due
     * get approved (a "status" event for the owner).
     */
    public void tick() {
        Instant now = Instant.now();
        for (User user : users.values()) {
            for (Photo photo : user.photos) {
                if (Photo.ON_MODERATION.equals(photo.state) && photo.moderationDue != null
                        && !photo.moderationDue.isAfter(now)) {
                    moderate(photo, true);
                }
            }
        }
    }

    /** Gives an upload on moderation its verdict: approved, or not approved; the owner gets a "status" event. */
    public void moderate(Photo photo, boolean approved) {
        photo.state = approved ? Photo.APPROVED : Photo.NOT_APPROVED;
        photo.moderationDue = null;
        photo.added = Instant.now();
        JSONObject event = addEvent(photo.ownerId, "status", null,
                approved ? "Your photo has been approved." : "Your photo has not been approved.");
        Json.put(event, "@photo", photo.url(baseUrl));
        Json.put(event, "@photoId", photo.id);
    }

    // ---------------------------------------------------------------- chats

    /** Every message, oldest first; live list. */
    public List<Message> messages() {
        return messages;
    }

    /** A new message from -> to (type null = text), stored now. */
    public Message addMessage(long from, long to, String type) {
        Message message = new Message(nextMessageId++, from, to, type, Instant.now());
        messages.add(message);
        keptChats(from).remove(to);
        keptChats(to).remove(from);
        return message;
    }

    public Message message(long id) {
        for (Message m : messages) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /** The messages between the user and the contact that the user still sees, newest first. */
    public List<Message> chat(long userId, long contactId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.between(userId, contactId) && m.visibleFor(userId)) {
                list.add(0, m);
            }
        }
        return list;
    }

    /** True when any message ever went between the two (deleted or not). */
    public boolean talked(long a, long b) {
        for (Message m : messages) {
            if (m.between(a, b)) {
                return true;
            }
        }
        return false;
    }

    /** Contacts whose chat was cleared but stay listed (clearHistory); live set. */
    public Set<Long> keptChats(long userId) {
        return keptChats.computeIfAbsent(userId, k -> new HashSet<>());
    }

    /** Unread messages to the user (all contacts), those the user deleted left out. */
    public int unreadMessages(long userId) {
        int count = 0;
        for (Message m : messages) {
            count += m.to == userId && m.readDate == null && m.visibleFor(userId) ? 1 : 0;
        }
        return count;
    }

    /** A file sent in a chat (base64 of the body), kept and served under /media/. */
    public Media addMedia(User owner, String kind, String fileName, byte[] bytes) {
        String name = fileName == null ? kind : fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.equals("thumbnail.png")) {
            name = kind + ".bin";
        }
        Media file = new Media(nextMediaId++, randomCode(10).replaceAll("[^A-Za-z0-9]", "x"), owner.id, kind, name, bytes);
        media.put(file.id, file);
        return file;
    }

    public Media media(long id) {
        return media.get(id);
    }

    // ---------------------------------------------------------------- gifts

    /** The gift catalog of the data file: {@code [{"id", "name", "price", "colour"?}]}. */
    public JSONArray giftCatalog() {
        return giftCatalog;
    }

    /** The catalog entry of the id, or null. */
    public JSONObject catalogGift(String giftId) {
        for (int i = 0; i < giftCatalog.length(); i++) {
            JSONObject gift = giftCatalog.optJSONObject(i);
            if (gift != null && gift.optString("id").equals(giftId)) {
                return gift;
            }
        }
        return null;
    }

    /** Every given gift, oldest first; live list. */
    public List<GivenGift> givenGifts() {
        return givenGifts;
    }

    public GivenGift giveGift(String giftId, long from, long to) {
        GivenGift gift = new GivenGift(nextGiftId++, giftId, from, to);
        givenGifts.add(gift);
        return gift;
    }

    /** The gifts the user received, newest first. */
    public List<GivenGift> giftsTo(long userId) {
        List<GivenGift> list = new ArrayList<>();
        for (GivenGift gift : givenGifts) {
            if (gift.to == userId && users.containsKey(gift.from)) {
                list.add(0, gift);
            }
        }
        return list;
    }

    /** {@code <base>/gifts/<id>.png}, the picture of a catalog gift. */
    public String giftImageUrl(String giftId) {
        return baseUrl + "/gifts/" + giftId + ".png";
    }

    // ---------------------------------------------------------------- comments

    /** The comments of the photo, oldest first. */
    public List<PhotoComment> comments(long photoId) {
        List<PhotoComment> list = new ArrayList<>();
        for (PhotoComment c : comments) {
            if (c.photoId == photoId && users.containsKey(c.authorId)) {
                list.add(c);
            }
        }
        return list;
    }

    public PhotoComment addComment(Photo photo, User author, String text) {
        PhotoComment comment = new PhotoComment(nextCommentId++, photo.id, author.id, text);
        comments.add(comment);
        photo.commentsCount = comments(photo.id).size();
        commentVersions.merge(photo.id, 1, Integer::sum);
        return comment;
    }

    public boolean removeComment(Photo photo, long commentId) {
        boolean removed = comments.removeIf(c -> c.id == commentId && c.photoId == photo.id);
        if (removed) {
            photo.commentsCount = comments(photo.id).size();
            commentVersions.merge(photo.id, 1, Integer::sum);
        }
        return removed;
    }

    /** The version of the photo's comments: grows with every change (0 = never commented). */
    public int commentVersion(long photoId) {
        return commentVersions.getOrDefault(photoId, 0);
    }

    // ---------------------------------------------------------------- wishes

    /** Every wish made, oldest first; live list. */
    public List<WishEntry> wishes() {
        return wishes;
    }

    /** The user's active wish, or null. */
    public WishEntry activeWish(long userId) {
        for (WishEntry wish : wishes) {
            if (wish.ownerId == userId && wish.active()) {
                return wish;
            }
        }
        return null;
    }

    public WishEntry addWish(long ownerId, int type, Instant endDate) {
        WishEntry wish = new WishEntry(nextWishId++, ownerId, type, endDate);
        wishes.add(wish);
        return wish;
    }

    // ---------------------------------------------------------------- want-date

    /** Every want-date answer, oldest first; live list. */
    public List<DateAnswer> dateAnswers() {
        return dateAnswers;
    }

    /** The answer from -> to, or null. */
    public DateAnswer dateAnswer(long from, long to) {
        for (DateAnswer a : dateAnswers) {
            if (a.from == from && a.to == to) {
                return a;
            }
        }
        return null;
    }

    /** Every match, oldest first; live list. */
    public List<DateMatch> dateMatches() {
        return dateMatches;
    }

    public DateMatch addMatch(long a, long b, Instant openDate) {
        DateMatch match = new DateMatch(nextMatchId++, a, b, openDate);
        dateMatches.add(match);
        return match;
    }

    // ---------------------------------------------------------------- captcha

    /** The captcha the user has to answer, or null. */
    public Captcha captcha(long userId) {
        return captchas.get(userId);
    }

    /** A new captcha for the user (replacing an older one). */
    public Captcha newCaptcha(long userId) {
        Captcha captcha = new Captcha(randomCode(12).replaceAll("[^A-Za-z0-9]", "x"), userId,
                randomCode(5).toLowerCase(Locale.ROOT));
        captchas.put(userId, captcha);
        return captcha;
    }

    public Captcha captchaById(String id) {
        for (Captcha captcha : captchas.values()) {
            if (captcha.id.equals(id)) {
                return captcha;
            }
        }
        return null;
    }

    public void clearCaptcha(long userId) {
        captchas.remove(userId);
    }

    // ---------------------------------------------------------------- offers

    /** The offers of the data file: {@code [{"iconUrl"?, "title", "description", "points"}]}. */
    public JSONArray offers() {
        return offers;
    }

    // ---------------------------------------------------------------- giphy

    /** The Giphy entries held, by id. */
    public Map<String, JSONObject> gifs() {
        return gifs;
    }
}
