package unnamed;

import com.talbevan.meet4u.MeetApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's state: the session and own profile from the login result, the server's
 * configuration and settings, the counters and balance the server reports (login, status and
 * event answers), the prices and paid-service options, the search filter, the location
 * subscription, the opened chat photos and the offset between the server's clock and this
 * device's.
 */
public class ServerClock implements UserSettings {

    /**
     * What the user may see: premium, and the paid views bought one by one.
     */
    public class Features {
        public boolean isPremium() {
            return premium || (profile != null && profile.isPremium());
        }

        /**
         * Premium, or the want-date likes bought on their own.
         */
        public boolean isActive() {
            return isPremium() || (profile != null && profile.isViewWhoLikesMe());
        }

        public boolean hasWhoFavMeAccess() {
            return isPremium() || (profile != null && profile.isViewWhoFavMe());
        }
    }

    /**
     * The free points the server offers.
     */
    public class FreePoints {
        public int getCount() {
            return freePoints;
        }
    }

    public UserProfile profile;
    public LoginResult.Session session;
    public ServerConfig config;
    public AccountSettings settings;
    public List<ServiceOption> serviceOptions;
    public List<ButtonCost> buttonCosts;
    public List<ServiceEntry> pointPrices;
    public List<ServicePrice> servicePrices;
    public HttpRequest searchRequest;
    public LocationSubscription subscription = new LocationSubscription();
    public ChatStore chatStore = new ChatStore();
    public final Features features = new Features();

    /** Server clock minus device clock, in ms. */
    public long timeOffset;
    public long lastResponseTime;
    public int currentTab;
    public int feedPage;
    public Wish activeWish;
    public String currentPhotoId;

    public int balance;
    public boolean premium;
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
    public boolean wishNotificationsEnabled;
    public String lookAtMeHeader;
    public int serverCounter;

    // ------------------------------------------------------------------ login and session

    /**
     * Takes the state of a successful login or registration: profile, counters, settings,
     * session, configuration, paid-service options and button costs, and the server's clock.
     */
    public synchronized void setLoginResult(LoginResult result) {
        update(result);
        session = result.getSession();
        config = result.getConfig();
        serviceOptions = result.getServiceOptions();
        buttonCosts = result.getButtonCosts();
        if (profile != null && session != null) {
            profile.key = session.getToken();
        }
    }

    /**
     * Takes the profile, counters, settings and server time of a status answer; parts the answer
     * lacks stay as they were.
     */
    public synchronized void update(StatusResponse status) {
        if (status.getProfile() != null) {
            setProfile(status.getProfile());
        }
        if (status.getAccount() != null) {
            update(status.getAccount());
        }
        if (status.getSettings() != null) {
            settings = status.getSettings();
        }
        setServerTime(status.getServerTime());
    }

    /**
     * Takes the balance and counters the server reports.
     */
    public synchronized void update(AccountStatus account) {
        balance = account.getBalance();
        premium = account.isPremium();
        favMeCount = account.getFavMeCount();
        newFavMeCount = account.getNewFavMeCount();
        likersCount = account.getLikersCount();
        newLikersCount = account.getNewLikersCount();
        guestsCount = account.getGuestsCount();
        newGuestsCount = account.getNewGuestsCount();
        matchCount = account.getMatchCount();
        newMatchCount = account.getNewMatchCount();
        wantDateCount = account.getWantDateCount();
        newLikesCount = account.getNewLikesCount();
        unreadMessages = account.getUnreadMessages();
        unreadBuzz = account.getUnreadBuzz();
        unreadWishes = account.getUnreadWishes();
        unreadNewsfeed = account.getUnreadNewsfeed();
        wishCount = account.getWishCount();
        guestLimit = account.getGuestLimit();
        likeLimit = account.getLikeLimit();
        freePoints = account.getFreePoints();
        wishNotificationsEnabled = account.isWishNotifications();
        activeWish = account.getWish();
        lookAtMeHeader = account.getLookAtMeHeader();
        serverCounter = Math.max(serverCounter, account.getServerCounter());
    }

