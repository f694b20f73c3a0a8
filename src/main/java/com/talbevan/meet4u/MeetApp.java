package com.talbevan.meet4u;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import unnamed.ActivityTracker;
import unnamed.AdManager;
import unnamed.BillingManager;
import unnamed.ChatSource;
import unnamed.DateFormats;
import unnamed.DrawableCache;
import unnamed.ImageCache;
import unnamed.ImageDrawable;
import unnamed.ItemCache;
import unnamed.LinkHandler;
import unnamed.LocationTracker;
import unnamed.PhotoPicker;
import unnamed.RequestManager;
import unnamed.ServerClock;
import unnamed.ServiceStarter;
import unnamed.Uploader;
import unnamed.UrlImageLoader;
import unnamed.UserPagerAdapter;
import unnamed.UserProfile;
import unnamed.UserSession;
import unnamed.UsersListAdapter;

/**
 * The application: creates and holds the request manager, the signed-in user's state, the session
 * flags and user store, the stored credentials, the location tracker, image loading, billing, the
 * event poller and the in-memory state of the flirts list.
 */
public class MeetApp extends Application {

    public static final String TAG = "MeetApp";

    /** Set from the package info in onCreate and sent with every login. */
    public static int versionCode;

    public static MeetApp instance;

    /** The flavour, build code and partner code the server sees for this build. */
    public static final String BUILD_FLAVOR = "main";
    public static final String PARTNER_CODE = "direct";

    public Preferences preferences;

    public ServerClock serverClock;
    public ItemCache itemCache;
    public RequestManager requestManager;
    public UserSession session;
    public LocationTracker locationTracker;
    public ActivityTracker activityTracker;
    public LinkHandler linkHandler;
    public ImageCache imageCache;
    public DrawableCache drawableCache;
    public UrlImageLoader imageLoader;
    public Uploader uploader;
    public PhotoPicker photoPicker;
    public BillingManager billingManager;
    public AdManager adManager;
    public ServiceStarter eventPoller;

    public MeetActivity currentActivity;
    public Location lastLocation;
    public String pendingChat;
    public volatile String advertisingId;
    public String pushToken;

    // State of the flirts (search) list, kept while the process lives.
    public List cachedUsers;
    public List separators;
    public int totalCount;
    public int gridPosition;
    public int listPosition;
    public UsersListAdapter usersAdapter;

    public static MeetApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        versionCode = readPackageInfo().versionCode;
        preferences = new Preferences(getSharedPreferences("meet_app", Context.MODE_PRIVATE));

        serverClock = new ServerClock();
        itemCache = new ItemCache();
        requestManager = new RequestManager(this, serverClock, itemCache);
        session = new UserSession(serverClock, itemCache);
        locationTracker = new LocationTracker(this);
        activityTracker = new ActivityTracker(locationTracker);
        linkHandler = new LinkHandler(this);
        imageCache = new ImageCache(new File(getCacheDir(), "images"));
        drawableCache = new DrawableCache(64);
        imageLoader = new UrlImageLoader(this, imageCache, drawableCache);
        uploader = new Uploader(this);
        photoPicker = new PhotoPicker(this);
        billingManager = new BillingManager(this);
        adManager = new AdManager();
        eventPoller = new ServiceStarter(this);

