/*
 * Holds the account flags read from the server's settings JSON: parseJson fills each field from an
 * "@"-prefixed key, and the getters return the stored values.
 */
package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The account's settings as the server sends them ({@code "settings"} of the login and status
 * answers).
 */
public class AccountSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean autoSelectLocation;
    public int subscriptionState;
    public boolean subscribed;
    public boolean vip;
    public boolean blocked;
    public boolean chatAllowed;
    public boolean photosAllowed;
    public boolean giftsAllowed;

    /**
     * Every field is overwritten on each call, so reusing an instance keeps nothing from an
     * earlier parse. Missing keys give false or 0, except the chat, photo and gift permissions,
     * which default to true, so a settings object without those keys allows the three features.
     */
    public void parseJson(JSONObject json) {
        autoSelectLocation = json.optBoolean("@autoSelectLocation");
        subscriptionState = json.optInt("@subscriptionState");
        subscribed = json.optBoolean("@subscribed");
        vip = json.optBoolean("@vip");
        blocked = json.optBoolean("@blocked");
        chatAllowed = json.optBoolean("@chatAllowed", true);
        photosAllowed = json.optBoolean("@photosAllowed", true);
        giftsAllowed = json.optBoolean("@giftsAllowed", true);
    }

    /** Without a known location the app asks the user to pick one. */
    public boolean isAutoSelectLocation() {
        return autoSelectLocation;
    }

    public int getSubscriptionState() {
        return subscriptionState;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isChatAllowed() {
        return chatAllowed;
    }

    public boolean isPhotosAllowed() {
        return photosAllowed;
    }

    public boolean isGiftsAllowed() {
        return giftsAllowed;
    }
}
