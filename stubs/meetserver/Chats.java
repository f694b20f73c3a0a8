package meetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): chats and messages. The chat
 * list (chats) with unread counts, openChat (a chat named by a link), message pages (messages; loading a page
 * marks the incoming messages in it read), sending text, wink and giphy (sendText), photo, audio and video
 * (sendPhoto, sendAudio, sendVideo: the file comes base64 in the body and is served under /media/), read
 * receipts (markRead, checkRead: paid), deleteChat, clearHistory, the captcha the server asks for before
 * more first messages to new contacts (CAPTCHA_NEED; captcha answers it and sends the held message; the
 * image is {@code GET /captcha/<id>.png}, or {@code GET /captcha.png} for the session's own) and the wink bomb. Each message queues a "message" event for the
 * receiver. Shapes as in stubs/meetserver/PROTOCOL.md.
 */
final class Chats {
    /** The wish kinds of chat messages by the app's Wish type id (1..5). */
    static final String[] WISH_TYPES = {null, "wishEat", "wishMusic", "wishMovie", "wishDrink", "wishWalk"};
    private static final int MAX_TEXT = 2000;
    private static final int WINK_BOMB_SIZE = 10;

    private final Store store;

    Chats(Store store) {
        this.store = store;
    }

    void register(MeetServer server) {
        server.addEndpoint("chats", this::chats);
        server.addEndpoint("deleteChat", call -> hide(call, false));
        server.addEndpoint("clearHistory", call -> hide(call, true));
        server.addEndpoint("markRead", this::markRead);
        server.addEndpoint("openChat", this::openChat);
        server.addEndpoint("messages", this::messages);
        server.addEndpoint("sendText", this::sendText);
        server.addEndpoint("sendPhoto", call -> sendFile(call, "photo"));
        server.addEndpoint("sendAudio", call -> sendFile(call, "audio"));
        server.addEndpoint("sendVideo", call -> sendFile(call, "video"));
        server.addEndpoint("checkRead", this::checkRead);
        server.addEndpoint("captcha", this::captcha);
        server.addEndpoint("winkBomb", this::winkBomb);
    }

    // ---------------------------------------------------------------- reading

    private JSONObject chats(Call call) throws Refusal {
        User me = call.me();
        Map<Long, Message> last = new LinkedHashMap<>();
        for (Message m : store.messages()) {
            if (m.visibleFor(me.id) && store.user(m.other(me.id)) != null) {
                last.put(m.other(me.id), m);
            }
        }
        List<Long> contacts = new ArrayList<>(last.keySet());
        contacts.sort(Comparator.comparing((Long id) -> last.get(id).date).reversed());
        for (long id : store.keptChats(me.id)) {
            if (!last.containsKey(id) && store.user(id) != null) {
                contacts.add(id);
            }
        }
        List<JSONObject> items = new ArrayList<>();
        for (long id : People.page(call, contacts)) {
            items.add(contact(me, store.user(id)));
        }
        return Json.obj("@totalCount", contacts.size(), "contacts", Json.wrap("item", items));
    }

    /** The contact's profile with the chat's counters, as the chat list shows it. */
    private JSONObject contact(User me, User contact) {
        List<Message> chat = store.chat(me.id, contact.id);
        int unread = 0;
        for (Message m : chat) {
            unread += m.to == me.id && m.readDate == null ? 1 : 0;
        }
        JSONObject json = People.profile(store, contact, me);
        Json.put(json, "@newMessagesCount", unread);
        Json.put(json, "@totalMessages", chat.size());
        Json.put(json, "@lastMessage", chat.isEmpty() ? null : Json.dateTime(chat.get(0).date));
        return json;
    }

    private JSONObject messages(Call call) throws Refusal {
        User me = call.me();
        User contact = contact(call, me);
        List<Message> chat = store.chat(me.id, contact.id);
        int offset = Math.max(0, call.optInt("offset", 0));
        List<JSONObject> items = new ArrayList<>();
        for (int i = offset; i < Math.min(chat.size(), offset + call.limit()); i++) {
            Message m = chat.get(i);
            if (m.to == me.id && m.readDate == null) {
                m.readDate = Instant.now();
            }
            items.add(m.toJson(me.id));
        }
        JSONObject json = Json.obj("@totalCount", chat.size(), "messages", Json.wrap("item", items));
        JSONObject proposal = Gifts.pendingGift(store, me, contact);
        return proposal == null ? json : Json.put(json, "pendingGift", proposal);
    }

    private JSONObject markRead(Call call) throws Refusal {
        User me = call.me();
        User contact = contact(call, me);
        for (Message m : store.chat(me.id, contact.id)) {
            if (m.to == me.id && m.readDate == null) {
                m.readDate = Instant.now();
            }
        }
        return null;
    }

    /**
     * A chat named by a link ({@code ?chat=<contact's user id>}, the body's {@code chatId}): it joins my chat
     * list (even without messages yet) and its incoming messages count as read. Answers the contact.
     */
    private JSONObject openChat(Call call) throws Refusal {
        User me = call.me();
        User contact;
        try {
            contact = store.user(Long.parseLong(call.requireText("chatId")));
        } catch (NumberFormatException e) {
            throw Refusal.error("No such chat.");
        }
        if (contact == null || contact == me) {
            throw Refusal.error("No such chat.");
        }
        List<Message> chat = store.chat(me.id, contact.id);
        if (chat.isEmpty()) {
            store.keptChats(me.id).add(contact.id);
        }
        for (Message m : chat) {
            if (m.to == me.id && m.readDate == null) {
                m.readDate = Instant.now();
            }
        }
        return Json.obj("contact", contact(me, contact));
    }

    /** deleteChat (the contact leaves the list) or clearHistory (it stays, empty): the messages go on my side only. */
    private JSONObject hide(Call call, boolean keep) throws Refusal {
        User me = call.me();
        User contact = contact(call, me);
        for (Message m : store.chat(me.id, contact.id)) {
            m.hiddenFor.add(me.id);
        }
        if (keep) {
            store.keptChats(me.id).add(contact.id);
        } else {
            store.keptChats(me.id).remove(contact.id);
        }
        return null;
    }

    /** The read state of my messages to the contact; costs the CHECK_MESSAGE_READ points (premium: free). */
    private JSONObject checkRead(Call call) throws Refusal {
        User me = call.me();
        User contact = contact(call, me);
        if (store.config().optBoolean("readCheckEnabled") && !me.premium) {
            throw new Refusal(Status.SERVICE_NOT_PAID, "Checking whether a message was read is a premium feature.");
        }
        int cost = me.premium ? 0 : buttonCost(store, "CHECK_MESSAGE_READ");
        Points.spend(store, me, cost);
        List<JSONObject> receipts = new ArrayList<>();
        for (Message m : store.chat(me.id, contact.id)) {
            if (m.from == me.id) {
                m.readChecked = true;
                receipts.add(Json.obj("@messageId", m.id, "@read", m.readDate != null,
                        "@readDate", Json.dateTime(m.readDate)));
            }
        }
        return Json.obj("receipts", Json.wrap("item", receipts), "@balance", me.points);
    }

    /** The cost of a paid button (config "buttonCosts"), 0 when it has none. */
    static int buttonCost(Store store, String id) {
        JSONArray costs = Json.array(store.config(), "buttonCosts");
        for (int i = 0; i < costs.length(); i++) {
            JSONObject c = costs.optJSONObject(i);
            if (c != null && id.equalsIgnoreCase(c.optString("id"))) {
                return c.optInt("cost");
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- sending

    /** The user of the body's contactId: existing and not me. */
    private User contact(Call call, User me) throws Refusal {
        User contact = store.user(call.requireLong("contactId"));
        if (contact == null) {
            throw Refusal.error("This user does not exist any more.");
        }
        if (contact == me) {
            throw Refusal.error("You cannot chat with yourself.");
        }
        return contact;
    }

    /** Refuses a message from me to the contact when the chat is closed (blocks, the service's bans). */
    static void checkCanWrite(Store store, User me, User contact) throws Refusal {
        if (me.blocked || !store.config().optBoolean("chatAllowed", true)) {
            throw Refusal.error("You cannot send messages at the moment.");
        }
        if (store.relation("block", me.id, contact.id) != null) {
            throw Refusal.error("You blocked this user. Unblock them to write.");
        }
        if (store.relation("block", contact.id, me.id) != null) {
            throw Refusal.error("This user does not accept your messages.");
        }
    }

    /** Queues the "message" event of a stored message for the receiver. */
    static Message deliver(Store store, Message message) {
        deliver(store, message, "message");
        return message;
    }

    /** Queues the event of the type about a stored message (with it, its sender and the unread counts). */
    static JSONObject deliver(Store store, Message message, String eventType) {
        User sender = store.user(message.from);
        JSONObject event = store.addEvent(message.to, eventType, sender,
                message.text != null && message.type == null ? message.text : null);
        Json.put(event, "message", message.toJson(message.to));
        Json.put(event, "@contactId", message.from);
        Json.put(event, "@userId", message.from);
        int fromSender = 0;
        for (Message m : store.chat(message.to, message.from)) {
            fromSender += m.to == message.to && m.readDate == null ? 1 : 0;
        }
        Json.put(event, "@newMessagesCount", fromSender);
        Json.put(event, "@unreadCount", store.unreadMessages(message.to));
        return event;
    }

    private JSONObject sendText(Call call) throws Refusal {
        User me = call.me();
        User contact = contact(call, me);
        checkCanWrite(store, me, contact);
        String type = call.text("type");
        JSONObject spec = Json.obj("contactId", contact.id);
        if (type == null || "text".equals(type)) {
            String text = call.requireText("text");
            if (text.length() > MAX_TEXT) {
                throw Refusal.error("The message is too long (at most " + MAX_TEXT + " characters).");
            }
            Json.put(spec, "text", text);
        } else if (Message.WINK.equals(type)) {
            Json.put(spec, "type", Message.WINK);
        } else if (Message.GIPHY.equals(type)) {
            String giphyId = call.text("giphyId") != null ? call.text("giphyId") : call.requireText("text");
            if (!store.gifs().containsKey(giphyId)) {
                throw Refusal.error("No such GIF.");
            }
            Json.put(spec, "type", Message.GIPHY);
            Json.put(spec, "text", giphyId);
        } else {
            throw Refusal.error("Unknown message type: " + type);
        }
        checkCaptcha(me, contact, spec, null);
        return Json.obj("message", send(me, contact, spec).toJson(me.id));
    }

    /**
     * sendPhoto, sendAudio, sendVideo: the file is the body's base64 {@code data}; its name comes from
     * {@code fileName} (photo, video) or {@code recordId} (audio); a given {@code size} must match.
     */
    private JSONObject sendFile(Call call, String kind) throws Refusal {
        User me = call.me();
        User contact = contact(call, me);
        checkCanWrite(store, me, contact);
        if ("audio".equals(kind) && !store.config().optBoolean("audioEnabled", true)
                || "video".equals(kind) && !store.config().optBoolean("videoEnabled", true)) {
            throw Refusal.error("Sending " + kind + " messages is switched off.");
        }
        byte[] bytes = OwnPhotos.decode(call, store);
        if (call.body().has("size") && call.optInt("size", -1) != bytes.length) {
            throw Refusal.error("The file did not arrive whole (" + bytes.length + " of " + call.optInt("size", -1)
                    + " bytes). Please try again.");
        }
        String name = "audio".equals(kind) ? call.requireText("recordId") + ".m4a"
                : call.text("fileName") != null ? call.text("fileName") : kind + ("photo".equals(kind) ? ".jpg" : ".mp4");
        if ("photo".equals(kind) && !OwnPhotos.looksLikeImage(bytes)) {
            throw Refusal.error("This file is no picture.");
        }
        Media file = store.addMedia(me, kind, name, bytes);
        file.duration = Math.max(0, call.optInt("duration", 0));
        if ("audio".equals(kind)) {
            int max = store.config().optInt("maxAudioDuration", 60);
            if (file.duration > max) {
                throw Refusal.error("A voice message may last at most " + max + " seconds.");
            }
        }
        JSONObject spec = Json.obj("contactId", contact.id, "mediaId", file.id, "kind", kind);
        checkCaptcha(me, contact, spec, kind);
        return Json.obj("message", send(me, contact, spec).toJson(me.id));
    }

    /** Makes the message a spec describes (type, text, mediaId + kind) from me to the contact and delivers it. */
    private Message send(User me, User contact, JSONObject spec) {
        String kind = spec.optString("kind", null);
        String type = "audio".equals(kind) ? Message.AUDIO : "video".equals(kind) ? Message.VIDEO
                : spec.optString("type", null);
        Message message = store.addMessage(me.id, contact.id, type);
        message.text = spec.optString("text", null);
        if (spec.has("mediaId")) {
            Media file = store.media(spec.optLong("mediaId"));
            message.mediaId = file.id;
            String base = store.baseUrl();
            if ("photo".equals(kind)) {
                message.attachedFile = Json.obj("@id", file.id, "@name", file.id + "_" + file.fileName,
                        "@url", file.url(base), "@thumbnailUrl", file.thumbnailUrl(base), "@fullUrl", file.url(base),
                        "@state", Photo.APPROVED);
            } else if ("audio".equals(kind)) {
                message.attachedAudio = Json.obj("@id", file.id, "@url", file.url(base), "@size", file.bytes.length,
                        "@duration", file.duration);
            } else {
                message.attachedVideo = Json.obj("@id", file.id, "@name", file.fileName, "@url", file.url(base),
                        "@thumbnailUrl", file.thumbnailUrl(base), "@size", file.bytes.length,
                        "@duration", file.duration);
            }
        }
        return deliver(store, message);
    }

    // ---------------------------------------------------------------- captcha

    /**
     * Asks for a captcha (CAPTCHA_NEED, holding the message) when the user was told to answer one or has
     * written first to more new contacts in the last hour than config {@code captchaNewContacts} allows.
     */
    private void checkCaptcha(User me, User contact, JSONObject spec, String kind) throws Refusal {
        boolean required = me.captchaRequired || store.captcha(me.id) != null;
        int limit = store.config().optInt("captchaNewContacts", 0);
        if (!required && limit > 0 && !store.talked(me.id, contact.id)) {
            Instant since = Instant.now().minusSeconds(3600);
            if (me.captchaPassed != null && me.captchaPassed.isAfter(since)) {
                since = me.captchaPassed;
            }
            int firsts = 0;
            List<Long> seen = new ArrayList<>();
            for (Message m : store.messages()) {
                long other = m.other(me.id);
                if ((m.from == me.id || m.to == me.id) && !seen.contains(other)) {
                    seen.add(other);
                    firsts += m.from == me.id && m.date.isAfter(since) ? 1 : 0;
                }
            }
            required = firsts >= limit;
        }
        if (!required) {
            return;
        }
        Store.Captcha captcha = store.newCaptcha(me.id);
        captcha.heldEndpoint = "send";
        captcha.heldBody = spec;
        JSONObject data = Json.obj("contactId", contact.id, "attachmentId", spec.optLong("mediaId", -1),
                "giphyId", Message.GIPHY.equals(spec.optString("type")) ? spec.optString("text") : "",
                "audioMeta", "audio".equals(kind) ? Json.obj("mediaId", spec.optLong("mediaId")).toString() : "",
                "videoMeta", "video".equals(kind) ? Json.obj("mediaId", spec.optLong("mediaId")).toString() : "",
                "captchaId", captcha.id, "captchaUrl", store.baseUrl() + "/captcha/" + captcha.id + ".png");
        throw new Refusal(Status.CAPTCHA_NEED, "Please type the characters of the picture.", data);
    }

    /** The answer to the captcha: right = the held message goes out; wrong = ERROR and a new picture. */
    private JSONObject captcha(Call call) throws Refusal {
        User me = call.me();
        String code = call.requireText("code");
        Store.Captcha captcha = store.captcha(me.id);
        if (captcha == null) {
            if (!me.captchaRequired) {
                throw Refusal.error("No captcha is waiting for an answer.");
            }
            captcha = store.newCaptcha(me.id);
        }
        if (!captcha.code.equalsIgnoreCase(code.replace(" ", ""))) {
            Store.Captcha next = store.newCaptcha(me.id);
            next.heldEndpoint = captcha.heldEndpoint;
            next.heldBody = captcha.heldBody;
            throw new Refusal(Status.ERROR, "The characters do not match. Please try again.",
                    Json.obj("captchaId", next.id, "captchaUrl", store.baseUrl() + "/captcha/" + next.id + ".png"));
        }
        store.clearCaptcha(me.id);
        me.captchaRequired = false;
        me.captchaPassed = Instant.now();
        if (captcha.heldBody == null) {
            return null;
        }
        User contact = store.user(captcha.heldBody.optLong("contactId"));
        if (contact == null) {
            throw Refusal.error("This user does not exist any more.");
        }
        checkCanWrite(store, me, contact);
        return Json.obj("message", send(me, contact, captcha.heldBody).toJson(me.id));
    }

    /** Serves {@code GET /captcha/<id>.png}: the code drawn on a noisy background. */
    static final class Images implements HttpHandler {
        private static final Pattern PATH = Pattern.compile("/captcha/([A-Za-z0-9]+)\\.png");
        private final Store store;

        Images(Store store) {
            this.store = store;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
                String code = null;
                if (m.matches()) {
                    synchronized (store) {
                        Store.Captcha captcha = store.captchaById(m.group(1));
                        code = captcha == null ? null : captcha.code;
                    }
                } else if (exchange.getRequestURI().getPath().equals("/captcha.png")) {
                    // the app's prompt asks for the captcha of its session
                    synchronized (store) {
                        User me = store.sessionUser(MeetServer.cookie(exchange.getRequestHeaders(), MeetServer.SESSION_COOKIE));
                        Store.Captcha captcha = me == null ? null : store.captcha(me.id);
                        code = captcha == null ? null : captcha.code;
                    }
                }
                if (code == null) {
                    MeetServer.send(exchange, 404, "text/plain; charset=utf-8",
                            "No such captcha".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                exchange.getResponseHeaders().set("Cache-Control", "no-store");
                MeetServer.send(exchange, 200, "image/png", picture(code));
            } finally {
                exchange.close();
            }
        }

        static byte[] picture(String code) throws IOException {
            BufferedImage image = new BufferedImage(200, 70, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            Random random = new Random(code.hashCode());
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(0xF2F2F2));
            g.fillRect(0, 0, 200, 70);
            for (int i = 0; i < 12; i++) {
                g.setColor(new Color(random.nextInt(0xFFFFFF)).brighter());
                g.drawLine(random.nextInt(200), random.nextInt(70), random.nextInt(200), random.nextInt(70));
            }
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
            for (int i = 0; i < code.length(); i++) {
                g.setColor(new Color(random.nextInt(0x80), random.nextInt(0x80), random.nextInt(0x80)));
                g.drawString(String.valueOf(code.charAt(i)), 18 + i * 34, 48 + random.nextInt(12) - 6);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------- wink bomb

    /**
     * A wink to up to {@value #WINK_BOMB_SIZE} users I may see and never talked with, online ones first;
     * once per config {@code winkBombHours} (default 24).
     */
    private JSONObject winkBomb(Call call) throws Refusal {
        User me = call.me();
        if (me.blocked || !store.config().optBoolean("chatAllowed", true)) {
            throw Refusal.error("You cannot send messages at the moment.");
        }
        int hours = store.config().optInt("winkBombHours", 24);
        if (me.lastWinkBomb != null && me.lastWinkBomb.plusSeconds(3600L * hours).isAfter(Instant.now())) {
            throw Refusal.error("You can send the next wink bomb in "
                    + (me.lastWinkBomb.plusSeconds(3600L * hours).getEpochSecond() - Instant.now().getEpochSecond() + 3599) / 3600
                    + " hours.");
        }
        List<User> targets = new ArrayList<>();
        for (User user : People.candidates(store, me, "default")) {
            if (targets.size() < WINK_BOMB_SIZE && !store.talked(me.id, user.id)) {
                targets.add(user);
            }
        }
        if (targets.isEmpty()) {
            throw Refusal.error("There is nobody new to wink at right now.");
        }
        List<JSONObject> users = new ArrayList<>();
        for (User user : targets) {
            deliver(store, store.addMessage(me.id, user.id, Message.WINK));
            users.add(People.profile(store, user, me));
        }
        me.lastWinkBomb = Instant.now();
        return Json.obj("@count", targets.size(), "users", Json.wrap("item", users));
    }
}
