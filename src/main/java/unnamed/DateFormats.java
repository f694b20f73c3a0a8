/*
 * Sends each app request to the meet server and delivers the parsed answer. Each request method
 * builds a body and a fresh response object and goes through send, which registers the key as
 * pending, reports the start on the main thread and queues the work on the daemon pool; there
 * exchange POSTs the body and reads the JSON answer, the response object parses it, and deliver is
 * posted back to the main thread. The session token is shared by all requests: exchange sends it
 * as a cookie, keepSession takes it from Set-Cookie headers, and a successful logout or profile
 * deletion drops it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request manager: one method per request the app makes to the meet server. Each sends a JSON
 * body by POST to {@code getBaseUrl() + "/api/" + path} on a background thread, with the
 * User-Agent and the session cookie, parses the answer into the response class the caller reads,
 * and reports to the listener on the main thread (see {@link RequestListener}). The endpoints, bodies
 * and answers are listed in stubs/meetserver/PROTOCOL.md. Also holds the two date converters of the
 * protocol ({@link #date}, {@link #dateTime}, UTC).
 */
public class DateFormats {

    /** The date of the protocol, e.g. a birthday. */
    public static final DateConverter date = new DateConverter("yyyy-MM-dd");
    /** The date and time of the protocol. */
    public static final DateConverter dateTime = new DateConverter("yyyy-MM-dd HH:mm:ss");

    /** System property overriding the server's base URL (tests, the start command). */
    public static final String SERVER_URL_PROPERTY = "meet.server.url";
    /** The error code of a failed transfer or a non-200 answer. */
    public static final int TRANSPORT_ERROR = -2;

    /**
     * A cached pool makes a thread for each request running at once and reuses idle ones; daemon
     * threads, so an unfinished request does not keep the process alive.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "meet-request");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Name of the cookie that carries the session token, both in requests and in the server's
     * Set-Cookie headers.
     */
    private static final String SESSION_COOKIE = "session";
    /**
     * Milliseconds: 15 s to connect, 30 s for a read.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * Static so that the static getBaseUrl can read it; each new instance overwrites it.
     */
    private static Context appContext;

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keys sent but not yet delivered. Locked on itself, since send adds from the caller's thread
     * and deliver removes through forget on the main thread.
     */
    private final Set<RequestKey> pending = new HashSet<>();
    private final String userAgent;
    /**
     * Volatile: pool threads write it in keepSession and send, while other threads read it in
     * getCookies and exchange.
     */
    private volatile String sessionToken;

    /**
     * Null means the app's own instance is fetched on each use; see getServerClock and
     * getItemCache.
     */
    private final ServerClock serverClock;
    private final ItemCache itemCache;

    /**
     * @param serverClock the signed-in user's state, and itemCache the session flags, that the app
     *                    holds (null: read from the app when asked)
     */
    public DateFormats(Context context, ServerClock serverClock, ItemCache itemCache) {
        // The application context, when there is one, so the static field keeps no Activity alive.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Built once; every request sends the same User-Agent.
        userAgent = buildUserAgent(appContext);
        this.serverClock = serverClock;
        this.itemCache = itemCache;
    }

    /**
     * Both holders null, so getServerClock and getItemCache fetch the app's instances on each
     * call.
     */
    public DateFormats(Context context) {
        this(context, null, null);
    }

    // ------------------------------------------------------------------------------------------
    // settings and state

    /**
     * The meet server's base URL: the system property {@value #SERVER_URL_PROPERTY} when set, else
     * the string resource server_url. No trailing slash.
     */
    public static String getBaseUrl() {
        // Read on every call, so setting the property later takes effect for the next request.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            // Falls back to the app instance when no DateFormats has been built yet.
            Context context = appContext != null ? appContext : MeetApp.getInstance();
            url = context.getString(R.string.server_url);
        }
        // Every trailing slash goes, e.g. a value ending in "//" loses both, so "/api/" can be
        // appended without a double slash.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** The server's host (with its port, if any), which replaces the placeholder host in media URLs. */
    public String getHost() {
        // URI.create throws IllegalArgumentException for a base URL that is not a valid URI.
        URI uri = URI.create(getBaseUrl());
        // getPort() is -1 when the URL names no port; then the host alone is returned, else e.g.
        // host:8080.
        return uri.getPort() != -1 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
    }

    public String getUserAgent() {
        return userAgent;
    }

    /** The cookies to send with a request of the session, e.g. {"session=abc"}; empty without one. */
    public String[] getCookies() {
        String token = sessionToken;
        // Read once into a local so the check and the use see the same value; a new array each
        // call, empty when no session is held.
        return token != null ? new String[]{SESSION_COOKIE + "=" + token} : new String[0];
    }

    public ServerClock getServerClock() {
        // Falls back to the app's instance when none was given to the constructor.
        return serverClock != null ? serverClock : MeetApp.getInstance().getServerClock();
    }

    public ItemCache getItemCache() {
        return itemCache != null ? itemCache : MeetApp.getInstance().getItemCache();
    }

