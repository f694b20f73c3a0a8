package meetserver;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): accounts and sessions
 * (register, login, logout, restorePassword, status), the own profile (profile, updateProfile,
 * deleteProfile, deleteImage, restoreImage), prices (servicePrices, pointPrices, userPrices),
 * subscription, presence (online, offline), pushToken, install and the welcome screen's teasers.
 * The shapes are those of stubs/meetserver/PROTOCOL.md.
 */
final class Accounts {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MIN_PASSWORD = 4;
    private static final int MIN_AGE = 18;
    /** LoginRequest keys kept as the account's device data. */
    private static final String[] DEVICE_KEYS = {"platform", "deviceId", "deviceName", "deviceToken", "userAgent",
            "osVersion", "versionName", "versionCode", "locale", "appLocale", "countryCode", "screenWidth",
            "screenHeight", "installReferrer", "buildFlavor", "advertisingId", "emailTypingTime",
            "passwordTypingTime", "nameTypingTime"};

    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    void register(MeetServer server) {
        server.addEndpoint("register", this::registerAccount);
        server.addEndpoint("login", this::login);
        server.addEndpoint("logout", this::logout);
        server.addEndpoint("restorePassword", this::restorePassword);
        server.addEndpoint("status", this::status);
        server.addEndpoint("profile", call -> Json.obj("profile", People.own(store, call.me())));
        server.addEndpoint("updateProfile", this::updateProfile);
        server.addEndpoint("deleteProfile", this::deleteProfile);
        server.addEndpoint("deleteImage", this::deleteImage);
        server.addEndpoint("restoreImage", this::restoreImage);
        server.addEndpoint("servicePrices", call -> prices(store.servicePrices(), call, this::pointEntry));
        server.addEndpoint("pointPrices", call -> prices(store.pointPrices(), call, this::serviceEntry));
        server.addEndpoint("userPrices", this::userPrices);
        server.addEndpoint("subscription", this::subscription);
        server.addEndpoint("online", call -> presence(call, true));
        server.addEndpoint("offline", call -> presence(call, false));
        server.addEndpoint("pushToken", this::pushToken);
        server.addEndpoint("install", this::install);
        server.addEndpoint("teasers", this::teasers);
        server.addEndpoint("buyService", this::buyService);
        server.addEndpoint("purchase", this::purchase);
    }

    // ---------------------------------------------------------------- sign up, in, out

