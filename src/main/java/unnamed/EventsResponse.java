/*
 * Reads one poll answer from JSON into events, popups and account, in that order. Both lists are
 * rebuilt on every call, so earlier entries never carry over. Account is only replaced when
 * present.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What happened since the last poll: server events and notifications, popups, and the fresh
 * counters.
 */
public class EventsResponse extends ServerResponse {

    public List<ServerEvent> events;
    public List<PopupData> popups;
    public AccountStatus account;

    @Override
    public void parseJson(JSONObject json) {
        // A fresh list each call, so a response object reused for a later poll holds only that
        // poll's events.
        events = new ArrayList<>();
        for (JSONObject o : items(json, "events")) {
            ServerEvent event = new ServerEvent();
            event.parseJson(o);
            events.add(event);
        }
        popups = new ArrayList<>();
        for (JSONObject o : items(json, "popups")) {
            PopupData popup = new PopupData();
            popup.parseJson(o);
            popups.add(popup);
        }
        // Without an "account" object the field keeps whatever it held before, which is null on a
        // new instance, so callers must check for null.
        JSONObject accountJson = json.optJSONObject("account");
        if (accountJson != null) {
            account = new AccountStatus();
            account.parseJson(accountJson);
        }
    }

    public List<ServerEvent> getEvents() {
        return events;
    }

    public List<PopupData> getPopups() {
        return popups;
    }

    public AccountStatus getAccount() {
        return account;
    }
}
