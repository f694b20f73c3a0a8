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
            return account.premium || (profile != null && profile.isPremium());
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
            return account.freePoints;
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

    /** The balance and counters the server reports. */
    public AccountStatus account = new AccountStatus();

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
        account.serverCounter = Math.max(this.account.serverCounter, account.getServerCounter());
        this.account = account;
        activeWish = account.getWish();
    }

    /**
     * A sent gift: the server's clock and the balance left.
     */
    public synchronized void update(GiftSentResponse response) {
        setServerTime(response.getServerTime());
        account.balance = response.getBalance();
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
        account.serverCounter = 0;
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

    public LocationSubscription getSubscription() {
        return subscription;
    }

    public LocationSubscription getLocationSubscription() {
        return subscription;
    }

    public void setSearchRequest(HttpRequest request) {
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

    public void setFeedPage(int page) {
        feedPage = page;
    }

    public int getWishCount() {
        return account.wishCount;
    }

    public void setWishCount(int count) {
        account.wishCount = count;
    }

    public int getServerCounter() {
        return account.serverCounter;
    }

    public void setServerCounter(int counter) {
        account.serverCounter = counter;
    }

    public void setNewWishesCount(int count) {
        account.unreadWishes = count;
    }

    public boolean isWishNotificationsEnabled() {
        return account.wishNotifications;
    }

    public void setWishNotificationsEnabled(boolean enabled) {
        account.wishNotifications = enabled;
    }

    public Wish getActiveWish() {
        return activeWish;
    }

    public void setActiveWish(Wish wish) {
        activeWish = wish;
    }

    public void setUnreadCount(int count) {
        account.unreadMessages = count;
    }

    /**
     * Takes a chat's unread messages off the total, not below zero.
     */
    public synchronized void subtractUnread(int count) {
        account.unreadMessages = Math.max(0, account.unreadMessages - count);
    }

    /**
     * Forgets what was kept for a deleted chat.
     */
    public void removeChat(long contactId) {
        chatStore.removeContact(contactId);
    }

    public int getFollowerCount() {
        return account.favMeCount;
    }

    public int getFollowersCount() {
        return account.favMeCount;
    }

    public int getFavMeCount() {
        return account.favMeCount;
    }

    public int getNewFollowerCount() {
        return account.newFavMeCount;
    }

    public int getNewFollowersCount() {
        return account.newFavMeCount;
    }

    public int getLikerCount() {
        return account.likersCount;
    }

    public int getLikersCount() {
        return account.likersCount;
    }

    public int getNewLikerCount() {
        return account.newLikersCount;
    }

    public int getVisitorCount() {
        return account.guestsCount;
    }

    public int getGuestsCount() {
        return account.guestsCount;
    }

    public int getNewVisitorCount() {
        return account.newGuestsCount;
    }

    public int getMatchCount() {
        return account.matchCount;
    }

    public int getNewMatchCount() {
        return account.newMatchCount;
    }

    public int getWantDateCount() {
        return account.wantDateCount;
    }

    /**
     * New want-date likes.
     */
    public int getNewLikesCount() {
        return account.newLikesCount;
    }

    public int getUnreadMessageCount() {
        return account.unreadMessages;
    }

    public int getUnreadMessagesCount() {
        return account.unreadMessages;
    }

    public int getUnreadBuzzCount() {
        return account.unreadBuzz;
    }

    public int getUnreadNewsfeedCount() {
        return account.unreadNewsfeed;
    }

    public int getUnreadWishCount() {
        return account.unreadWishes;
    }

    public int getGuestLimit() {
        return account.guestLimit;
    }

    public int getLikeLimit() {
        return account.likeLimit;
    }

    public String getLookAtMeHeader() {
        return account.lookAtMeHeader != null ? account.lookAtMeHeader : "";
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
        return account.balance;
    }

    public int getPoints() {
        return account.balance;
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
