package meetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): gifts. giftCatalog (the
 * catalog of the data file, {@code "gifts"}), sendGift (costs the gift's price in points, ERROR when short;
 * the receiver gets a gift message in the chat and a "gift" event with the gift and the message) and gifts (the gifts a user received, paged).
 * A chat offers me a gift to send back ({@code pendingGift} of messages) while the contact's last gift to me
 * is newer than my last gift to the contact. Gift pictures are served by {@code GET /gifts/<id>.png}, one
 * colour per gift, made here. Shapes as in stubs/meetserver/PROTOCOL.md.
 */
final class Gifts {
    private final Store store;

    Gifts(Store store) {
        this.store = store;
    }

    void register(MeetServer server) {
        server.addEndpoint("giftCatalog", this::catalog);
        server.addEndpoint("sendGift", this::send);
        server.addEndpoint("gifts", this::received);
    }

    /** A catalog entry as the app's GiftTag reads it. */
    static JSONObject tag(Store store, JSONObject gift) {
        String url = store.giftImageUrl(gift.optString("id"));
        return Json.obj("@id", gift.optString("id"), "@name", gift.optString("name"),
                "@price", gift.optInt("price"), "@url", url);
    }

    /** A received gift as the app's Gift reads it (the sender's plain profile, without gifts). */
    static JSONObject gift(Store store, Store.GivenGift given, User viewer) {
        JSONObject catalog = store.catalogGift(given.giftId);
        String url = store.giftImageUrl(given.giftId);
        User sender = store.user(given.from);
        return Json.obj("@id", given.id, "@giftId", given.giftId,
                "@title", catalog != null ? catalog.optString("name") : given.giftId,
                "@time", Json.dateTime(given.date), "@imageUrl", url,
                "sender", sender == null ? null : Json.put(sender.toJson(store.baseUrl(), false), "@inBlackList",
                        store.relation("block", viewer.id, sender.id) != null));
    }

    private JSONObject catalog(Call call) throws Refusal {
        call.me();
        List<JSONObject> items = new ArrayList<>();
        JSONArray catalog = store.giftCatalog();
        for (int i = 0; i < catalog.length(); i++) {
            items.add(tag(store, catalog.optJSONObject(i)));
        }
        return Json.obj("gifts", Json.wrap("item", items));
    }

    private JSONObject send(Call call) throws Refusal {
        User me = call.me();
        User contact = store.user(call.requireLong("contactId"));
        if (contact == null || contact == me) {
            throw Refusal.error(contact == null ? "This user does not exist any more." : "You cannot give yourself a gift.");
        }
        Chats.checkCanWrite(store, me, contact);
        if (!store.config().optBoolean("giftsAllowed", true)) {
            throw Refusal.error("You cannot send gifts at the moment.");
        }
        String giftId = call.requireText("giftId");
        JSONObject gift = store.catalogGift(giftId);
        if (gift == null) {
            throw Refusal.error("No such gift.");
        }
        Points.spend(store, me, gift.optInt("price"));
        Store.GivenGift given = store.giveGift(giftId, me.id, contact.id);
        Message message = store.addMessage(me.id, contact.id, Message.GIFT);
        message.giftId = giftId;
        message.attachedFile = Json.obj("@id", 0, "@name", giftId, "@url", store.giftImageUrl(giftId),
                "@thumbnailUrl", store.giftImageUrl(giftId), "@fullUrl", store.giftImageUrl(giftId));
        JSONObject event = Chats.deliver(store, message, "gift");
        Json.put(event, "gift", gift(store, given, contact));
        return Json.obj("@serverTime", Json.dateTime(Instant.now()), "@balance", me.points,
                "message", message.toJson(me.id));
    }

    private JSONObject received(Call call) throws Refusal {
        User me = call.me();
        User user = store.user(call.requireLong("userId"));
        if (user == null) {
            throw Refusal.error("This user does not exist any more.");
        }
        List<Store.GivenGift> all = store.giftsTo(user.id);
        List<JSONObject> items = new ArrayList<>();
        for (Store.GivenGift given : People.page(call, all)) {
            items.add(gift(store, given, me));
        }
        return Json.obj("@total", all.size(), "items", Json.wrap("item", items));
    }

    /** The gift the chat proposes to send back (the contact's last gift), or null. */
    static JSONObject pendingGift(Store store, User me, User contact) {
        Message theirs = null;
        Message mine = null;
        for (Message m : store.chat(me.id, contact.id)) {
            if (Message.GIFT.equals(m.type)) {
                if (m.from == contact.id && theirs == null) {
                    theirs = m;
                } else if (m.from == me.id && mine == null) {
                    mine = m;
                }
            }
        }
        if (theirs == null || (mine != null && mine.date.isAfter(theirs.date))) {
            return null;
        }
        JSONObject gift = store.catalogGift(theirs.giftId);
        return gift == null ? null : tag(store, gift);
    }

    /** Serves {@code GET /gifts/<id>.png}. */
    static final class Pictures implements HttpHandler {
        private static final Pattern PATH = Pattern.compile("/gifts/([^/]+)\\.png");
        private final Store store;

        Pictures(Store store) {
            this.store = store;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
                boolean known = false;
                if (m.matches()) {
                    synchronized (store) {
                        known = store.catalogGift(m.group(1)) != null;
                    }
                }
                if (!known) {
                    MeetServer.send(exchange, 404, "text/plain; charset=utf-8",
                            "No such gift".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                exchange.getResponseHeaders().set("Cache-Control", "max-age=3600");
                MeetServer.send(exchange, 200, "image/png",
                        Photos.png(120, 120, Photos.colour(Math.abs((long) m.group(1).hashCode()))));
            } finally {
                exchange.close();
            }
        }
    }
}