        fetchAdvertisingId();
        if (preferences.getString(Preferences.REFERRER) == null) {
            fetchInstallReferrer();
        }
    }

    public final PackageInfo readPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed; an empty info keeps code 0 and no name.
            Log.w(TAG, e.getMessage(), e);
            return new PackageInfo();
        }
    }

    // region Static app and device facts

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static String getVersionName() {
        return instance.readPackageInfo().versionName;
    }

    public String getAppVersion() {
        return getVersionName();
    }

    /** The locale the app's resources are shown in, e.g. "en_US". */
    public static String getAppLocale() {
        return instance.getResources().getConfiguration().getLocales().get(0).toString();
    }

    public static String getBuildFlavor() {
        return BUILD_FLAVOR;
    }

    public static String getBuildCode() {
        return Integer.toString(versionCode);
    }

    public static String getPartnerCode() {
        return PARTNER_CODE;
    }

    /** The network's country (ISO code, upper case), else the one of the default locale. */
    public static String getCountryCode() {
        TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm != null ? tm.getNetworkCountryIso() : null;
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code.toUpperCase(Locale.US);
    }

    /**
     * Settings.Secure.ANDROID_ID, or an id made once and stored when the system gives none. (Not
     * getDeviceId(): Context has that name for the virtual device's int id.)
     */
    public String getDeviceKey() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = preferences.getString(Preferences.DEVICE_ID);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.putString(Preferences.DEVICE_ID, id);
            }
        }
        return id;
    }

    /** The app's key on the server is its package name. */
    public String getAppKey() {
        return getPackageName();
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getUserAgent() {
        return getRequestManager().getUserAgent();
    }

    public final void fetchAdvertisingId() {
        // The advertising id service must not be asked on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(MeetApp.this).getId();
                } catch (Exception e) {
                    Log.w(TAG, "No advertising id: " + e.getMessage());
                }
            }
        }, "AdvertisingId").start();
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public final void fetchInstallReferrer() {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        setReferrer(client.getInstallReferrer().getInstallReferrer());
                    } catch (Exception e) {
                        Log.w(TAG, e.getMessage(), e);
                    }
                }
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Asked again on the next start, since nothing was stored.
            }
        });
    }

    public void setReferrer(String referrer) {
        preferences.putString(Preferences.REFERRER, referrer);
    }

    public String getInstallReferrer() {
        return preferences.getString(Preferences.REFERRER);
    }

    // endregion

    // region Push token

    /** The push service's token; a token other than the stored one marks it changed. */
    public String getPushToken() {
        if (pushToken == null) {
            pushToken = FirebaseMessaging.getInstance().getToken();
            if (pushToken != null && !pushToken.equals(preferences.getString(Preferences.PUSH_TOKEN))) {
                preferences.putString(Preferences.PUSH_TOKEN, pushToken);
                setPushTokenChanged(true);
            }
        }
        return pushToken;
    }

    public String getDeviceToken() {
        return getPushToken();
    }

    public boolean isPushTokenChanged() {
        return preferences.getBoolean(Preferences.PUSH_TOKEN_CHANGED);
    }

    public void setPushTokenChanged(boolean changed) {
        preferences.putBoolean(Preferences.PUSH_TOKEN_CHANGED, changed);
    }

    public long getPushTokenUserId() {
        return preferences.getLong(Preferences.PUSH_TOKEN_USER_ID);
    }

    public void setPushTokenUserId(long userId) {
        preferences.putLong(Preferences.PUSH_TOKEN_USER_ID, userId);
    }

    // endregion

    // region Request manager, state objects and helpers

    public static DateFormats getRequestManager() {
        return instance.requestManager;
    }

    public static DateFormats getServices() {
        return getRequestManager();
    }

    public static DateFormats getRequester() {
        return getRequestManager();
    }

    public static DateFormats getDateFormats() {
        return getRequestManager();
    }

    public static RequestManager getApi() {
        return instance.requestManager;
    }

    /** The request manager keeps the session cookies. */
    public static DateFormats getCookieStore() {
        return getRequestManager();
    }

    public ServerClock getServerClock() {
        return serverClock;
    }

    public ServerClock getSettings() {
        return serverClock;
    }

    public ServerClock getUserSettings() {
        return serverClock;
    }

    public ServerClock getClock() {
        return serverClock;
    }

    public ServerClock getServerTime() {
        return serverClock;
    }

    public ItemCache getItemCache() {
        return itemCache;
    }

    public ItemCache getPurchases() {
        return itemCache;
    }

    public ItemCache getUserCache() {
        return itemCache;
    }

    public ItemCache getContacts() {
        return itemCache;
    }

    public ItemCache getChatsState() {
        return itemCache;
    }

    public static UserSession getSession() {
        return instance.session;
    }

    public UserSession getAccount() {
        return session;
    }

    public static long getCurrentUserId() {
        UserProfile profile = instance.serverClock.getProfile();
        return profile != null ? profile.getId() : instance.preferences.getLong(Preferences.USER_ID);
    }

    public void setUserId(long userId) {
        preferences.setUserId(Long.toString(userId));
    }

    public static LinkHandler getLinkHandler() {
        return instance.linkHandler;
    }

    public static ActivityTracker getActivityTracker() {
        return instance.activityTracker;
    }

    public static LocationTracker getLocationService() {
        return instance.locationTracker;
    }

    public static UrlImageLoader getImageLoader() {
        return instance.imageLoader;
    }

    public static ImageCache getImageCache() {
        return instance.imageCache;
    }

    public static DrawableCache getDrawableCache() {
        return instance.drawableCache;
    }

    /** The decoded images held in memory. */
    public static DrawableCache getMemoryCache() {
        return getDrawableCache();
    }

    public ImageDrawable getCachedDrawable(String url) {
        return imageCache.getDrawable(url);
    }

    public static Uploader getUploader() {
        return instance.uploader;
    }

    public static PhotoPicker getPhotoPicker() {
        return instance.photoPicker;
    }

    public static PhotoPicker getPhotoChooser() {
        return getPhotoPicker();
    }

    public static PhotoPicker getImagePicker() {
        return getPhotoPicker();
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    public BillingManager getBilling() {
        return billingManager;
    }

    public BillingManager getPriceStore() {
        return billingManager;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public ServiceStarter getEventPoller() {
        return eventPoller;
    }

    // endregion

    // region Stored credentials and flags

    public String getEmail() {
        return preferences.getString(Preferences.LOGIN);
    }

    public String getSavedEmail() {
        return getEmail();
    }

    public String getPassword() {
        return preferences.getString(Preferences.PASSWORD);
    }

    /** An empty login or password is stored as none, so no auto-login is tried with it. */
    public void saveCredentials(String login, String password) {
        preferences.putString(Preferences.LOGIN, TextUtils.isEmpty(login) ? null : login);
        preferences.putString(Preferences.PASSWORD, TextUtils.isEmpty(password) ? null : password);
    }

    public void setCredentials(String login, String password) {
        saveCredentials(login, password);
    }

    public boolean isWarningAccepted() {
        return preferences.getBoolean(Preferences.WARNING_ACCEPTED);
    }

    public void setMessageWarningAccepted(boolean accepted) {
        preferences.putBoolean(Preferences.WARNING_ACCEPTED, accepted);
    }

    /** A chat asked for by a link before sign-in; handed out once. */
    public String getPendingChat() {
        String chat = pendingChat;
        pendingChat = null;
        return chat;
    }

    public void setPendingChat(String chat) {
        pendingChat = chat;
    }

    // endregion

    // region Lifecycle

    public MeetActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(MeetActivity activity) {
        currentActivity = activity;
    }

    /** A menu screen came to the front: its notifications are read, and events are asked for now. */
    public void onMenuActivityResumed(MeetActivity activity) {
        activity.cancelNotifications();
        eventPoller.pollNow();
    }

    /** Asks the server for the user's status (profile, counters, balance). */
    public void refresh() {
        requestManager.requestStatus(ChatSource.getDefault());
    }

    /** Asks the server for new events. */
    public void update() {
        eventPoller.pollNow();
    }

    /** Nobody is signed in on the current screen: no polling and no location updates. */
    public void stopSession() {
        eventPoller.stop();
        locationTracker.stopTracking();
    }

    /** Logout: the session's state goes, the stored password too; the login stays for the next sign-in. */
    public void clearSession() {
        stopSession();
        saveCredentials(getEmail(), null);
        itemCache.reset();
        itemCache.clearData();
        drawableCache.clear();
        resetSearchState();
        cachedUsers = null;
        usersAdapter = null;
    }

    /** Before a login is sent: nothing is polled with the session that is being replaced. */
    public void prepareLogin() {
        eventPoller.stop();
    }

    /** The results of the previous account's search are dropped before a new login. */
    public void resetLoginState() {
        resetSearchState();
        cachedUsers = null;
        usersAdapter = null;
    }

    public void onLoggedIn() {
        ServiceStarter.start(this);
    }

    /** A new account sees the tips again. */
    public void onRegistered() {
        setSwipeTipCount(0);
        setViewedCount(0);
        setPlayNowShownCount(0);
    }

    /** Deletes files of ours older than a week (cached audio, recorded video, taken photos). */
    public void clearOldData() {
        long limit = System.currentTimeMillis() - 7 * DateUtils.DAY_IN_MILLIS;
        File[] files = getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.lastModified() < limit && !file.delete()) {
                    Log.w(TAG, "Cannot delete " + file);
                }
            }
        }
        imageCache.trimDisk(limit);
    }

    /** Keeps the user store and the pending chat over the loss of the process. */
    public void saveState(Bundle outState) {
        itemCache.saveItems();
        outState.putSerializable("meetApp.itemCache", itemCache);
        outState.putString("meetApp.pendingChat", pendingChat);
    }

    /** Takes the saved users only into a store that is still empty (a new process). */
    public void restoreState(Bundle savedState) {
        Object saved = savedState.getSerializable("meetApp.itemCache");
        if (saved instanceof ItemCache && saved != itemCache && itemCache.items == null) {
            ItemCache old = (ItemCache) saved;
            old.loadItems();
            if (old.items != null) {
                for (Object user : old.items.values()) {
                    itemCache.addItem((UserProfile) user);
                }
            }
            itemCache.setPendingRequest(old.getPendingRequest());
        }
        if (pendingChat == null) {
            pendingChat = savedState.getString("meetApp.pendingChat");
        }
    }

    // endregion

    // region Location

    public void startLocationUpdates() {
        locationTracker.startTracking();
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public Location getLocation() {
        return getLastLocation();
    }

    public void setLastLocation(Location location) {
        lastLocation = location;
    }

    /** The location text, empty when the server marks it unknown. */
    public String describeLocation(String location) {
        return location == null || "<N/A>".equals(location) ? "" : location;
    }

    public String getLocationName(String location) {
        return describeLocation(location);
    }

    /** A country of the server's location catalogue, by its id. */
    public String getCountryName(long countryId) {
        return session.getLocationName(countryId);
    }

    // endregion

    // region Formatting and files

    /** The time alone for today's dates, else date and time. */
    public String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
        if (DateUtils.isToday(date.getTime())) {
            return timeFormat.format(date);
        }
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date) + " " + timeFormat.format(date);
    }

    public String formatTime(Date date) {
        return date == null ? "" : android.text.format.DateFormat.getTimeFormat(this).format(date);
    }

    public String formatTime(long millis) {
        return formatTime(new Date(millis));
    }

    /** Time until a server date, as H:MM:SS (0:00:00 once it has passed). */
    public String formatTimeLeft(Date date) {
        long left = serverClock.toLocalTime(date.getTime()) - System.currentTimeMillis();
        return DateUtils.formatElapsedTime(Math.max(0, left / 1000));
    }

    public File getFile(String name) {
        return new File(getFilesDir(), name);
    }

    public Uri getFileUri(File file) {
        return Uri.fromFile(file);
    }

    public File getAudioFile(String recordId) {
        return getFile("audio_" + recordId + ".m4a");
    }

    // endregion

    // region Flirts list state

    public List getCachedUsers() {
        return cachedUsers;
    }

    public void setCachedUsers(List users) {
        cachedUsers = users;
    }

    public List getUsers() {
        return getCachedUsers();
    }

    public List getSeparators() {
        return separators;
    }

    public void setSeparators(List separators) {
        this.separators = separators;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getGridPosition() {
        return gridPosition;
    }

    public void setGridPosition(int position) {
        gridPosition = position;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int position) {
        listPosition = position;
    }

    public void setUsersAdapter(UsersListAdapter adapter) {
        usersAdapter = adapter;
    }

    /** A new search starts from the top with no headings and no count. */
    public void resetSearchState() {
        separators = null;
        totalCount = 0;
        gridPosition = 0;
        listPosition = 0;
    }

    /** The gallery showing the search results registers itself, so its pages inflate in it. */
    public void registerActivity(MeetActivity activity) {
        activityTracker.register(activity);
    }

    /**
     * A pager over the search results, or null when there are none (the search screen never ran in
     * this process).
     */
    public UserPagerAdapter createAdapter() {
        if (cachedUsers == null) {
            return null;
        }
        Context context = activityTracker.getRegisteredActivity();
        if (context == null) {
            context = new ContextThemeWrapper(this, getApplicationInfo().theme);
        }
        UserPagerAdapter adapter = new UserPagerAdapter(LayoutInflater.from(context));
        adapter.setUsers(cachedUsers);
        return adapter;
    }

    public int getSwipeTipCount() {
        return preferences.getInt(Preferences.SWIPE_TIP_COUNT);
    }

    public void setSwipeTipCount(int count) {
        preferences.putInt(Preferences.SWIPE_TIP_COUNT, count);
    }

    public int getViewedCount() {
        return preferences.getInt(Preferences.VIEWED_COUNT);
    }

    public void setViewedCount(int count) {
        preferences.putInt(Preferences.VIEWED_COUNT, count);
    }

    public int getPlayNowShownCount() {
        return preferences.getInt(Preferences.PLAY_NOW_SHOWN_COUNT);
    }

    public void setPlayNowShownCount(int count) {
        preferences.putInt(Preferences.PLAY_NOW_SHOWN_COUNT, count);
    }

    // endregion

    /**
     * What the app keeps over restarts: credentials, the user id, push token state, the referrer,
     * accepted warnings and how often tips were shown.
     */
    public static class Preferences {
        public static final String LOGIN = "login";
        public static final String PASSWORD = "password";
        public static final String USER_ID = "userId";
        public static final String DEVICE_ID = "deviceId";
        public static final String REFERRER = "referrer";
        public static final String PUSH_TOKEN = "pushToken";
        public static final String PUSH_TOKEN_CHANGED = "pushTokenChanged";
        public static final String PUSH_TOKEN_USER_ID = "pushTokenUserId";
        public static final String WARNING_ACCEPTED = "messageWarningAccepted";
        public static final String SWIPE_TIP_COUNT = "swipeTipCount";
        public static final String VIEWED_COUNT = "viewedPhotosTipCount";
        public static final String PLAY_NOW_SHOWN_COUNT = "playNowShownCount";

        public final SharedPreferences prefs;

        public Preferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** A null value removes the entry. */
        public void putString(String key, String value) {
            if (value == null) {
                prefs.edit().remove(key).apply();
            } else {
                prefs.edit().putString(key, value).apply();
            }
        }

        public String getString(String key) {
            return prefs.getString(key, null);
        }

        public void putBoolean(String key, boolean value) {
            prefs.edit().putBoolean(key, value).apply();
        }

        public boolean getBoolean(String key) {
            return prefs.getBoolean(key, false);
        }

        public void putInt(String key, int value) {
            prefs.edit().putInt(key, value).apply();
        }

        public int getInt(String key) {
            return prefs.getInt(key, 0);
        }

        public void putLong(String key, long value) {
            prefs.edit().putLong(key, value).apply();
        }

        public long getLong(String key) {
            return prefs.getLong(key, 0L);
        }

        /** A value that is not a number leaves the stored id as it was. */
        public void setUserId(String userId) {
            try {
                putLong(USER_ID, Long.parseLong(userId));
            } catch (NumberFormatException e) {
                Log.w(TAG, "Not a user id: " + userId);
            }
        }
    }
}
