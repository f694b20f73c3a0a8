package meetserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): the event feed the app polls
 * (events: the events and popups not yet delivered, with the account counters), confirmNotification and
 * popupAccepted. Events are queued by the other areas through {@link Store#addEvent}; a test may queue
 * popups with {@link Store#addPopup}.
 */
final class Events {
    private final Store store;
    private final Accounts accounts;

    Events(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(MeetServer server) {
        server.addEndpoint("events", this::events);
        server.addEndpoint("confirmNotification", this::confirm);
        server.addEndpoint("popupAccepted", this::popupAccepted);
    }

    private JSONObject events(Call call) throws Refusal {
        User me = call.me();
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject event : store.events(me.id)) {
            if (!event.optBoolean("@delivered")) {
                Json.put(event, "@delivered", true);
                events.add(event);
            }
        }
        List<JSONObject> popups = new ArrayList<>();
        for (JSONObject popup : store.popups(me.id)) {
            if (!popup.optBoolean("@delivered")) {
                Json.put(popup, "@delivered", true);
                popups.add(popup);
            }
        }
        return Json.obj("events", Json.wrap("item", events), "popups", Json.wrap("item", popups),
                "account", accounts.account(me));
    }

    private JSONObject confirm(Call call) throws Refusal {
        User me = call.me();
        long id = call.requireLong("id");
        for (JSONObject event : store.events(me.id)) {
            if (event.optLong("@id") == id) {
                Json.put(event, "@confirmed", true);
                return null;
            }
        }
        throw Refusal.error("No such notification.");
    }

    private JSONObject popupAccepted(Call call) throws Refusal {
        User me = call.me();
        String id = call.requireText("popupId");
        for (JSONObject popup : store.popups(me.id)) {
            if (popup.optString("@id").equals(id)) {
                Json.put(popup, "@accepted", true);
                return null;
            }
        }
        throw Refusal.error("No such popup.");
    }
}
