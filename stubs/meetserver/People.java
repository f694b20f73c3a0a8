package meetserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): other people and the relations
 * to them: search, searchPage, user (a visit), like/unlike, addFavorite/removeFavorite, block/unblock,
 * reportUser, and the lists guests, likers, favorites, followers with their buy-dialog previews (favMe,
 * likersPreview, guestsPreview). The paid lists answer SERVICE_NOT_PAID without their flag. Shapes as in
 * stubs/meetserver/PROTOCOL.md.
 */
final class People {
    private static final List<String> REASONS = Arrays.asList("sexualContent", "aggressiveContent",
            "abusiveContent", "dangerousContent", "copyrightInfringement", "spamContent", "ageRestrictions");

    /** Received gifts shown in a profile. */
    private static final int PROFILE_GIFTS = 10;

    private final Store store;

    People(Store store) {
        this.store = store;
    }

    void register(MeetServer server) {
        server.addEndpoint("search", this::search);
        server.addEndpoint("searchPage", this::searchPage);
        server.addEndpoint("user", this::user);
        server.addEndpoint("like", call -> relate(call, "like", "likeMe", true));
        server.addEndpoint("unlike", call -> relate(call, "like", null, false));
        server.addEndpoint("addFavorite", call -> relate(call, "favorite", "favMe", true));
        server.addEndpoint("removeFavorite", call -> relate(call, "favorite", null, false));
        server.addEndpoint("block", call -> relate(call, "block", null, true));
        server.addEndpoint("unblock", call -> relate(call, "block", null, false));
        server.addEndpoint("reportUser", this::report);
        server.addEndpoint("guests", call -> guests(call, true));
        server.addEndpoint("guestsPreview", call -> guests(call, false));
        server.addEndpoint("likers", call -> list(call, "like", "viewLikers", "items", "@totalCount"));
        server.addEndpoint("likersPreview", call -> list(call, "like", null, "users", null));
        server.addEndpoint("favorites", this::favorites);
        server.addEndpoint("followers", call -> list(call, "favorite", "viewWhoFavMe", "users", "@total"));
        server.addEndpoint("favMe", call -> list(call, "favorite", null, "users", null));
    }

    // ---------------------------------------------------------------- profiles

    /** The own profile with its counters. */
    static JSONObject own(Store store, User user) {
        JSONObject json = user.toJson(store.baseUrl(), true);
        gifts(store, json, user, user);
        Json.put(json, "counters", Json.obj("@guests", store.relationsTo("visit", user.id).size(),
                "@favsMe", store.relationsTo("favorite", user.id).size(),
                "@likers", store.relationsTo("like", user.id).size()));
        Json.put(json, "likes", Json.obj("@count", store.relationsTo("like", user.id).size(), "@liked", false));
        Json.put(json, "@bidPoints", user.lookAtMeBid);
        return json;
    }

    /** Another user's profile as the viewer sees it. */
    static JSONObject profile(Store store, User user, User viewer) {
        if (user == viewer) {
            return own(store, user);
        }
        JSONObject json = user.toJson(store.baseUrl(), false);
        gifts(store, json, user, viewer);
        Json.put(json, "counters", Json.obj("@guests", store.relationsTo("visit", user.id).size(),
                "@favsMe", store.relationsTo("favorite", user.id).size(),
                "@likers", store.relationsTo("like", user.id).size()));
        Json.put(json, "extendedProfile", Json.obj("@version", user.extendedVersion, "field", filledFields(user)));
        Store.Place city = store.cities().get(user.cityId);
        if (city != null) {
            // The user screen's header: "city, country" (the country's name from the location catalogue).
            Json.put(json, "@city", city.name);
            Json.put(json, "@countryId", store.states().get(city.parentId).parentId);
        }
        Json.put(json, "@myFavourite", store.relation("favorite", viewer.id, user.id) != null);
        Json.put(json, "@inBlackList", store.relation("block", viewer.id, user.id) != null);
        Json.put(json, "likes", Json.obj("@count", store.relationsTo("like", user.id).size(),
                "@liked", store.relation("like", viewer.id, user.id) != null));
        if (!Double.isNaN(user.lat) && !Double.isNaN(viewer.lat)) {
            Json.put(json, "@distance", Math.round(Store.distanceKm(viewer.lat, viewer.lon, user.lat, user.lon)));
        }
        return json;
    }