    /** Cancels every request in flight; their listeners hear nothing more. */
    public void cancelRequests() {
        List<RequestKey> keys;
        synchronized (pending) {
            // Copied under the lock and cancelled outside it, so the lock is not held while each
            // key is cancelled.
            keys = new ArrayList<>(pending);
        }
        for (RequestKey key : keys) {
            key.cancel();
        }
    }

    void forget(RequestKey key) {
        // Called by deliver; a key removed here is no longer reached by cancelRequests.
        synchronized (pending) {
            pending.remove(key);
        }
    }

    // ------------------------------------------------------------------------------------------
    // account and session

    /** Logs in with a request body made by {@code LoginRequest.toJson()}. */
    public RequestKey sendLogin(String json, ApiEndpoint endpoint, RequestListener listener) {
        // The text is parsed on the request thread, so malformed JSON reaches the listener as
        // onError with TRANSPORT_ERROR, not as an exception here.
        return post(endpoint, () -> new JSONObject(json), new LoginResult(), listener);
    }

    public RequestKey register(LoginRequest request, RequestListener listener) throws JSONException {
        // Unlike sendLogin, the body is built now on the caller's thread, so a JSONException goes
        // to the caller and nothing is sent.
        JSONObject body = request.toJson();
        return post(ApiEndpoint.REGISTER, () -> body, new LoginResult(), listener);
    }

    /** Asks the server to mail a password reset to the request's email. */
    public RequestKey restorePassword(LoginRequest request, RequestListener listener) {
        // request::toJson runs on the request thread when the body is needed.
        return post(ApiEndpoint.RESTORE_PASSWORD, request::toJson, new ServerResponse(), listener);
    }

    /** Logs out: the server ends the session. */
    public RequestKey logout(RequestListener listener) {
        // body() with no pairs is an empty JSON object.
        return post(ApiEndpoint.LOGOUT, body(), new ServerResponse(), listener);
    }

    /** The welcome screen's teaser photos. */
    public RequestKey loadTeasers(RequestListener listener) {
        return post(ApiEndpoint.TEASERS, body(), new GiftListResponse(), listener);
    }

    public RequestKey requestStatus(RequestListener listener) {
        return post(ApiEndpoint.STATUS, body(), new StatusResponse(), listener);
    }

    public ServiceRequest requestServicePrices(String version, String format, RequestListener listener) {
        // A ServiceRequest key, which the generic send returns with its own type.
        ServiceRequest key = new ServiceRequest(ApiEndpoint.SERVICE_PRICES, new ServiceRequestResult());
        return send(key, body("version", version, "format", format), listener);
    }

    public ServiceRequest requestPointPrices(String version, String format, RequestListener listener) {
        // Same body as requestServicePrices; only the endpoint and the response class differ.
        ServiceRequest key = new ServiceRequest(ApiEndpoint.POINT_PRICES, new AuthResponse());
        return send(key, body("version", version, "format", format), listener);
    }

    /** The point packages offered when buying points for the given user. */
    public RequestKey loadUserPrices(long userId, RequestListener listener) {
        return post(ApiEndpoint.USER_PRICES, body("userId", userId), new AuthResponse(), listener);
    }

    /** Brings the location subscription to the given version. */
    public RequestKey requestSubscription(String id, int version, RequestListener listener) {
        // The id and version are sent under the keys contactId and contactPrice.
        return post(ApiEndpoint.SUBSCRIPTION, body("contactId", id, "contactPrice", version),
                new ServerResponse(), listener);
    }

    public RequestKey goOnline(RequestListener listener) {
        return post(ApiEndpoint.ONLINE, body(), new ServerResponse(), listener);
    }

    public RequestKey goOffline(RequestListener listener) {
        return post(ApiEndpoint.OFFLINE, body(), new ServerResponse(), listener);
    }

    public RequestKey sendPushToken(String token, RequestListener listener) {
        // A null token is left out, giving an empty body.
        return post(ApiEndpoint.PUSH_TOKEN, body("token", token), new ServerResponse(), listener);
    }

    public RequestKey sendInstall(String userId, String appKey, String appVersion, String deviceKey,
                                  String referrer, String partnerCode, String countryCode, String userAgent,
                                  String buildCode, RequestListener listener) {
        // body() leaves out any null argument, so only the install values that are known are sent.
        return post(ApiEndpoint.INSTALL, body("userId", userId, "appKey", appKey, "appVersion", appVersion,
                "deviceKey", deviceKey, "referrer", referrer, "partnerCode", partnerCode,
                "countryCode", countryCode, "userAgent", userAgent, "buildCode", buildCode),
                new ServerResponse(), listener);
    }

    /** Opens a chat that was left pending before registration. */
    public RequestKey openChat(String chatId, RequestListener listener) {
        // chatId is a string here, unlike the numeric contact ids elsewhere.
        return post(ApiEndpoint.OPEN_CHAT, body("chatId", chatId), new ServerResponse(), listener);
    }

