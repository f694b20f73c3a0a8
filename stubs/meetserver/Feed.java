package meetserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): the newsfeed ("buzz"), made
 * from the state of the people I may see and mine: registrations, status changes, approved photos, gifts
 * sent and coming first at look-at-me, newest first. feed pages it by offset (photosOnly: photos only);
 * reading the first page marks the feed read (the {@code @unreadNewsfeed} counter). Shapes as in
 * stubs/meetserver/PROTOCOL.md.
 */
final class Feed {
    private final Store store;

    Feed(Store store) {
        this.store = store;
    }

    void register(MeetServer server) {
        server.addEndpoint("feed", this::page);
    }

    /** One item and its time (for sorting). */
    private static final class Item {
        final Instant date;
        final JSONObject json;

        Item(Instant date, JSONObject json) {
            this.date = date;
            this.json = json;
        }
    }

    /** Every item the viewer may see, newest first. */
    private static List<Item> items(Store store, User viewer, boolean photosOnly) {
        List<User> people = new ArrayList<>(People.candidates(store, viewer, "new"));
        people.add(viewer);
        List<Item> items = new ArrayList<>();
        String base = store.baseUrl();
        for (User user : people) {
            JSONObject profile = People.profile(store, user, viewer);
            for (Photo photo : user.photos) {
                if (Photo.APPROVED.equals(photo.state)) {
                    items.add(new Item(photo.added, Json.obj("@id", 3_000_000_000L + photo.id, "@type", "photo",
                            "@date", Json.dateTime(photo.added), "@text", user.name + " added a photo",
                            "@imageUrl", photo.url(base), "@photoId", photo.id, "user", profile)));
                }
            }
            if (photosOnly) {
                continue;
            }
            items.add(new Item(user.registered, Json.obj("@id", 1_000_000_000L + user.id, "@type", "registration",
                    "@date", Json.dateTime(user.registered), "@text", user.name + " has joined", "user", profile)));
            if (user.statusText != null && user.statusDate != null) {
                items.add(new Item(user.statusDate, Json.obj("@id", 2_000_000_000L + user.id, "@type", "status",
                        "@date", Json.dateTime(user.statusDate), "@text", user.statusText, "user", profile)));
            }
            if (user.firstAtLookAtMe != null) {
                items.add(new Item(user.firstAtLookAtMe, Json.obj("@id", 5_000_000_000L + user.id,
                        "@type", "lookAtMe", "@date", Json.dateTime(user.firstAtLookAtMe),
                        "@text", user.name + " is first at look at me", "@link", "lookatme",
                        "user", Json.put(People.profile(store, user, viewer), "@bidPoints", user.lookAtMeBid))));
            }
        }
        if (!photosOnly) {
            for (Store.GivenGift gift : store.givenGifts()) {
                User from = store.user(gift.from);
                User to = store.user(gift.to);
                if (from != null && to != null && people.contains(from) && !store.blockedEitherWay(viewer.id, to.id)) {
                    JSONObject catalog = store.catalogGift(gift.giftId);
                    items.add(new Item(gift.date, Json.obj("@id", 4_000_000_000L + gift.id, "@type", "gift",
                            "@date", Json.dateTime(gift.date), "@text", from.name + " sent " + to.name + " a gift"
                                    + (catalog == null ? "" : ": " + catalog.optString("name")),
                            "@imageUrl", store.giftImageUrl(gift.giftId), "@giftId", gift.giftId,
                            "gifts", Json.wrap("item", java.util.Collections.singletonList(Json.obj("@title",
                                    catalog == null ? gift.giftId : catalog.optString("name"),
                                    "@imageUrl", store.giftImageUrl(gift.giftId)))),
                            "user", People.profile(store, from, viewer), "receiver", People.profile(store, to, viewer))));
                }
            }
        }
        items.sort(Comparator.comparing((Item i) -> i.date).reversed());
        return items;
    }

    /** Items of others newer than the user's last look at the feed. */
    static int unread(Store store, User user) {
        int count = 0;
        for (Item item : items(store, user, false)) {
            JSONObject u = item.json.optJSONObject("user");
            if (u != null && u.optLong("@userId") != user.id
                    && (user.newsfeedSeen == null ? item.date.isAfter(user.registered) : item.date.isAfter(user.newsfeedSeen))) {
                count++;
            }
        }
        return count;
    }

    private JSONObject page(Call call) throws Refusal {
        User me = call.me();
        List<Item> all = items(store, me, call.optBoolean("photosOnly"));
        int offset = Math.max(0, call.optInt("offset", 0));
        List<JSONObject> page = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + call.limit()); i++) {
            page.add(all.get(i).json);
        }
        if (offset == 0) {
            me.newsfeedSeen = Instant.now();
        }
        return Json.obj("@itemCount", page.size(), "@hasExtraPage", offset + page.size() < all.size(),
                "@totalCount", all.size(), "items", Json.wrap("item", page));
    }
}