    /** The extended fields the user has filled in, each with only its chosen (or written) values. */
    private static org.json.JSONArray filledFields(User user) {
        org.json.JSONArray filled = new org.json.JSONArray();
        for (int i = 0; i < user.extendedFields.length(); i++) {
            JSONObject field = user.extendedFields.optJSONObject(i);
            if (field == null || !field.optBoolean("@on")) {
                continue;
            }
            org.json.JSONArray values = Json.array(field, "value");
            List<JSONObject> chosen = new ArrayList<>();
            for (int j = 0; j < values.length(); j++) {
                if (values.optJSONObject(j) != null && values.optJSONObject(j).optBoolean("@on")) {
                    chosen.add(values.optJSONObject(j));
                }
            }
            filled.put(Json.obj("@id", field.optString("@id"), "@caption", field.optString("@caption"),
                    "@type", field.optString("@type"), "@on", true, "value", new org.json.JSONArray(chosen)));
        }
        return filled;
    }

    /** The received gifts of the profile: {@code @giftsCount} and the newest {@value #PROFILE_GIFTS} ({@code gifts.gift}). */
    private static void gifts(Store store, JSONObject json, User user, User viewer) {
        List<Store.GivenGift> all = store.giftsTo(user.id);
        List<JSONObject> gifts = new ArrayList<>();
        for (Store.GivenGift given : all.subList(0, Math.min(all.size(), PROFILE_GIFTS))) {
            gifts.add(Gifts.gift(store, given, viewer));
        }
        Json.put(json, "@giftsCount", all.size());
        Json.put(json, "gifts", Json.wrap("gift", gifts));
    }

    /** The user the body's userId names, other than the caller and not deleted. */
    private User other(Call call, User me) throws Refusal {
        User user = store.user(call.requireLong("userId"));
        if (user == null) {
            throw Refusal.error("This user does not exist any more.");
        }
        if (user == me) {
            throw Refusal.error("That is your own profile.");
        }
        return user;
    }

    // ---------------------------------------------------------------- search

    /** Everyone I may see: not me, of the gender I look for, not blocked either way. */
    static List<User> candidates(Store store, User me, String sortType) {
        List<User> list = new ArrayList<>();
        int wanted = me.interestedIn != null ? genderOf(me.interestedIn)
                : me.gender == Store.GENDER_MAN ? Store.GENDER_WOMAN : Store.GENDER_MAN;
        for (User user : store.users()) {
            if (user != me && (wanted == Store.GENDER_BOTH || user.gender == wanted)
                    && !store.blockedEitherWay(me.id, user.id)) {
                list.add(user);
            }
        }
        Comparator<User> order;
        if ("new".equals(sortType)) {
            order = Comparator.comparing((User u) -> u.registered).reversed();
        } else if ("topLiked".equals(sortType)) {
            order = Comparator.comparing((User u) -> store.relationsTo("like", u.id).size()).reversed();
        } else {
            order = Comparator.comparing((User u) -> !u.online).thenComparing(u -> distance(me, u));
        }
        list.sort(order.thenComparing(u -> u.id));
        return list;
    }

    private static int genderOf(String name) {
        switch (name.toUpperCase()) {
            case "MAN":
                return Store.GENDER_MAN;
            case "WOMAN":
                return Store.GENDER_WOMAN;
            default:
                return Store.GENDER_BOTH;
        }
    }

    private static double distance(User a, User b) {
        if (Double.isNaN(a.lat) || Double.isNaN(b.lat)) {
            return Double.MAX_VALUE;
        }
        return Store.distanceKm(a.lat, a.lon, b.lat, b.lon);
    }