    public RequestKey confirmNotification(long id, RequestListener listener) {
        return post(ApiEndpoint.CONFIRM_NOTIFICATION, body("id", id), new ServerResponse(), listener);
    }

    /** Tells the server the user accepted the popup. */
    public RequestKey acceptPopup(String popupId, RequestListener listener) {
        return post(ApiEndpoint.POPUP_ACCEPTED, body("popupId", popupId), new ServerResponse(), listener);
    }

    public RequestKey reportUser(long userId, String reason, RequestListener listener) {
        return post(ApiEndpoint.REPORT_USER, body("userId", userId, "reason", reason), new ServerResponse(), listener);
    }

    public RequestKey report(long userId, String reason, RequestListener listener) {
        // The same request as reportUser.
        return reportUser(userId, reason, listener);
    }

    /** Pays the service option with points. */
    public RequestKey buyService(long optionId, RequestListener listener) {
        // A StatusResponse answer also updates the server clock in deliver before the listener
        // hears it.
        return post(ApiEndpoint.BUY_SERVICE, body("optionId", optionId), new StatusResponse(), listener);
    }

    /** Reports a paid store purchase; the server credits its points or switches its service on. */
    public RequestKey sendPurchase(String productId, String orderId, String purchaseToken, long userId,
                                   RequestListener listener) {
        // userId goes as a number and is always sent; the string values are left out when null.
        return post(ApiEndpoint.PURCHASE, body("productId", productId, "orderId", orderId,
                "purchaseToken", purchaseToken, "userId", userId), new StatusResponse(), listener);
    }

    /** Answers a captcha; the server then delivers the message it held back. */
    public RequestKey sendCaptcha(String code, long contactId, long attachmentId, String giphyId,
                                  String audioMeta, String videoMeta, RequestListener listener) {
        // The numeric ids are always sent; a null code, giphyId or meta is left out.
        return post(ApiEndpoint.CAPTCHA, body("code", code, "contactId", contactId, "attachmentId", attachmentId,
                "giphyId", giphyId, "audioMeta", audioMeta, "videoMeta", videoMeta), new ServerResponse(), listener);
    }

    /** The events, notifications and popups since the last poll. */
    public RequestKey requestEvents(RequestListener listener) {
        return post(ApiEndpoint.EVENTS, body(), new EventsResponse(), listener);
    }

    // ------------------------------------------------------------------------------------------
    // location catalogue

    public RequestKey requestCountries(String cacheKey, String format, RequestListener listener) {
        return post(ApiEndpoint.COUNTRIES, body("cacheKey", cacheKey, "format", format), new LocationResponse(), listener);
    }

    public RequestKey requestStates(long countryId, String cacheKey, String format, RequestListener listener) {
        return post(ApiEndpoint.STATES, body("countryId", countryId, "cacheKey", cacheKey, "format", format),
                new LocationResponse(), listener);
    }

    public RequestKey requestCities(long stateId, String cacheKey, String format, RequestListener listener) {
        return post(ApiEndpoint.CITIES, body("stateId", stateId, "cacheKey", cacheKey, "format", format),
                new LocationResponse(), listener);
    }

    public RequestKey searchLocations(String text, RequestListener listener) {
        return post(ApiEndpoint.SEARCH_LOCATIONS, body("text", text), new LocationSearchResult(), listener);
    }

    /** Reports the position; the server stores the nearest place as the user's location and names it. */
    public RequestKey sendLocation(RequestListener listener, double lat, double lon) {
        // lat and lon are doubles built into the body now, so a NaN makes body() throw
        // IllegalArgumentException on the caller's thread.
        return post(ApiEndpoint.LOCATION_DETAILS, body("lat", lat, "lon", lon), new LocationDetails(), listener);
    }

    public RequestKey requestLocationDetails(RequestListener listener, double lat, double lon) {
        // Same request as sendLocation.
        return sendLocation(listener, lat, lon);
    }

    public RequestKey setLocation(long locationId, RequestListener listener) {
        return post(ApiEndpoint.SET_LOCATION, body("locationId", locationId), new LocationDetails(), listener);
    }

    // ------------------------------------------------------------------------------------------
    // own profile and photos

    public RequestKey loadProfile(RequestListener listener) {
        return post(ApiEndpoint.PROFILE, body(), new ProfileResponse(), listener);
    }

    /** Changes the given parts of my profile; null parts stay as they are. */
    public RequestKey updateProfile(String name, Date birthday, Integer height, String status, String fields,
                                    RequestListener listener) {
        // Null parts are left out of the body by body(); a non-null birthday goes out as
        // yyyy-MM-dd text in UTC, the day without the time.
        return post(ApiEndpoint.UPDATE_PROFILE, body("name", name, "birthday", birthday, "height", height,
                "status", status, "fields", fields), new ProfileResponse(), listener);
    }

    public RequestKey deleteProfile(RequestListener listener) {
        return post(ApiEndpoint.DELETE_PROFILE, body(), new ServerResponse(), listener);
    }