    /**
     * A sent gift: the server's clock and the balance left.
     */
    public synchronized void update(GiftSentResponse response) {
        setServerTime(response.getServerTime());
        balance = response.getBalance();
    }

    public boolean isLoggedIn() {
        return session != null && profile != null;
    }

    public boolean isLoggedOut() {
        return !isLoggedIn();
    }

    public boolean isLoginRequired() {
        return !isLoggedIn();
    }

    public boolean needsLogin() {
        return !isLoggedIn();
    }

    public boolean isGuest() {
        return !isLoggedIn();
    }

    public boolean isAnonymous() {
        return !isLoggedIn();
    }

    /**
     * The login prompt is not needed once a session is open.
     */
    public boolean isPromptShown() {
        return isLoggedIn();
    }

    public void logout() {
        reset();
    }

    /**
     * Back to the signed-out state: no session, profile, counters or prices.
     */
    public synchronized void reset() {
        profile = null;
        session = null;
        config = null;
        settings = null;
        serviceOptions = null;
        buttonCosts = null;
        pointPrices = null;
        servicePrices = null;
        searchRequest = null;
        activeWish = null;
        currentPhotoId = null;
        subscription = new LocationSubscription();
        update(new AccountStatus());
        serverCounter = 0;
    }

    /**
     * The open session; one without token and key while signed out.
     */
    public LoginResult.Session getSession() {
        LoginResult.Session current = session;
        return current != null ? current : new LoginResult.Session();
    }

    /**
     * The session key, which tells one sign-in from another.
     */
    public String getAccountKey() {
        return session != null ? session.getSessionKey() : null;
    }

    public String getLastTipKey() {
        return getAccountKey();
    }

    public void setLastResponseTime(long time) {
        lastResponseTime = time;
    }

    // ------------------------------------------------------------------ profile

    public UserProfile getProfile() {
        return profile;
    }

    public UserProfile getUserDetails() {
        return profile;
    }

    public UserProfile getCurrentUser() {
        return profile;
    }

    public UserProfile getUser() {
        return profile;
    }

    public UserProfile getMyProfile() {
        return profile;
    }

    /**
     * Replaces the own profile; the session token stays on it.
     */
    public synchronized void setProfile(UserProfile profile) {
        if (profile != null && profile.key == null) {
            profile.key = this.profile != null && this.profile.key != null ? this.profile.key
                    : (session != null ? session.getToken() : null);
        }
        this.profile = profile;
    }

    public long getCurrentUserId() {
        UserProfile current = profile;
        return current != null ? current.getId() : 0;
    }

    public long getMyId() {
        return getCurrentUserId();
    }

    public String getCurrentPhotoId() {
        return currentPhotoId;
    }

    // ------------------------------------------------------------------ configuration

    public ServerConfig getConfig() {
        return config;
    }

    public ServerConfig getServerConfig() {
        return config;
    }

    /**
     * Null until the first login.
     */
    public AccountSettings getSettings() {
        return settings;
    }

    public Features getFeatures() {
        return features;
    }

    public Features getAccount() {
        return features;
    }

    public Features getOptions() {
        return features;
    }

    public Features getPremium() {
        return features;
    }

    public LocationSubscription getSubscription() {
        return subscription;
    }

    public LocationSubscription getLocationSubscription() {
        return subscription;
    }

    public void setHttpRequest(HttpRequest request) {
        searchRequest = request;
    }

    /**
     * The people-search filter; made from the own profile when login set none.
     */
    public synchronized HttpRequest getSearchRequest() {
        if (searchRequest == null) {
            MeetApp app = MeetApp.getInstance();
            searchRequest = new HttpRequest(app);
            searchRequest.init(app, profile);
            searchRequest.setToken(session != null ? session.getToken() : null);
        }
        return searchRequest;
    }

    public ChatStore getChatStore() {
        return chatStore;
    }

    // ------------------------------------------------------------------ navigation and counters

    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setFeedPage(int page) {
        feedPage = page;
    }

    public int getWishCount() {
        return wishCount;
    }

    public void setWishCount(int count) {
        wishCount = count;
    }

    public int getServerCounter() {
        return serverCounter;
    }

    public void setServerCounter(int counter) {
        serverCounter = counter;
    }

