package unnamed;

/**
 * The users opened from a list in the gallery. Each is kept in the user store, where the gallery
 * finds it by id; a screen that may have changed them asks for the list to be refreshed.
 */
public class ViewedUsers {
    public final ItemCache store;
    public boolean refreshNeeded;

    public ViewedUsers(ItemCache store) {
        this.store = store;
    }

    public void onViewed(UserProfile user) {
        store.addItem(user);
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }

    public boolean isRefreshNeeded() {
        return refreshNeeded;
    }
}