    public RequestKey deleteImage(long imageId, RequestListener listener) {
        return post(ApiEndpoint.DELETE_IMAGE, body("imageId", imageId), new ServerResponse(), listener);
    }

    public RequestKey restoreImage(long imageId, RequestListener listener) {
        return post(ApiEndpoint.RESTORE_IMAGE, body("imageId", imageId), new ServerResponse(), listener);
    }

    /** Uploads a photo to my profile; the answer is my updated profile. */
    public RequestKey uploadPhoto(Uri uri, ContentResolver resolver, RequestListener listener) {
        // The file is read and encoded inside the body source, on the request thread, so an
        // unreadable file reaches the listener as onError with TRANSPORT_ERROR.
        return post(ApiEndpoint.UPLOAD_PHOTO, () -> body("fileName", uri.getLastPathSegment(),
                "data", readBase64(resolver, uri)), new ProfileResponse(), listener);
    }

    public RequestKey setMainPhoto(long imageId, RequestListener listener) {
        return post(ApiEndpoint.SET_MAIN_PHOTO, body("imageId", imageId), new ProfileResponse(), listener);
    }

    /** Pays with points to open another user's private photo. */
    public RequestKey buyPhotoAccess(long ownerId, long imageId, RequestListener listener) {
        // The owner and image ids together name the photo.
        return post(ApiEndpoint.BUY_PHOTO_ACCESS, body("ownerId", ownerId, "imageId", imageId),
                new StatusResponse(), listener);
    }

    /** Pays with points to open a contact. */
    public RequestKey buyContactAccess(long userId, RequestListener listener) {
        return post(ApiEndpoint.BUY_CONTACT_ACCESS, body("userId", userId), new StatusResponse(), listener);
    }

    // ------------------------------------------------------------------------------------------
    // people and relations

    /** A page of the people search with the filter's sort order. */
    public RequestKey requestUsers(HttpRequest filter, String location, int offset, int limit, RequestListener listener) {
        // A null filter sends no sortType; offset and limit are always sent.
        return post(ApiEndpoint.SEARCH, body("sortType", filter != null ? filter.getSortType() : null,
                "location", location, "offset", offset, "limit", limit), new UsersResponse(), listener);
    }

    /** The next page of the search for the profile gallery. */
    public RequestKey loadSearchPage(long userId, String location, int offset, int limit, RequestListener listener) {
        // Answers with a ListPageResponse rather than the UsersResponse of requestUsers.
        return post(ApiEndpoint.SEARCH_PAGE, body("userId", userId, "location", location, "offset", offset,
                "limit", limit), new ListPageResponse(), listener);
    }

    /** A user's full profile; the server records my visit. */
    public RequestKey requestProfile(UserProfile user, int details, RequestListener listener) {
        // The answer fills the caller's profile in place: the screen shows that object.
        UserResponse response = new UserResponse();
        response.user = user;
        return post(ApiEndpoint.USER, body("userId", user.getId(), "details", details), response, listener);
    }

    public RequestKey like(long userId, RequestListener listener) {
        return post(ApiEndpoint.LIKE, body("userId", userId), new ServerResponse(), listener);
    }

    public RequestKey unlike(long userId, RequestListener listener) {
        return post(ApiEndpoint.UNLIKE, body("userId", userId), new ServerResponse(), listener);
    }

    public RequestKey addFavorite(long userId, RequestListener listener) {
        return post(ApiEndpoint.ADD_FAVORITE, body("userId", userId), new ServerResponse(), listener);
    }

    public RequestKey addToFavorites(long userId, RequestListener listener) {
        // Same request as addFavorite; the other aliases below forward the same way.
        return addFavorite(userId, listener);
    }

    public RequestKey removeFavorite(long userId, RequestListener listener) {
        return post(ApiEndpoint.REMOVE_FAVORITE, body("userId", userId), new ServerResponse(), listener);
    }

    public RequestKey removeFromFavorites(long userId, RequestListener listener) {
        return removeFavorite(userId, listener);
    }

    public RequestKey blockUser(long userId, RequestListener listener) {
        return post(ApiEndpoint.BLOCK, body("userId", userId), new ServerResponse(), listener);
    }

    public RequestKey block(long userId, RequestListener listener) {
        return blockUser(userId, listener);
    }

    public RequestKey blockContact(long userId, RequestListener listener) {
        return blockUser(userId, listener);
    }

    public RequestKey unblockUser(long userId, RequestListener listener) {
        return post(ApiEndpoint.UNBLOCK, body("userId", userId), new ServerResponse(), listener);
    }

    public RequestKey unblock(long userId, RequestListener listener) {
        return unblockUser(userId, listener);
    }

    public RequestKey unblockContact(long userId, RequestListener listener) {
        return unblockUser(userId, listener);
    }

    public RequestKey loadGuests(int page, int limit, RequestListener listener) {
        // These list loads all send page and limit; each names its own response class to parse the
        // page.
        return post(ApiEndpoint.GUESTS, body("page", page, "limit", limit), new GuestPage(), listener);
    }

