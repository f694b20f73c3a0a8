package meetserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): "look at me", the list of
 * the people who bid points to stand at its top (the bid is raised with buyService of a LOOK_AT_ME option).
 * lookAtMe answers my bid, a page of the bidders I may see (and me), highest bid first, the earlier bidder
 * first on a tie, each with {@code @bidPoints}. Shapes as in stubs/meetserver/PROTOCOL.md.
 */
final class LookAtMe {
    private final Store store;

    LookAtMe(Store store) {
        this.store = store;
    }

    void register(MeetServer server) {
        server.addEndpoint("lookAtMe", this::page);
    }

    /** The bidders, in ranking order; {@code viewer} null = everyone, else the people the viewer may see and the viewer. */
    static List<User> ranking(Store store, User viewer) {
        List<User> list = new ArrayList<>();
        List<User> visible = viewer == null ? store.users() : People.candidates(store, viewer, "default");
        for (User user : store.users()) {
            if (user.lookAtMeBid > 0 && (user == viewer || visible.contains(user))) {
                list.add(user);
            }
        }
        list.sort(Comparator.comparing((User u) -> -u.lookAtMeBid)
                .thenComparing(u -> u.lookAtMeSince == null ? Instant.MAX : u.lookAtMeSince));
        return list;
    }

    /** After a bid: the user becomes "first at look at me" (a newsfeed item) when now at the top. */
    static void bidRaised(Store store, User user) {
        if (user.lookAtMeSince == null) {
            user.lookAtMeSince = Instant.now();
        }
        List<User> all = ranking(store, null);
        if (!all.isEmpty() && all.get(0) == user) {
            user.firstAtLookAtMe = Instant.now();
        }
    }

    private JSONObject page(Call call) throws Refusal {
        User me = call.me();
        List<User> all = ranking(store, me);
        int offset = Math.max(0, call.optInt("offset", 0));
        List<JSONObject> users = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + call.limit()); i++) {
            User user = all.get(i);
            JSONObject json = People.profile(store, user, me);
            Json.put(json, "@bidPoints", user.lookAtMeBid);
            Json.put(json, "@position", i + 1);
            users.add(json);
        }
        return Json.obj("@points", me.lookAtMeBid, "@count", users.size(), "@total", all.size(),
                "@position", all.indexOf(me) + 1, "users", Json.wrap("item", users));
    }
}
