package meetserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): wishes ("let's eat / listen
 * to music / see a movie / have a drink / take a walk", the app's Wish type ids 1..5). wishes (the active
 * wishes of the people I may see, newest first, plus my own as {@code "myWish"}), makeWish (one active wish
 * per user, open for config {@code wishHours}; people who may see me and want wish notifications get a
 * "text" event with the wish), cancelWish, joinWish (a wish message in the owner's chat, once per wish) and
 * wishNotifications. Shapes as in stubs/meetserver/PROTOCOL.md.
 */
final class Wishes {
    private final Store store;

    Wishes(Store store) {
        this.store = store;
    }

    void register(MeetServer server) {
        server.addEndpoint("wishes", this::list);
        server.addEndpoint("makeWish", this::make);
        server.addEndpoint("cancelWish", this::cancel);
        server.addEndpoint("joinWish", this::join);
        server.addEndpoint("wishNotifications", call -> {
            User me = call.me();
            if (!call.body().has("enabled")) {
                throw Refusal.error("Missing enabled.");
            }
            me.wishNotifications = call.optBoolean("enabled");
            return Json.obj("@enabled", me.wishNotifications);
        });
    }

    static JSONObject wish(Store store, Store.WishEntry wish, User viewer) {
        User owner = store.user(wish.ownerId);
        return Json.obj("@id", wish.id, "@wishId", wish.id, "@type", wish.type, "@date", Json.dateTime(wish.date),
                "@endDate", Json.dateTime(wish.endDate), "@active", wish.active(),
                "@joined", wish.joined.contains(viewer.id), "@joinedCount", wish.joined.size(),
                "user", owner == null ? null : People.profile(store, owner, viewer));
    }

    /** Active wishes of the people the user may see, newest first. */
    static List<Store.WishEntry> visibleWishes(Store store, User me) {
        List<User> people = People.candidates(store, me, "new");
        List<Store.WishEntry> list = new ArrayList<>();
        for (Store.WishEntry wish : store.wishes()) {
            if (wish.active() && people.contains(store.user(wish.ownerId))) {
                list.add(0, wish);
            }
        }
        return list;
    }

    private JSONObject list(Call call) throws Refusal {
        User me = call.me();
        List<JSONObject> items = new ArrayList<>();
        for (Store.WishEntry wish : visibleWishes(store, me)) {
            items.add(wish(store, wish, me));
        }
        me.wishesSeen = Instant.now();
        Store.WishEntry mine = store.activeWish(me.id);
        return Json.obj("wishes", Json.wrap("item", items), "myWish", mine == null ? null : wish(store, mine, me),
                "@wishNotifications", me.wishNotifications);
    }

    private JSONObject make(Call call) throws Refusal {
        User me = call.me();
        int type = (int) call.requireLong("type");
        if (type < 1 || type >= Chats.WISH_TYPES.length) {
            throw Refusal.error("Unknown wish type: " + type);
        }
        if (me.blocked) {
            throw Refusal.error("You cannot make wishes at the moment.");
        }
        if (store.activeWish(me.id) != null) {
            throw Refusal.error("You already have a wish. Cancel it to make another one.");
        }
        Store.WishEntry wish = store.addWish(me.id, type,
                Instant.now().plusSeconds(3600L * store.config().optInt("wishHours", 24)));
        for (User user : store.users()) {
            if (user != me && user.wishNotifications && People.candidates(store, user, "new").contains(me)) {
                JSONObject event = store.addEvent(user.id, "text", me, me.name + " has made a wish.");
                Json.put(event, "wish", wish(store, wish, user));
            }
        }
        return Json.obj("wish", wish(store, wish, me));
    }

    private Store.WishEntry find(Call call) throws Refusal {
        long id = call.requireLong("wishId");
        for (Store.WishEntry wish : store.wishes()) {
            if (wish.id == id) {
                return wish;
            }
        }
        throw Refusal.error("This wish does not exist any more.");
    }

    private JSONObject cancel(Call call) throws Refusal {
        User me = call.me();
        Store.WishEntry wish = find(call);
        if (wish.ownerId != me.id) {
            throw Refusal.error("This is not your wish.");
        }
        if (!wish.active()) {
            throw Refusal.error("This wish has already ended.");
        }
        wish.cancelled = true;
        return null;
    }

    private JSONObject join(Call call) throws Refusal {
        User me = call.me();
        Store.WishEntry wish = find(call);
        User owner = store.user(wish.ownerId);
        if (owner == null || !wish.active()) {
            throw Refusal.error("This wish has already ended.");
        }
        if (owner == me) {
            throw Refusal.error("You cannot join your own wish.");
        }
        if (wish.joined.contains(me.id)) {
            throw Refusal.error("You have already joined this wish.");
        }
        Chats.checkCanWrite(store, me, owner);
        wish.joined.add(me.id);
        Message message = Chats.deliver(store, store.addMessage(me.id, owner.id, Chats.WISH_TYPES[wish.type]));
        return Json.obj("message", message.toJson(me.id));
    }
}