    public RequestKey loadLikers(int page, int limit, RequestListener listener) {
        return post(ApiEndpoint.LIKERS, body("page", page, "limit", limit), new LikePage(), listener);
    }

    public RequestKey loadFavorites(int page, int limit, RequestListener listener) {
        return post(ApiEndpoint.FAVORITES, body("page", page, "limit", limit), new FavoritesResult(), listener);
    }

    public RequestKey loadFollowers(int page, int limit, RequestListener listener) {
        return post(ApiEndpoint.FOLLOWERS, body("page", page, "limit", limit), new FollowersResponse(), listener);
    }

    public RequestKey requestFavMe(int page, int limit, RequestListener listener) {
        return post(ApiEndpoint.FAV_ME, body("page", page, "limit", limit), new FavMeResponse(), listener);
    }

    public RequestKey requestLikers(int page, int limit, RequestListener listener) {
        return post(ApiEndpoint.LIKERS_PREVIEW, body("page", page, "limit", limit), new LikersResponse(), listener);
    }

    public RequestKey requestGuests(int page, int limit, RequestListener listener) {
        return post(ApiEndpoint.GUESTS_PREVIEW, body("page", page, "limit", limit), new GuestsResponse(), listener);
    }

    public RequestKey requestWantDateLikes(int page, int limit, RequestListener listener) {
        return post(ApiEndpoint.WANT_DATE_LIKES_PREVIEW, body("page", page, "limit", limit), new WantDateResponse(),
                listener);
    }

    /** Sends a wink to a bunch of matching users at once. */
    public RequestKey sendWinkBomb(RequestListener listener) {
        return post(ApiEndpoint.WINK_BOMB, body(), new ServerResponse(), listener);
    }

    // ------------------------------------------------------------------------------------------
    // newsfeed, wishes, want-date, look-at-me, offers

    public RequestKey loadFeed(long userId, int offset, int limit, boolean photosOnly, RequestListener listener) {
        // photosOnly is a boolean, so it is always in the body, true or false.
        return post(ApiEndpoint.FEED, body("userId", userId, "offset", offset, "limit", limit,
                "photosOnly", photosOnly), new FeedResponse(), listener);
    }

    public RequestKey loadWishes(RequestListener listener) {
        return post(ApiEndpoint.WISHES, body(), new WishesResponse(), listener);
    }

    public RequestKey setWishNotifications(boolean enabled, RequestListener listener) {
        return post(ApiEndpoint.WISH_NOTIFICATIONS, body("enabled", enabled), new ServerResponse(), listener);
    }

    public RequestKey joinWish(long wishId, RequestListener listener) {
        return post(ApiEndpoint.JOIN_WISH, body("wishId", wishId), new ServerResponse(), listener);
    }

    /** Makes my wish of the given type (Wish type id). */
    public RequestKey makeWish(int type, RequestListener listener) {
        return post(ApiEndpoint.MAKE_WISH, body("type", type), new WishResponse(), listener);
    }

    public RequestKey cancelWish(long wishId, RequestListener listener) {
        // Answers with a plain ServerResponse; the caller updates any stored wish itself.
        return post(ApiEndpoint.CANCEL_WISH, body("wishId", wishId), new ServerResponse(), listener);
    }

    public RequestKey loadWantDateUsers(RequestListener listener) {
        return post(ApiEndpoint.WANT_DATE_USERS, body(), new WantDateUsersResponse(), listener);
    }

    /** Answers "yes" or "no" to a want-date candidate. */
    public RequestKey sendWantDateAnswer(long userId, String answer, RequestListener listener) {
        // answer is sent as given; body() does not check it against yes or no.
        return post(ApiEndpoint.WANT_DATE_ANSWER, body("userId", userId, "answer", answer),
                new WantDateAnswerResponse(), listener);
    }

    public RequestKey loadWantDateMatches(int offset, int limit, RequestListener listener) {
        return post(ApiEndpoint.WANT_DATE_MATCHES, body("offset", offset, "limit", limit),
                new WantDateMatchesResponse(), listener);
    }

    /** Pays to open a delayed match. */
    public RequestKey openWantDateMatch(WantDateMatch match, RequestListener listener) {
        // Only the match's id goes to the server.
        return post(ApiEndpoint.OPEN_WANT_DATE_MATCH, body("matchId", match.getId()), new OpenMatchResponse(),
                listener);
    }

    public RequestKey loadWantDateLikes(int offset, int limit, RequestListener listener) {
        return post(ApiEndpoint.WANT_DATE_LIKES, body("offset", offset, "limit", limit), new LikesResponse(),
                listener);
    }

    /** A page of the look-at-me ranking with my bid. */
    public RequestKey loadLookAtMe(int offset, int limit, RequestListener listener) {
        return post(ApiEndpoint.LOOK_AT_ME, body("offset", offset, "limit", limit), new GiftResponse(), listener);
    }

