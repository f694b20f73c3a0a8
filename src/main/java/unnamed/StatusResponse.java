package unnamed;

import org.json.JSONObject;

import java.util.Date;

/**
 * The signed-in user's state: own profile, balance and counters, account settings and the server
 * time. Answer of {@code status}, {@code buyService} and the paid unlocks; the login result
 * extends it.
 */
public class StatusResponse extends ServerResponse {

    public UserProfile profile;
    public AccountStatus account;
    public AccountSettings settings;
    public long serverTime;

    @Override
    public void parseJson(JSONObject json) {
        profile = user(json.optJSONObject("profile"));
        JSONObject accountJson = json.optJSONObject("account");
        if (accountJson != null) {
            account = new AccountStatus();
            account.parseJson(accountJson);
        }
        JSONObject settingsJson = json.optJSONObject("settings");
        if (settingsJson != null) {
            settings = new AccountSettings();
            settings.parseJson(settingsJson);
        }
        Date time = JsonParsing.optDate(json, "@serverTime", DateFormats.dateTime);
        serverTime = time != null ? time.getTime() : System.currentTimeMillis();
    }

    public UserProfile getProfile() {
        return profile;
    }

    public AccountStatus getAccount() {
        return account;
    }

    public AccountSettings getSettings() {
        return settings;
    }

    /** The server's clock at the answer, in milliseconds. */
    public long getServerTime() {
        return serverTime;
    }
}