    private JSONObject registerAccount(Call call) throws Refusal {
        String email = call.text("email") != null ? call.text("email") : call.text("login");
        String password = call.text("password") != null ? call.text("password") : call.text("secret");
        String name = call.text("name");
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw Refusal.error("Please enter a valid e-mail address.");
        }
        if (password == null || password.length() < MIN_PASSWORD) {
            throw Refusal.error("The password must have at least " + MIN_PASSWORD + " characters.");
        }
        if (name == null) {
            throw Refusal.error("Please enter your name.");
        }
        if (store.userByEmail(email) != null) {
            throw Refusal.error("This e-mail address is already registered.");
        }
        int gender = gender(call);
        if (gender == 0) {
            throw new Refusal(Status.REG_NO_GENDER, "Please choose your gender.");
        }
        LocalDate birthday = Json.parseDate(call.text("birthday"));
        if (birthday == null) {
            throw new Refusal(Status.REG_NO_BIRTHDAY, "Please enter your birthday.");
        }
        checkAge(birthday);
        User user = store.addUser(email, password, name);
        user.gender = gender;
        user.birthday = birthday;
        return signIn(call, user);
    }

    private JSONObject login(Call call) throws Refusal {
        if (call.optBoolean("registration")) {
            return registerAccount(call);
        }
        String email = call.text("email") != null ? call.text("email") : call.text("login");
        String password = call.body().optString("password", call.body().optString("secret", ""));
        User user = store.userByEmail(email);
        if (user == null || !(password.equals(user.password) || password.equals(user.resetPassword))) {
            throw Refusal.error("Wrong e-mail or password.");
        }
        if (password.equals(user.resetPassword)) {
            user.password = user.resetPassword;
        }
        user.resetPassword = null;
        // An account without gender or birthday takes them from the login body, else asks for them.
        if (user.gender == 0) {
            user.gender = gender(call);
            if (user.gender == 0) {
                throw new Refusal(Status.REG_NO_GENDER, "Please choose your gender.");
            }
        }
        if (user.birthday == null) {
            LocalDate birthday = Json.parseDate(call.text("birthday"));
            if (birthday == null) {
                throw new Refusal(Status.REG_NO_BIRTHDAY, "Please enter your birthday.");
            }
            checkAge(birthday);
            user.birthday = birthday;
        }
        return signIn(call, user);
    }

    /** The Gender id of the body when it is one of the known ids, else 0. */
    private static int gender(Call call) {
        int gender = call.optInt("gender", 0);
        return gender == Store.GENDER_MAN || gender == Store.GENDER_WOMAN ? gender : 0;
    }

    private static void checkAge(LocalDate birthday) throws Refusal {
        User probe = new User(0, Instant.now());
        probe.birthday = birthday;
        if (birthday.isAfter(LocalDate.now()) || probe.age() < MIN_AGE) {
            throw Refusal.error("You must be at least " + MIN_AGE + " years old.");
        }
    }

    /** Opens the session (cookie), keeps the device data and answers the LoginResult. */
    private JSONObject signIn(Call call, User user) {
        String token = call.startSession(user);
        for (String key : DEVICE_KEYS) {
            if (call.body().has(key)) {
                Json.put(user.device, key, call.body().opt(key));
            }
        }
        if (call.userAgent() != null) {
            Json.put(user.device, "httpUserAgent", call.userAgent());
        }
        user.online = true;
        user.lastVisit = Instant.now();
        JSONObject result = statusJson(user);
        Json.put(result, "session", Json.obj("@token", token, "@sessionKey", "s" + user.id + "-" + store.randomCode(12)));
        Json.put(result, "config", serverConfig());
        Json.put(result, "subscriptionInfo", Json.obj("@value", user.subscriptionState));
        List<JSONObject> options = new ArrayList<>();
        JSONArray optionList = Json.array(store.config(), "serviceOptions");
        for (int i = 0; i < optionList.length(); i++) {
            JSONObject o = optionList.optJSONObject(i);
            options.add(Json.obj("@id", o.optLong("id"), "@amount", o.optInt("amount"),
                    "@service", o.optString("service"), "@title", o.optString("title")));
        }
        Json.put(result, "serviceOptions", Json.wrap("item", options));
        List<JSONObject> costs = new ArrayList<>();
        JSONArray costList = Json.array(store.config(), "buttonCosts");
        for (int i = 0; i < costList.length(); i++) {
            JSONObject c = costList.optJSONObject(i);
            costs.add(Json.obj("@id", c.optString("id"), "@cost", c.optInt("cost")));
        }
        Json.put(result, "buttonCosts", Json.wrap("item", costs));
        return result;
    }

    private JSONObject logout(Call call) {
        User user = call.userOrNull();
        if (user != null) {
            user.online = false;
            user.lastVisit = Instant.now();
        }
        call.endSession();
        return null;
    }

    private JSONObject restorePassword(Call call) throws Refusal {
        String email = call.text("email") != null ? call.text("email") : call.text("login");
        if (email == null) {
            throw Refusal.error("Please enter your e-mail address.");
        }
        User user = store.userByEmail(email);
        if (user == null) {
            throw Refusal.error("No account is registered with this e-mail address.");
        }
        user.resetPassword = store.randomCode(8);
        store.sendMail(user.email, "Your new password",
                "Hello " + user.name + ",\n\nyou asked for a new password. Sign in with\n\n    "
                        + user.resetPassword + "\n\nYour old password keeps working until then.\n");
        return null;
    }

    // ---------------------------------------------------------------- status, config

    private JSONObject status(Call call) throws Refusal {
        return statusJson(call.me());
    }

    /** serverTime, profile, settings and account of the user (the common part of LoginResult and status). */
    JSONObject statusJson(User user) {
        return Json.obj("@serverTime", Json.dateTime(Instant.now()), "profile", People.own(store, user),
                "settings", settings(user), "account", account(user));
    }

    private JSONObject serverConfig() {
        JSONObject config = store.config();
        String base = store.baseUrl();
        String serviceVersion = store.servicePrices().optString("version");
        String pointVersion = store.pointPrices().optString("version");
        JSONObject json = Json.obj("@servicePricesVersion", serviceVersion,
                "@servicePricesUrl", base + "/prices/servicePrices-" + serviceVersion + ".json",
                "@pointPricesVersion", pointVersion,
                "@pointPricesUrl", base + "/prices/pointPrices-" + pointVersion + ".json",
                "@maxAudioDuration", config.optInt("maxAudioDuration", 60));
        for (String flag : new String[] {"wantDateEnabled", "wishesEnabled", "newsfeedEnabled", "adsEnabled",
                "gridAdsEnabled", "autoOpenEnabled", "audioEnabled", "videoEnabled", "readCheckEnabled"}) {
            Json.put(json, "@" + flag, config.optBoolean(flag));
        }
        return json;
    }

    private JSONObject settings(User user) {
        JSONObject config = store.config();
        return Json.obj("@autoSelectLocation", config.optBoolean("autoSelectLocation", true) && user.cityId == 0,
                "@subscriptionState", user.subscriptionState,
                "@subscribed", user.tariffActive, "@vip", user.premium, "@blocked", user.blocked,
                "@chatAllowed", config.optBoolean("chatAllowed", true) && !user.blocked,
                "@photosAllowed", config.optBoolean("photosAllowed", true) && !user.blocked,
                "@giftsAllowed", config.optBoolean("giftsAllowed", true) && !user.blocked);
    }

    JSONObject account(User user) {
        return Json.obj("@balance", user.points, "@premium", user.premium,
                "@favMeCount", store.relationsTo("favorite", user.id).size(),
                "@newFavMeCount", store.unseen("favorite", user.id),
                "@likersCount", store.relationsTo("like", user.id).size(),
                "@newLikersCount", store.unseen("like", user.id),
                "@guestsCount", store.relationsTo("visit", user.id).size(),
                "@newGuestsCount", store.unseen("visit", user.id),
                "@serverCounter", store.serverCounter(),
                "@freePoints", store.config().optInt("freePoints"),
                "@lookAtMeHeader", store.config().optString("lookAtMeHeader", null),
                "@unreadMessages", store.unreadMessages(user.id),
                "@matchCount", matches(user, false), "@newMatchCount", matches(user, true),
                "@wantDateCount", wantDateYes(user, false), "@newLikesCount", wantDateYes(user, true),
                "@wishCount", Wishes.visibleWishes(store, user).size(), "@unreadWishes", newWishes(user),
                "@wishNotifications", user.wishNotifications,
                "@unreadNewsfeed", Feed.unread(store, user), "@unreadBuzz", Feed.unread(store, user),
                "@guestLimit", store.unseen("visit", user.id), "@likeLimit", store.unseen("like", user.id),
                "@lookAtMeBid", user.lookAtMeBid, "@openMatchCredits", user.openMatchCredits,
                "wish", store.activeWish(user.id) == null ? null : Wishes.wish(store, store.activeWish(user.id), user));
    }

    /** The user's want-date matches (only those not seen yet when {@code fresh}). */
    private int matches(User user, boolean fresh) {
        int count = 0;
        for (Store.DateMatch m : store.dateMatches()) {
            if (m.involves(user.id) && store.user(m.other(user.id)) != null && !(fresh && m.seenBy.contains(user.id))) {
                count++;
            }
        }
        return count;
    }

    /** The want-date yes answers to the user (only those not seen yet when {@code fresh}). */
    private int wantDateYes(User user, boolean fresh) {
        int count = 0;
        for (Store.DateAnswer a : store.dateAnswers()) {
            if (a.to == user.id && a.yes && store.user(a.from) != null && !(fresh && a.seen)) {
                count++;
            }
        }
        return count;
    }

    /** Wishes of others the user may see, made since the user last opened the wishes. */
    private int newWishes(User user) {
        int count = 0;
        for (Store.WishEntry wish : Wishes.visibleWishes(store, user)) {
            count += user.wishesSeen == null || wish.date.isAfter(user.wishesSeen) ? 1 : 0;
        }
        return count;
    }

    // ---------------------------------------------------------------- own profile

    private JSONObject updateProfile(Call call) throws Refusal, JSONException {
        User user = call.me();
        JSONObject body = call.body();
        // Check everything first, so a refused update changes nothing.
        String name = body.has("name") ? call.text("name") : null;
        if (body.has("name") && name == null) {
            throw Refusal.error("The name must not be empty.");
        }
        LocalDate birthday = null;
        if (body.has("birthday")) {
            birthday = Json.parseDate(call.text("birthday"));
            if (birthday == null) {
                throw Refusal.error("Bad birthday.");
            }
            checkAge(birthday);
        }
        int height = user.height;
        if (body.has("height")) {
            height = body.optInt("height", -1);
            if (height != 0 && (height < 100 || height > 250)) {
                throw Refusal.error("The height must be between 100 and 250 cm.");
            }
        }
        JSONArray changes = null;
        if (body.has("fields")) {
            Object f = body.get("fields");
            JSONObject fields = f instanceof JSONObject ? (JSONObject) f : new JSONObject(String.valueOf(f));
            if (!fields.optString("version").equals(user.extendedVersion)) {
                throw Refusal.error("The profile form has changed. Please open your profile again.");
            }
            changes = Json.array(fields, "fields");
            // Tried on a copy, so that one bad change leaves the profile as it was.
            User copy = new User(user.id, user.registered);
            copy.extendedFields = new JSONArray(user.extendedFields.toString());
            for (int i = 0; i < changes.length(); i++) {
                JSONObject c = changes.getJSONObject(i);
                if (!copy.setField(c.optString("name"), c.optString("state"), c.optString("value", null),
                        c.has("on") ? c.optBoolean("on") : null)) {
                    throw Refusal.error("Bad value for " + c.optString("name") + ".");
                }
            }
            user.extendedFields = copy.extendedFields;
        }
        if (name != null) {
            user.name = name;
        }
        if (birthday != null) {
            user.birthday = birthday;
        }
        user.height = height;
        if (body.has("status")) {
            String status = call.text("status");
            user.statusText = status;
            user.statusDate = status == null ? null : Instant.now();
        }
        return Json.obj("profile", People.own(store, user));
    }

    private JSONObject deleteProfile(Call call) throws Refusal {
        User user = call.me();
        store.deleteUser(user);
        call.endSession();
        return null;
    }

    private JSONObject deleteImage(Call call) throws Refusal {
        User user = call.me();
        Photo photo = user.photo(call.requireLong("imageId"));
        if (photo == null) {
            throw Refusal.error("No such photo.");
        }
        user.photos.remove(photo);
        photo.state = Photo.REMOVED;
        user.deletedPhotos.add(photo);
        return null;
    }

    private JSONObject restoreImage(Call call) throws Refusal {
        User user = call.me();
        long id = call.requireLong("imageId");
        for (Photo photo : user.deletedPhotos) {
            if (photo.id == id) {
                user.deletedPhotos.remove(photo);
                photo.state = Photo.APPROVED;
                user.photos.add(photo);
                return null;
            }
        }
        throw Refusal.error("No such deleted photo.");
    }

    // ---------------------------------------------------------------- prices

    private interface EntryWriter {
        JSONObject write(JSONObject item);
    }

    /** The price list as {@code "prices":{"item":[...]}} with its {@code "@version"}. */
    private JSONObject prices(JSONObject list, Call call, EntryWriter writer) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray source = Json.array(list, "items");
        for (int i = 0; i < source.length(); i++) {
            items.add(writer.write(source.optJSONObject(i)));
        }
        return Json.obj("@version", list.optString("version"), "prices", Json.wrap("item", items));
    }

    /**
     * The price list behind a URL of the server config ({@code servicePrices-<version>.json},
     * {@code pointPrices-<version>.json}), or null when the name is no current list.
     */
    JSONObject priceFile(String name) {
        if (name.equals("servicePrices-" + store.servicePrices().optString("version") + ".json")) {
            return prices(store.servicePrices(), null, this::pointEntry);
        }
        if (name.equals("pointPrices-" + store.pointPrices().optString("version") + ".json")) {
            return prices(store.pointPrices(), null, this::serviceEntry);
        }
        return null;
    }

    /** A Play product for a paid service. */
    private JSONObject pointEntry(JSONObject item) {
        return Json.obj("@id", item.optLong("id"), "@productId", item.optString("productId"),
                "@serviceId", item.optString("serviceId"), "@price", item.optString("price"),
                "@title", item.optString("title"));
    }

    /** A point package (Play product) with its bonus lines. */
    private JSONObject serviceEntry(JSONObject item) {
        List<JSONObject> lines = new ArrayList<>();
        JSONArray bonus = Json.array(item, "bonusLines");
        for (int i = 0; i < bonus.length(); i++) {
            lines.add(Json.obj("$", bonus.optString(i)));
        }
        return Json.obj("@id", item.optLong("id"), "@productId", item.optString("productId"),
                "@points", item.optInt("points"), "@name", item.optString("name"),
                "@discount", item.optString("discount", null), "bonusLines", Json.wrap("item", lines));
    }

    private JSONObject userPrices(Call call) throws Refusal {
        call.me();
        if (store.user(call.requireLong("userId")) == null) {
            throw Refusal.error("No such user.");
        }
        return prices(store.pointPrices(), call, this::serviceEntry);
    }

    private JSONObject subscription(Call call) throws Refusal {
        User user = call.me();
        user.subscriptionId = call.text("contactId");
        user.subscriptionVersion = call.optInt("contactPrice", 0);
        return null;
    }

    /** Spends the option's points and switches its service on; answers the status. */
    private JSONObject buyService(Call call) throws Refusal {
        User user = call.me();
        long optionId = call.requireLong("optionId");
        JSONArray options = Json.array(store.config(), "serviceOptions");
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option == null || option.optLong("id") != optionId) {
                continue;
            }
            int amount = option.optInt("amount");
            if (user.points < amount) {
                throw Refusal.error("You do not have enough points: " + amount + " needed, " + user.points + " left.");
            }
            String service = option.optString("service");
            grant(user, service, amount);
            user.points -= amount;
            if ("LOOK_AT_ME".equals(service)) {
                LookAtMe.bidRaised(store, user);
            }
            return statusJson(user);
        }
        throw Refusal.error("No such service option.");
    }

    /** Switches a paid service on for the user; a LOOK_AT_ME bid grows by the amount. */
    private static void grant(User user, String service, int amount) throws Refusal {
        switch (service) {
            case "VIEW_GUESTS":
                user.viewGuests = true;
                break;
            case "VIEW_LIKERS":
                user.viewLikers = true;
                break;
            case "VIEW_FAV_ME":
                user.viewWhoFavMe = true;
                break;
            case "VIEW_LIKES_ME_WANT_DATE":
                user.viewWhoLikesMe = true;
                break;
            case "LOOK_AT_ME":
                user.lookAtMeBid += amount;
                break;
            case "OPEN_WANT_DATE_MATCH":
                user.openMatchCredits++;
                break;
            case "PREMIUM":
                user.premium = true;
                break;
            default:
                throw Refusal.error("This service cannot be bought here: " + service);
        }
    }

    /**
     * A store purchase the app reports: a point pack adds its points, a service product switches its
     * service on. Each order counts once. Answers the status.
     */
    private JSONObject purchase(Call call) throws Refusal {
        User user = call.me();
        String productId = call.text("productId");
        String orderId = call.text("orderId");
        if (orderId == null || orderId.isEmpty() || !store.orders().add(orderId)) {
            throw Refusal.error("This purchase was already counted.");
        }
        JSONObject points = find(store.pointPrices(), productId);
        JSONObject service = find(store.servicePrices(), productId);
        if (points != null) {
            user.points += points.optInt("points");
        } else if (service != null) {
            grant(user, service.optString("serviceId"), 0);
        } else {
            store.orders().remove(orderId);
            throw Refusal.error("Unknown product: " + productId);
        }
        return statusJson(user);
    }

    private static JSONObject find(JSONObject priceList, String productId) {
        JSONArray items = Json.array(priceList, "items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && item.optString("productId").equals(productId)) {
                return item;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- presence, device

    private JSONObject presence(Call call, boolean online) throws Refusal {
        User user = call.me();
        user.online = online;
        user.lastVisit = Instant.now();
        return null;
    }

    private JSONObject pushToken(Call call) throws Refusal {
        User user = call.me();
        user.pushToken = call.requireText("token");
        return null;
    }

    private JSONObject install(Call call) throws Refusal {
        call.requireText("appKey");
        JSONObject report = new JSONObject();
        for (String key : new String[] {"userId", "appKey", "appVersion", "deviceKey", "referrer", "partnerCode",
                "countryCode", "userAgent", "buildCode"}) {
            Json.put(report, key, call.text(key));
        }
        Json.put(report, "date", Json.dateTime(Instant.now()));
        store.installs().add(report);
        return null;
    }

    /** Up to 6 main photos of other users, the most recently seen first. */
    private JSONObject teasers(Call call) {
        User me = call.userOrNull();
        List<User> users = new ArrayList<>(store.users());
        users.sort(Comparator.comparing((User u) -> u.lastVisit, Comparator.nullsLast(Comparator.reverseOrder())));
        List<JSONObject> images = new ArrayList<>();
        for (User user : users) {
            Photo main = user.mainPhoto();
            if (main != null && user != me && images.size() < 6) {
                images.add(main.toJson(store.baseUrl()));
            }
        }
        return Json.obj("list", Json.wrap("item", images));
    }
}