    /** The free-points offers. */
    public RequestKey loadOffers(RequestListener listener) {
        return post(ApiEndpoint.OFFERS, body(), new OfferListResponse(), listener);
    }

    // ------------------------------------------------------------------------------------------
    // chat, gifts, comments

    public RequestKey loadChats(int page, int limit, RequestListener listener) {
        // Chat pages use page and limit; the messages below use offset and limit.
        return post(ApiEndpoint.CHATS, body("page", page, "limit", limit), new ChatsResponse(), listener);
    }

    public RequestKey deleteChat(long contactId, RequestListener listener) {
        return post(ApiEndpoint.DELETE_CHAT, body("contactId", contactId), new ServerResponse(), listener);
    }

    public RequestKey markRead(long contactId, RequestListener listener) {
        return post(ApiEndpoint.MARK_READ, body("contactId", contactId), new ServerResponse(), listener);
    }

    public RequestKey clearHistory(long contactId, RequestListener listener) {
        return post(ApiEndpoint.CLEAR_HISTORY, body("contactId", contactId), new ServerResponse(), listener);
    }

    /** Pays to learn which of my messages the contact read. */
    public RequestKey checkRead(long contactId, RequestListener listener) {
        return post(ApiEndpoint.CHECK_READ, body("contactId", contactId), new ReadReceiptsHolder(), listener);
    }

    public RequestKey loadMessages(long contactId, int offset, int limit, RequestListener listener) {
        return post(ApiEndpoint.MESSAGES, body("contactId", contactId, "offset", offset, "limit", limit),
                new MessageListResponse(), listener);
    }

    /**
     * Sends a text message; the answer updates the given message (id, date, read state). The
     * fingerprints are the input telemetry of the chat field.
     */
    public RequestKey sendText(long contactId, ChatMessage message, long replyTo, int pasteFp, int keyboardFp,
                               int touchFp, RequestListener listener) {
        // message.getText() is read now, on the caller's thread; the fingerprints are sent as
        // plain numbers.
        return post(ApiEndpoint.SEND_TEXT, body("contactId", contactId, "text", message.getText(),
                "replyTo", replyTo, "pasteFp", pasteFp, "keyboardFp", keyboardFp, "touchFp", touchFp),
                new SendMessageResponse(message), listener);
    }

    /** Sends a photo; an unreadable file throws before anything is sent. */
    public RequestKey sendPhoto(long contactId, Uri uri, ContentResolver resolver, ChatMessage message,
                                RequestListener listener) throws AttachmentException {
        final String data;
        try {
            // Read here on the caller's thread, unlike sendAudio and sendVideo, so a failure
            // throws before the key is registered or onRequestStarted is called.
            data = readBase64(resolver, uri);
        } catch (IOException | RuntimeException e) {
            // RuntimeException too, such as a SecurityException from the resolver; the message may
            // be null.
            throw new AttachmentException(e.getMessage());
        }
        return post(ApiEndpoint.SEND_PHOTO, body("contactId", contactId, "fileName", uri.getLastPathSegment(),
                "data", data), new SendMessageResponse(message), listener);
    }

    public RequestKey sendAudio(long contactId, ChatMessage message, ContentResolver resolver, Uri uri,
                                String recordId, int size, RequestListener listener) {
        // The recording is read on the request thread; size is sent as given, not measured from
        // the data.
        return post(ApiEndpoint.SEND_AUDIO, () -> body("contactId", contactId, "recordId", recordId, "size", size,
                "data", readBase64(resolver, uri)), new SendMessageResponse(message), listener);
    }

    public RequestKey sendVideo(long contactId, ChatMessage message, ContentResolver resolver, Uri uri,
                                String fileName, int size, RequestListener listener) {
        // Like sendAudio, but the file name comes from the caller, not from the uri.
        return post(ApiEndpoint.SEND_VIDEO, () -> body("contactId", contactId, "fileName", fileName, "size", size,
                "data", readBase64(resolver, uri)), new SendMessageResponse(message), listener);
    }

    public RequestKey sendGift(long contactId, String giftId, RequestListener listener) {
        // giftId is a string, left out when null.
        return post(ApiEndpoint.SEND_GIFT, body("contactId", contactId, "giftId", giftId), new GiftSentResponse(),
                listener);
    }

    /** A page of the gifts the user received. */
    public RequestKey loadGifts(long userId, int page, int limit, RequestListener listener) {
        return post(ApiEndpoint.GIFTS, body("userId", userId, "page", page, "limit", limit), new GiftsResponse(),
                listener);
    }

    /** The gifts one can send. */
    public RequestKey requestGiftCatalog(RequestListener listener) {
        return post(ApiEndpoint.GIFT_CATALOG, body(), new GiftCatalogResponse(), listener);
    }

    public RequestKey loadComments(long ownerId, long photoId, int version, RequestListener listener) {
        // All three numbers are always sent, version included even at 0.
        return post(ApiEndpoint.COMMENTS, body("ownerId", ownerId, "photoId", photoId, "version", version),
                new CommentsParser(), listener);
    }

