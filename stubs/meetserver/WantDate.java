package meetserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): "want a date?". wantDateUsers
 * (people I may see and have not answered yet), wantDateAnswer (yes/no; two yeses make a match and a "match"
 * event for both, a lone yes a "text" event), wantDateMatches (mine, newest first; the other user
 * shows only once the match is open: after config {@code matchDelayHours}, at once for premium users, or
 * when paid with openWantDateMatch: an OPEN_WANT_DATE_MATCH credit bought with buyService, else the
 * option's amount in points, ERROR when short), wantDateLikes (who said yes to me; SERVICE_NOT_PAID without
 * viewWhoLikesMe or premium) and its unpaid teaser wantDateLikesPreview. Shapes as in
 * stubs/meetserver/PROTOCOL.md.
 */
final class WantDate {
    private static final int USERS_PER_CALL = 20;

    private final Store store;

    WantDate(Store store) {
        this.store = store;
    }

    void register(MeetServer server) {
        server.addEndpoint("wantDateUsers", this::users);
        server.addEndpoint("wantDateAnswer", this::answer);
        server.addEndpoint("wantDateMatches", this::matches);
        server.addEndpoint("openWantDateMatch", this::open);
        server.addEndpoint("wantDateLikes", this::likes);
        server.addEndpoint("wantDateLikesPreview", this::likesPreview);
    }

    /** True when the viewer may see who the match is. */
    static boolean isOpen(Store.DateMatch match, User viewer) {
        return viewer.premium || match.openedBy.contains(viewer.id) || !match.openDate.isAfter(Instant.now());
    }

    static JSONObject match(Store store, Store.DateMatch match, User viewer) {
        User other = store.user(match.other(viewer.id));
        boolean open = isOpen(match, viewer);
        return Json.obj("@id", match.id, "@matchDate", Json.dateTime(match.date),
                "@delayDate", Json.dateTime(match.openDate), "@opened", open,
                "@gender", other == null ? null : other.gender,
                "user", open && other != null ? People.profile(store, other, viewer) : null);
    }

    private JSONObject users(Call call) throws Refusal {
        User me = call.me();
        List<JSONObject> users = new ArrayList<>();
        for (User user : People.candidates(store, me, "default")) {
            if (users.size() < USERS_PER_CALL && store.dateAnswer(me.id, user.id) == null) {
                users.add(People.profile(store, user, me));
            }
        }
        return Json.obj("users", Json.wrap("item", users), "@total", users.size());
    }

    private JSONObject answer(Call call) throws Refusal {
        User me = call.me();
        User user = store.user(call.requireLong("userId"));
        if (user == null || user == me) {
            throw Refusal.error(user == null ? "This user does not exist any more." : "That is your own profile.");
        }
        String text = call.requireText("answer");
        if (!"yes".equals(text) && !"no".equals(text)) {
            throw Refusal.error("The answer is yes or no.");
        }
        if (store.blockedEitherWay(me.id, user.id)) {
            throw Refusal.error("You cannot do this with a blocked user.");
        }
        boolean yes = "yes".equals(text);
        store.dateAnswers().removeIf(a -> a.from == me.id && a.to == user.id);
        store.dateAnswers().add(new Store.DateAnswer(me.id, user.id, yes));
        if (!yes) {
            return null;
        }
        Store.DateAnswer theirs = store.dateAnswer(user.id, me.id);
        if (theirs == null || !theirs.yes) {
            store.addEvent(user.id, "text", null, "Someone wants a date with you.");
            return null;
        }
        for (Store.DateMatch m : store.dateMatches()) {
            if (m.involves(me.id) && m.involves(user.id)) {
                return Json.obj("@message", "You already have a match with " + user.name + ".");
            }
        }
        Store.DateMatch match = store.addMatch(me.id, user.id,
                Instant.now().plusSeconds(3600L * store.config().optInt("matchDelayHours", 24)));
        for (User side : new User[] {me, user}) {
            User other = side == me ? user : me;
            boolean open = isOpen(match, side);
            JSONObject event = store.addEvent(side.id, "match", open ? other : null,
                    open ? "You and " + other.name + " want a date!" : "You have a new match!");
            Json.put(event, "match", match(store, match, side));
        }
        return Json.obj("@message", "It's a match!", "match", match(store, match, me));
    }

    private JSONObject matches(Call call) throws Refusal {
        User me = call.me();
        List<Store.DateMatch> mine = new ArrayList<>();
        for (Store.DateMatch m : store.dateMatches()) {
            if (m.involves(me.id) && store.user(m.other(me.id)) != null) {
                mine.add(0, m);
            }
        }
        int offset = Math.max(0, call.optInt("offset", 0));
        List<JSONObject> items = new ArrayList<>();
        for (int i = offset; i < Math.min(mine.size(), offset + call.limit()); i++) {
            mine.get(i).seenBy.add(me.id);
            items.add(match(store, mine.get(i), me));
        }
        return Json.obj("@hasMore", offset + items.size() < mine.size(), "@total", mine.size(),
                "matches", Json.wrap("item", items));
    }

    private JSONObject open(Call call) throws Refusal {
        User me = call.me();
        long id = call.requireLong("matchId");
        Store.DateMatch match = null;
        for (Store.DateMatch m : store.dateMatches()) {
            if (m.id == id && m.involves(me.id)) {
                match = m;
            }
        }
        if (match == null || store.user(match.other(me.id)) == null) {
            throw Refusal.error("This match does not exist any more.");
        }
        if (!isOpen(match, me)) {
            if (me.openMatchCredits > 0) {
                me.openMatchCredits--;
            } else {
                Points.spend(store, me, Points.serviceCost(store, "OPEN_WANT_DATE_MATCH", 20));
            }
            match.openedBy.add(me.id);
        }
        return Json.obj("match", match(store, match, me), "@balance", me.points);
    }

    /** The yes answers to me from users that still exist and are not blocked by me, newest first. */
    private List<Store.DateAnswer> yesToMe(User me) {
        List<Store.DateAnswer> list = new ArrayList<>();
        for (Store.DateAnswer a : store.dateAnswers()) {
            if (a.to == me.id && a.yes && store.user(a.from) != null && store.relation("block", me.id, a.from) == null) {
                list.add(0, a);
            }
        }
        return list;
    }

    private JSONObject likes(Call call) throws Refusal {
        User me = call.me();
        if (!me.viewWhoLikesMe && !me.premium) {
            throw new Refusal(Status.SERVICE_NOT_PAID, "Buy the service to see who wants a date with you.");
        }
        List<Store.DateAnswer> all = yesToMe(me);
        int offset = Math.max(0, call.optInt("offset", 0));
        List<JSONObject> items = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + call.limit()); i++) {
            Store.DateAnswer a = all.get(i);
            a.seen = true;
            items.add(Json.obj("@date", Json.dateTime(a.date), "user", People.profile(store, store.user(a.from), me)));
        }
        return Json.obj("@hasMore", offset + items.size() < all.size(), "@total", all.size(),
                "items", Json.wrap("item", items));
    }

    private JSONObject likesPreview(Call call) throws Refusal {
        User me = call.me();
        List<JSONObject> items = new ArrayList<>();
        for (Store.DateAnswer a : People.page(call, yesToMe(me))) {
            items.add(Json.obj("user", People.profile(store, store.user(a.from), me)));
        }
        return Json.obj("likers", Json.wrap("item", items));
    }
}
