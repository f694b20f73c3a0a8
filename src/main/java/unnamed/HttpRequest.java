package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbevan.meet4u.MeetApp;

/**
 * The people-search filter of the signed-in user (sort order, grid or list view) together with the
 * session token the search runs under. The view mode is kept on the device.
 */
public class HttpRequest {
    public static final String PREFS = "searchFilter";
    public static final String SORT_DEFAULT = "default";

    public final SharedPreferences prefs;
    public String token;
    public String sortType = SORT_DEFAULT;
    public boolean listMode;

    public HttpRequest(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        listMode = prefs.getBoolean("listMode", false);
    }

    /** Starts the filter with the default sort order. */
    public void init(MeetApp app, UserProfile user) {
        sortType = SORT_DEFAULT;
    }

    public void prepare(MeetApp app, UserProfile user) {
        init(app, user);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProfileKey(String key) {
        setToken(key);
    }

    public String getSortType() {
        return sortType;
    }

    /**
     * "default", "new" or "topLiked".
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public boolean isListMode() {
        return listMode;
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
        prefs.edit().putBoolean("listMode", listMode).apply();
    }
}