    /** Adds a comment; the server's copy (id, date, author) is read into the given comment. */
    public RequestKey addComment(long ownerId, long photoId, Comment comment, RequestListener listener) {
        // The text is read from the comment now; the anonymous response then reads only the
        // answer's "comment" object.
        return post(ApiEndpoint.ADD_COMMENT, body("ownerId", ownerId, "photoId", photoId, "text", comment.getText()),
                new ServerResponse() {
                    @Override
                    public void parseJson(JSONObject json) {
                        JSONObject sent = json.optJSONObject("comment");
                        // With no "comment" object the comment stays as it was sent, without id or
                        // date.
                        if (sent != null) {
                            comment.parseJson(sent);
                        }
                    }
                }, listener);
    }

    public RequestKey deleteComment(long ownerId, long photoId, long commentId, RequestListener listener) {
        // All three ids are numbers and always sent.
        return post(ApiEndpoint.DELETE_COMMENT, body("ownerId", ownerId, "photoId", photoId, "commentId", commentId),
                new ServerResponse(), listener);
    }

    // ------------------------------------------------------------------------------------------
    // transport

    /** Builds a request body on the background thread. */
    interface BodySource {
        /**
         * May throw; send catches IOException, JSONException and runtime exceptions from it and
         * reports them as a transport failure.
         */
        JSONObject build() throws IOException, JSONException;
    }

