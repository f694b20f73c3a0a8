/*
 * Parses the login answer on top of StatusResponse's parse, then fills each part from its own key.
 * Every part is a fresh object after parsing, even when its key is missing. In that case the
 * session and config are empty, the subscription value is 0 and both lists are empty, so callers
 * need no null checks on these after parseJson.
 */
package unnamed;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer of login and registration: the user's state (see {@link StatusResponse}) plus the
 * session, the server's configuration, the subscription value, the points options of the paid
 * services and the costs of paid buttons.
 */
public class LoginResult extends StatusResponse {

    public Session session;
    public ServerConfig config;
    public SubscriptionInfo subscriptionInfo;
    public List<ServiceOption> serviceOptions;
    public List<ButtonCost> buttonCosts;

    @Override
    public void parseJson(JSONObject json) {
        // Runs first so the inherited status fields, settings among them, are filled before the
        // null check below.
        super.parseJson(json);
        session = new Session();
        JSONObject sessionJson = json.optJSONObject("session");
        if (sessionJson != null) {
            session.parseJson(sessionJson);
        }
        config = new ServerConfig();
        JSONObject configJson = json.optJSONObject("config");
        if (configJson != null) {
            config.parseJson(configJson);
        }
        // If the parent's parse left settings null, defaults are put in, so settings is non-null
        // after this parse.
        if (settings == null) {
            settings = new AccountSettings();
        }
        subscriptionInfo = new SubscriptionInfo();
        JSONObject subscriptionJson = json.optJSONObject("subscriptionInfo");
        if (subscriptionJson != null) {
            // Only the value attribute is read. optInt gives 0 when it is absent or not a number.
            subscriptionInfo.value = subscriptionJson.optInt("@value");
        }
        serviceOptions = new ArrayList<>();
        for (JSONObject o : items(json, "serviceOptions")) {
            ServiceOption option = new ServiceOption();
            option.parseJson(o);
            serviceOptions.add(option);
        }
        buttonCosts = new ArrayList<>();
        for (JSONObject o : items(json, "buttonCosts")) {
            ButtonCost cost = new ButtonCost();
            cost.parseJson(o);
            buttonCosts.add(cost);
        }
    }

    public Session getSession() {
        return session;
    }

    public ServerConfig getConfig() {
        return config;
    }

    /**
     * Returns the same object as getConfig.
     */
    public ServerConfig getServerConfig() {
        return config;
    }

    public SubscriptionInfo getSubscriptionInfo() {
        return subscriptionInfo;
    }

    public List<ServiceOption> getServiceOptions() {
        return serviceOptions;
    }

    public List<ButtonCost> getButtonCosts() {
        return buttonCosts;
    }

    /** The session the server opened: its token (also the session cookie) and its key. */
    public static class Session implements Serializable {

        private static final long serialVersionUID = 1L;

        public String token;
        public String sessionKey;

        public void parseJson(JSONObject json) {
            token = ServerResponse.text(json, "@token");
            sessionKey = ServerResponse.text(json, "@sessionKey");
        }

        public String getToken() {
            return token;
        }

        /**
         * Falls back to the token when the answer had no sessionKey, so callers get a key whenever
         * a token was sent.
         */
        public String getSessionKey() {
            return sessionKey != null ? sessionKey : token;
        }
    }

    /** The location subscription's state as the server sees it. */
    public static class SubscriptionInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 0 when the answer had no subscriptionInfo, because parseJson then leaves a fresh
         * instance.
         */
        public int value;

        public int getValue() {
            return value;
        }
    }
}
