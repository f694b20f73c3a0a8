/*
 * Holds the signed-in user's balance, counters, limits and optional active wish from the server's
 * account JSON. parseJson fills each field from an "@"-prefixed key, with missing numbers read as
 * 0 and missing flags as false, and hands a nested "wish" object to Wish for parsing. The getters
 * return the stored values and cover only part of the fields.
 */
package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The signed-in user's balance and counters ({@code "account"} of the login, status and event
 * answers).
 */
public class AccountStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    public int balance;
    public boolean premium;
    /**
     * Several counters come in pairs, a total and a "new" count such as favMeCount and
     * newFavMeCount, each read from its own key.
     */
    public int favMeCount;
    public int newFavMeCount;
    public int likersCount;
    public int newLikersCount;
    public int guestsCount;
    public int newGuestsCount;
    public int matchCount;
    public int newMatchCount;
    public int wantDateCount;
    public int newLikesCount;
    public int unreadMessages;
    public int unreadBuzz;
    public int unreadWishes;
    public int unreadNewsfeed;
    public int wishCount;
    public int guestLimit;
    public int likeLimit;
    public int freePoints;
    public boolean wishNotifications;
    public String lookAtMeHeader;
    public int serverCounter;
    /** My active wish, or null. */
    public Wish wish;

    /**
     * Every scalar field is overwritten on each call, so a parse that lacks a key resets that
     * field to 0 or false rather than keeping the earlier value.
     */
    public void parseJson(JSONObject json) {
        balance = json.optInt("@balance");
        premium = json.optBoolean("@premium");
        favMeCount = json.optInt("@favMeCount");
        newFavMeCount = json.optInt("@newFavMeCount");
        likersCount = json.optInt("@likersCount");
        newLikersCount = json.optInt("@newLikersCount");
        guestsCount = json.optInt("@guestsCount");
        newGuestsCount = json.optInt("@newGuestsCount");
        matchCount = json.optInt("@matchCount");
        newMatchCount = json.optInt("@newMatchCount");
        wantDateCount = json.optInt("@wantDateCount");
        newLikesCount = json.optInt("@newLikesCount");
        unreadMessages = json.optInt("@unreadMessages");
        unreadBuzz = json.optInt("@unreadBuzz");
        unreadWishes = json.optInt("@unreadWishes");
        unreadNewsfeed = json.optInt("@unreadNewsfeed");
        wishCount = json.optInt("@wishCount");
        guestLimit = json.optInt("@guestLimit");
        likeLimit = json.optInt("@likeLimit");
        freePoints = json.optInt("@freePoints");
        wishNotifications = json.optBoolean("@wishNotifications");
        // The header goes through ServerResponse.text instead of optString, unlike the other
        // fields.
        lookAtMeHeader = ServerResponse.text(json, "@lookAtMeHeader");
        serverCounter = json.optInt("@serverCounter");
        // The wish is replaced only when "wish" holds a JSON object; a parse without it leaves any
        // wish from an earlier parse on this instance in place, and on a fresh instance the wish
        // stays null.
        JSONObject wishJson = json.optJSONObject("wish");
        if (wishJson != null) {
            wish = new Wish();
            wish.parseJson(wishJson);
        }
    }

    public Wish getWish() {
        return wish;
    }

    public int getBalance() {
        return balance;
    }

    public boolean isPremium() {
        return premium;
    }

    public int getFavMeCount() {
        return favMeCount;
    }

    public int getLikersCount() {
        return likersCount;
    }

    public int getGuestsCount() {
        return guestsCount;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public int getNewMatchCount() {
        return newMatchCount;
    }

    public int getWantDateCount() {
        return wantDateCount;
    }

    public int getNewLikesCount() {
        return newLikesCount;
    }

    public int getWishCount() {
        return wishCount;
    }

    public int getGuestLimit() {
        return guestLimit;
    }

    public int getLikeLimit() {
        return likeLimit;
    }

    public String getLookAtMeHeader() {
        return lookAtMeHeader;
    }

    public int getServerCounter() {
        return serverCounter;
    }
}
