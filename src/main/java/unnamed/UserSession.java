package unnamed;

import com.talbevan.meet4u.MeetApp;
import com.talbevan.meet4u.UserActivity;
import com.talbevan.meet4u.UsersGalleryActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The signed-in user's session as the screens see it (MeetApp.getSession() and getAccount()): the
 * own profile and access, the user store, the users viewed from the lists, the location names met
 * so far and the time of the last touch.
 */
public class UserSession {
    public final ServerClock clock;
    public final ItemCache store;
    public final ViewedUsers viewedUsers;
    public final Map<Long, String> locationNames = new ConcurrentHashMap<>();
    public long lastTouch;
    public boolean countriesRequested;

    public UserSession(ServerClock clock, ItemCache store) {
        this.clock = clock;
        this.store = store;
        this.viewedUsers = new ViewedUsers(store);
    }

    public UserProfile getProfile() {
        return clock.getProfile();
    }

    public boolean isPremium() {
        UserProfile profile = getProfile();
        return profile != null && profile.isPremium();
    }

    public PhotoAccess getPhotoAccess() {
        return clock.getChatStore();
    }

    public void putUser(UserProfile user) {
        store.addItem(user);
    }

    public ViewedUsers getViewedUsers() {
        return viewedUsers;
    }

    /** The user list is showing again; users changed meanwhile make it load anew. */
    public void touch() {
        lastTouch = System.currentTimeMillis();
        if (viewedUsers.isRefreshNeeded()) {
            viewedUsers.setRefreshNeeded(false);
            store.setReloadUsers(true);
        }
    }

    public void putLocationName(long locationId, String name) {
        locationNames.put(locationId, name);
    }

    /**
     * The name of a place of the server's location catalogue. The first unknown id asks the server
     * for the countries once; until their names arrive the name is empty, and the user screen or the
     * gallery in front is redrawn when they come.
     */
    public String getLocationName(long locationId) {
        String name = locationNames.get(locationId);
        if (name == null && !countriesRequested) {
            countriesRequested = true;
            MeetApp.getRequestManager().requestCountries("countries", "json_countries", new ChatSource() {
                @Override
                public void onSuccess(RequestKey key, ServerResponse response) {
                    for (LocationItem country : ((LocationResponse) response).getCountries()) {
                        putLocationName(country.getId(), country.toString());
                    }
                    // The screen in front drew its header before the names came: it shows them now.
                    Object screen = MeetApp.getInstance().getCurrentActivity();
                    if (screen instanceof UserActivity) {
                        UserActivity.refreshUserInfo((UserActivity) screen);
                    } else if (screen instanceof UsersGalleryActivity && ((UsersGalleryActivity) screen).currentUser != null) {
                        ((UsersGalleryActivity) screen).showSubtitle();
                    }
                }

                @Override
                public void onError(RequestKey key, int error, String message) {
                    countriesRequested = false;
                }
            });
        }
        return name != null ? name : "";
    }
}