    private JSONObject search(Call call) throws Refusal {
        User me = call.me();
        String sortType = call.text("sortType") != null ? call.text("sortType") : "default";
        me.lastSortType = sortType;
        List<User> all = candidates(store, me, sortType);
        int offset = Math.max(0, call.optInt("offset", 0));
        int limit = call.limit();
        List<JSONObject> users = new ArrayList<>();
        List<JSONObject> separators = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            User user = all.get(i);
            if ("default".equals(sortType) && (i == 0 || all.get(i - 1).online != user.online)) {
                separators.add(Json.obj("@id", i, "@text", user.online ? "Online now" : "Recently online"));
            }
            users.add(profile(store, user, me));
        }
        return Json.obj("@totalCount", all.size(), "users", Json.wrap("item", users),
                "separators", Json.wrap("item", separators));
    }

    private JSONObject searchPage(Call call) throws Refusal {
        User me = call.me();
        List<User> all = candidates(store, me, me.lastSortType);
        int offset = Math.max(0, call.optInt("offset", 0));
        List<JSONObject> items = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + call.limit()); i++) {
            items.add(profile(store, all.get(i), me));
        }
        int next = offset + items.size();
        return Json.obj("@nextPage", next < all.size() ? next : 0, "items", Json.wrap("item", items));
    }

    // ---------------------------------------------------------------- visits and relations

    private JSONObject user(Call call) throws Refusal {
        User me = call.me();
        User user = store.user(call.requireLong("userId"));
        if (user == null) {
            throw Refusal.error("This user does not exist any more.");
        }
        if (user != me && store.relation("block", user.id, me.id) == null) {
            store.relate("visit", me.id, user.id);
            store.addEvent(user.id, "viewMe", me, me.name + " looked at your profile");
        }
        return Json.obj("user", profile(store, user, me));
    }

    private JSONObject relate(Call call, String kind, String eventType, boolean on) throws Refusal {
        User me = call.me();
        User user = other(call, me);
        if (on) {
            if (!"block".equals(kind) && store.blockedEitherWay(me.id, user.id)) {
                throw Refusal.error("You cannot do this with a blocked user.");
            }
            if (store.relate(kind, me.id, user.id) && eventType != null) {
                store.addEvent(user.id, eventType, me, null);
            }
        } else {
            store.unrelate(kind, me.id, user.id);
        }
        return null;
    }

    private JSONObject report(Call call) throws Refusal {
        User me = call.me();
        User user = other(call, me);
        String reason = call.requireText("reason");
        if (!REASONS.contains(reason)) {
            throw Refusal.error("Unknown reason: " + reason);
        }
        store.addReport(me.id, user.id, reason);
        return null;
    }

    // ---------------------------------------------------------------- lists

    /** A page of a list; page/limit of the body. */
    static <T> List<T> page(Call call, List<T> all) {
        int from = Math.min(all.size(), (call.page() - 1) * call.limit());
        return all.subList(from, Math.min(all.size(), from + call.limit()));
    }

    /** Relations of the kind pointing at me, not blocked by me. */
    private List<Store.Relation> towardsMe(String kind, User me) {
        List<Store.Relation> list = store.relationsTo(kind, me.id);
        list.removeIf(r -> store.user(r.from) == null || store.relation("block", me.id, r.from) != null);
        return list;
    }

    private JSONObject guests(Call call, boolean paid) throws Refusal {
        User me = call.me();
        if (paid && !me.viewGuests) {
            throw new Refusal(Status.SERVICE_NOT_PAID, "Buy the service to see your guests.");
        }
        List<Store.Relation> all = towardsMe("visit", me);
        List<JSONObject> items = new ArrayList<>();
        for (Store.Relation r : page(call, all)) {
            JSONObject user = profile(store, store.user(r.from), me);
            items.add(paid ? Json.obj("@date", Json.dateTime(r.date), "@new", !r.seen, "user", user)
                    : Json.obj("user", user));
            if (paid) {
                r.seen = true;
            }
        }
        return paid ? Json.obj("@totalCount", all.size(), "items", Json.wrap("item", items))
                : Json.obj("guests", Json.wrap("item", items));
    }

    /**
     * Users whose relation of the kind points at me; {@code flag} names the paid flag (null: a preview,
     * no check), {@code key} the list's key, {@code totalKey} the total's key (null: none).
     */
    private JSONObject list(Call call, String kind, String flag, String key, String totalKey) throws Refusal {
        User me = call.me();
        boolean paid = flag == null || ("viewLikers".equals(flag) ? me.viewLikers : me.viewWhoFavMe);
        if (!paid) {
            throw new Refusal(Status.SERVICE_NOT_PAID, "Buy the service to see this list.");
        }
        List<Store.Relation> all = towardsMe(kind, me);
        List<JSONObject> users = new ArrayList<>();
        for (Store.Relation r : page(call, all)) {
            users.add(profile(store, store.user(r.from), me));
            if (flag != null) {
                r.seen = true;
            }
        }
        JSONObject json = Json.obj(key, Json.wrap("item", users));
        return totalKey == null ? json : Json.put(json, totalKey, all.size());
    }

    private JSONObject favorites(Call call) throws Refusal {
        User me = call.me();
        List<Store.Relation> all = store.relationsFrom("favorite", me.id);
        all.removeIf(r -> store.user(r.to) == null);
        List<JSONObject> users = new ArrayList<>();
        for (Store.Relation r : page(call, all)) {
            JSONObject user = profile(store, store.user(r.to), me);
            Json.put(user, "@addTime", Json.dateTime(r.date));
            users.add(user);
        }
        return Json.obj("@totalCount", all.size(), "items", Json.wrap("item", users));
    }
}