    /**
     * A JSON body from alternating keys and values; null values are left out, dates are written as
     * {@link #date} text.
     */
    static JSONObject body(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            // Steps over pairs; i + 1 < length drops an odd trailing key, e.g. body("a", 1, "b")
            // gives {"a":1}.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                Object value = keysAndValues[i + 1];
                if (value instanceof Date) {
                    // A new format for each value, in UTC with the same pattern as the date
                    // converter, so a date is sent as its UTC day, without the time.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    value = format.format((Date) value);
                }
                // putOpt stores nothing when the value is null, which is how absent optional
                // fields stay out; a key that is not a String throws ClassCastException.
                json.putOpt((String) keysAndValues[i], value);
            }
        } catch (JSONException e) {
            // E.g. a NaN or infinite double makes put throw JSONException; it becomes unchecked so
            // body() needs no throws clause.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private RequestKey post(ApiEndpoint endpoint, JSONObject body, ServerResponse response, RequestListener listener) {
        // A body built already is wrapped in a source that just returns it.
        return send(new RequestKey(endpoint, response), () -> body, listener);
    }

    /**
     * A body source, built later on the request thread.
     */
    private RequestKey post(ApiEndpoint endpoint, BodySource body, ServerResponse response, RequestListener listener) {
        return send(new RequestKey(endpoint, response), body, listener);
    }

    private <K extends RequestKey> K send(K key, JSONObject body, RequestListener listener) {
        // Same wrapping for the typed keys of the price requests.
        return send(key, () -> body, listener);
    }

    private <K extends RequestKey> K send(final K key, final BodySource body, final RequestListener listener) {
        // The key learns its manager before it is registered as pending.
        key.attach(this);
        synchronized (pending) {
            // Registered before the work is queued, so cancelRequests can reach the key at once.
            pending.add(key);
        }
        // Run at once on the main thread, so onRequestStarted comes before send returns; from
        // another thread it is queued.
        onMain(() -> listener.onRequestStarted(key));
        EXECUTOR.execute(() -> {
            String failure = null;
            try {
                // Building the body, the transfer and parsing all run on the pool thread; an
                // exception in any of them becomes the failure text.
                JSONObject answer = exchange(key, body.build(), listener);
                key.getResponse().readResponse(answer);
                // Only after a successful answer: an error answer to logout or profile deletion
                // keeps the token.
                if (!key.getResponse().isError() && (key.getEndpoint() == ApiEndpoint.LOGOUT
                        || key.getEndpoint() == ApiEndpoint.DELETE_PROFILE)) {
                    sessionToken = null;
                }
            } catch (IOException | JSONException | RuntimeException e) {
                // Some exceptions have no message; toString then gives at least the class name.
                failure = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            final String error = failure;
            // Posted on failure too, so every request ends in deliver on the main thread.
            mainHandler.post(() -> deliver(key, listener, error));
        });
        return key;
    }

    /**
     * Runs on the main thread only, posted from the pool by send.
     */
    private void deliver(RequestKey key, RequestListener listener, String error) {
        // A cancelled key gets no callback at all, not even onRequestFinished.
        if (key.isCancelled()) {
            return;
        }
        // Dropped from pending before the callbacks, so a listener that calls cancelRequests no
        // longer reaches this key.
        forget(key);
        try {
            if (error != null) {
                // A failed transfer, a non-200 code or an answer that fails to parse all arrive
                // here with TRANSPORT_ERROR and the failure text.
                listener.onError(key, TRANSPORT_ERROR, error);
            } else {
                // A status answer (status, buyService, purchase ...) is the user's new state.
                if (key.getResponse() instanceof StatusResponse && !(key.getResponse() instanceof LoginResult)
                        && !key.getResponse().hasError()) {
                    // Updated before onResponse, so the listener already reads the new state;
                    // LoginResult is left out although it is a StatusResponse.
                    getServerClock().update((StatusResponse) key.getResponse());
                }
                listener.onResponse(key, key.getResponse());
            }
        } finally {
            // In finally, so onRequestFinished follows even when onError or onResponse throws.
            listener.onRequestFinished(key);
        }
    }

    private void onMain(Runnable runnable) {
        // Compares loopers to tell whether the caller is on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Already on the main thread: run now, in order with the caller.
            runnable.run();
        } else {
            // Otherwise queued behind what is already posted.
            mainHandler.post(runnable);
        }
    }

    /** POSTs the body and returns the answer's JSON; keeps the session cookie the server sets. */
    private JSONObject exchange(RequestKey key, JSONObject body, RequestListener listener) throws IOException, JSONException {
        URL url = new URL(getBaseUrl() + "/api/" + key.getEndpoint().getPath());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The key holds the connection only while the exchange runs; finally clears it.
        key.setConnection(connection);
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            // doOutput with POST: the body goes in the request, not the URL.
            connection.setDoOutput(true);
            // No cached answer: every POST goes to the server.
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("User-Agent", userAgent);
            // Read once, so the cookie carries one value even if another request changes the token
            // meanwhile.
            String token = sessionToken;
            if (token != null) {
                // Only the session cookie is sent; other cookies the server sets are not kept.
                connection.setRequestProperty("Cookie", SESSION_COOKIE + "=" + token);
            }
            // UTF-8 bytes, so the length counts bytes, not chars.
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            // Sends Content-Length up front and streams without buffering the body again.
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                // In pieces, so that the listener can show how far a large body (a photo) has gone.
                for (int done = 0; done < bytes.length; ) {
                    // Chunks of at most 65536 bytes: a 150000-byte body goes as 65536, 65536 and
                    // 18928, reporting 65536, 131072 and 150000 of 150000.
                    int n = Math.min(64 * 1024, bytes.length - done);
                    out.write(bytes, done, n);
                    // sent is an effectively final copy for the lambda, since done keeps changing.
                    int sent = done += n;
                    // Posted, so onProgress runs on the main thread, after onRequestStarted.
                    mainHandler.post(() -> listener.onProgress(key, sent, bytes.length));
                }
            }
            // getResponseCode waits for the answer's status line, so the read timeout can end it.
            int code = connection.getResponseCode();
            // Any code but 200 fails, other 2xx codes included; the answer's body and cookies are
            // then not read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // Cookies are taken before the body is read, so a session set by this answer applies
            // to the next request.
            keepSession(connection.getHeaderFields());
            String text;
            try (InputStream in = connection.getInputStream()) {
                // The whole answer is read as UTF-8 text before parsing.
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
            // A body that is not one JSON object throws JSONException, which send reports as the
            // failure.
            return new JSONObject(text);
        } finally {
            // In finally, so the key never keeps a connection after the exchange, whatever the
            // outcome.
            key.setConnection(null);
            connection.disconnect();
        }
    }

    private void keepSession(Map<String, List<String>> headers) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            // The status line sits under a null key in this header map; names are compared
            // ignoring case.
            if (header.getKey() == null || !"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                // One header value may hold several cookies; only the session cookie matters.
                for (HttpCookie cookie : HttpCookie.parse(value)) {
                    if (SESSION_COOKIE.equals(cookie.getName())) {
                        // getMaxAge is -1 when unset; Max-Age=0 or an empty value ends the
                        // session, e.g. "session=; Max-Age=0" clears the token, "session=abc" sets
                        // it to abc.
                        boolean ended = cookie.getMaxAge() == 0 || TextUtils.isEmpty(cookie.getValue());
                        sessionToken = ended ? null : cookie.getValue();
                    }
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 8 KB per read; the output grows as needed.
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at the end and may fill less than the buffer, so just n bytes are
        // copied.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String readBase64(ContentResolver resolver, Uri uri) throws IOException {
        if (uri == null) {
            // A null uri counts as an unreadable file.
            throw new IOException("no file");
        }
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = resolver.openInputStream(uri)) {
            // openInputStream may return null when the provider fails; this too is an unreadable
            // file.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            // NO_WRAP keeps the text on one line, without newlines inside the JSON string.
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        }
    }

    private static String buildUserAgent(Context context) {
        // Used when the version name is null or the lookup throws.
        String version = "1.0";
        String name = context.getPackageName();
        try {
            // The app's own package, with no flags.
            PackageInfo info = context.getPackageManager().getPackageInfo(name, 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (Exception e) {
            // the package's own info is always there; keep the default otherwise
        }
        // E.g. "name/1.0 (Android <release>; <model>)" when no version name is found.
        return name + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