    public void setNewWishesCount(int count) {
        unreadWishes = count;
    }

    public boolean isWishNotificationsEnabled() {
        return wishNotificationsEnabled;
    }

    public void setWishNotificationsEnabled(boolean enabled) {
        wishNotificationsEnabled = enabled;
    }

    public Wish getActiveWish() {
        return activeWish;
    }

    public void setActiveWish(Wish wish) {
        activeWish = wish;
    }

    public void setUnreadCount(int count) {
        unreadMessages = count;
    }

    /**
     * Takes a chat's unread messages off the total, not below zero.
     */
    public synchronized void subtractUnread(int count) {
        unreadMessages = Math.max(0, unreadMessages - count);
    }

    /**
     * Forgets what was kept for a deleted chat.
     */
    public void removeChat(long contactId) {
        chatStore.removeContact(contactId);
    }

    public int getFollowerCount() {
        return favMeCount;
    }

    public int getFollowersCount() {
        return favMeCount;
    }

    public int getFavMeCount() {
        return favMeCount;
    }

    public int getNewFollowerCount() {
        return newFavMeCount;
    }

    public int getNewFollowersCount() {
        return newFavMeCount;
    }

    public int getLikerCount() {
        return likersCount;
    }

    public int getLikersCount() {
        return likersCount;
    }

    public int getNewLikerCount() {
        return newLikersCount;
    }

    public int getVisitorCount() {
        return guestsCount;
    }

    public int getGuestsCount() {
        return guestsCount;
    }

    public int getNewVisitorCount() {
        return newGuestsCount;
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

    /**
     * New want-date likes.
     */
    public int getNewLikesCount() {
        return newLikesCount;
    }

    public int getUnreadMessageCount() {
        return unreadMessages;
    }

    public int getUnreadMessagesCount() {
        return unreadMessages;
    }

    public int getUnreadBuzzCount() {
        return unreadBuzz;
    }

    public int getUnreadNewsfeedCount() {
        return unreadNewsfeed;
    }

    public int getUnreadWishCount() {
        return unreadWishes;
    }

    public int getGuestLimit() {
        return guestLimit;
    }

    public int getLikeLimit() {
        return likeLimit;
    }

    public String getLookAtMeHeader() {
        return lookAtMeHeader != null ? lookAtMeHeader : "";
    }

    // ------------------------------------------------------------------ prices and payments

    /**
     * Point packages (Play products that buy points).
     */
    public List<ServiceEntry> getPointPrices() {
        return pointPrices;
    }

    public void setPointPrices(List<ServiceEntry> prices) {
        pointPrices = prices;
    }

    public List<ServiceEntry> getPrices() {
        return pointPrices;
    }

    /**
     * Play products of the paid services; read as PointEntry or ServicePrice lists.
     */
    @SuppressWarnings("unchecked")
    public <T extends PointEntry> List<T> getServicePrices() {
        return (List<T>) servicePrices;
    }

    public void setServicePrices(ServiceRequestResult result) {
        servicePrices = result.getPrices();
    }

    public List getPaymentOptions() {
        return servicePrices;
    }

    /**
     * The points options of the paid services; null until login brought them.
     */
    public List<ServiceOption> getServiceOptions() {
        return serviceOptions;
    }

    /** The paid services once the purchase dialog has all it shows: the options and their Play prices. */
    public List<ServiceOption> getPaidServices() {
        return servicePrices != null ? serviceOptions : null;
    }

    public List<ButtonCost> getButtonCosts() {
        return buttonCosts;
    }

    public int getBalance() {
        return balance;
    }

    public int getPoints() {
        return balance;
    }

    public FreePoints getFreePointsInfo() {
        return new FreePoints();
    }

    // ------------------------------------------------------------------ time

    /**
     * Sets the server's current time (ms), from which the clock offset follows.
     */
    public synchronized void setServerTime(long serverMillis) {
        timeOffset = serverMillis - System.currentTimeMillis();
    }

    /**
     * Now on the server's clock, in ms.
     */
    public long getServerTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    @Override
    public long toLocalTime(long serverMillis) {
        return serverMillis - timeOffset;
    }
}
