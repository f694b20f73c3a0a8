/*
 * Lists the server's API operations, each holding the path segment that follows /api/ on the
 * server base. The constants are grouped by area and getPath returns the stored segment.
 */
package unnamed;

/**
 * The meet server's endpoints. Each request goes to {@code <base>/api/<path>}; the paths are listed
 * with their bodies and answers in stubs/meetserver/PROTOCOL.md.
 */
public enum ApiEndpoint {
    // account and session
    LOGIN_URL("login"),
    /**
     * No two constants share a path, so each path names exactly one endpoint.
     */
    REGISTER("register"),
    LOGOUT("logout"),
    RESTORE_PASSWORD("restorePassword"),
    STATUS("status"),
    SERVICE_PRICES("servicePrices"),
    POINT_PRICES("pointPrices"),
    USER_PRICES("userPrices"),
    SUBSCRIPTION("subscription"),
    ONLINE("online"),
    OFFLINE("offline"),
    PUSH_TOKEN("pushToken"),
    INSTALL("install"),
    TEASERS("teasers"),
    OPEN_CHAT("openChat"),
    CONFIRM_NOTIFICATION("confirmNotification"),
    POPUP_ACCEPTED("popupAccepted"),
    REPORT_USER("reportUser"),
    BUY_SERVICE("buyService"),
    PURCHASE("purchase"),
    CAPTCHA("captcha"),
    EVENTS("events"),
    // location catalogue
    COUNTRIES("countries"),
    STATES("states"),
    CITIES("cities"),
    SEARCH_LOCATIONS("searchLocations"),
    LOCATION_DETAILS("locationDetails"),
    SET_LOCATION("setLocation"),
    // own profile and photos
    PROFILE("profile"),
    UPDATE_PROFILE("updateProfile"),
    DELETE_PROFILE("deleteProfile"),
    DELETE_IMAGE("deleteImage"),
    RESTORE_IMAGE("restoreImage"),
    UPLOAD_PHOTO("uploadPhoto"),
    SET_MAIN_PHOTO("setMainPhoto"),
    BUY_PHOTO_ACCESS("buyPhotoAccess"),
    BUY_CONTACT_ACCESS("buyContactAccess"),
    // people and relations
    SEARCH("search"),
    SEARCH_PAGE("searchPage"),
    USER("user"),
    LIKE("like"),
    UNLIKE("unlike"),
    ADD_FAVORITE("addFavorite"),
    REMOVE_FAVORITE("removeFavorite"),
    BLOCK("block"),
    UNBLOCK("unblock"),
    GUESTS("guests"),
    LIKERS("likers"),
    FAVORITES("favorites"),
    FOLLOWERS("followers"),
    FAV_ME("favMe"),
    LIKERS_PREVIEW("likersPreview"),
    GUESTS_PREVIEW("guestsPreview"),
    WANT_DATE_LIKES_PREVIEW("wantDateLikesPreview"),
    WINK_BOMB("winkBomb"),
    // features
    FEED("feed"),
    WISHES("wishes"),
    WISH_NOTIFICATIONS("wishNotifications"),
    JOIN_WISH("joinWish"),
    MAKE_WISH("makeWish"),
    CANCEL_WISH("cancelWish"),
    WANT_DATE_USERS("wantDateUsers"),
    WANT_DATE_ANSWER("wantDateAnswer"),
    WANT_DATE_MATCHES("wantDateMatches"),
    OPEN_WANT_DATE_MATCH("openWantDateMatch"),
    WANT_DATE_LIKES("wantDateLikes"),
    LOOK_AT_ME("lookAtMe"),
    OFFERS("offers"),
    // chat, gifts, comments
    CHATS("chats"),
    DELETE_CHAT("deleteChat"),
    MARK_READ("markRead"),
    CLEAR_HISTORY("clearHistory"),
    MESSAGES("messages"),
    SEND_TEXT("sendText"),
    SEND_PHOTO("sendPhoto"),
    SEND_AUDIO("sendAudio"),
    SEND_VIDEO("sendVideo"),
    SEND_GIFT("sendGift"),
    CHECK_READ("checkRead"),
    GIFTS("gifts"),
    GIFT_CATALOG("giftCatalog"),
    COMMENTS("comments"),
    ADD_COMMENT("addComment"),
    DELETE_COMMENT("deleteComment");

    /**
     * The only state; paths are case-sensitive camelCase, mostly the constant name rewritten, e.g.
     * WANT_DATE_LIKES_PREVIEW gives "wantDateLikesPreview", while LOGIN_URL gives plain "login".
     */
    private final String path;

    ApiEndpoint(String path) {
        this.path = path;
    }

    /** The path below {@code /api/}, e.g. "login". */
    public String getPath() {
        return path;
    }
}
