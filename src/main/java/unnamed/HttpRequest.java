package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbevan.meet4u.MeetApp;

/**
 * The people-search filter of the signed-in user (sort order, wanted gender, age range, grid or
 * list view) together with the session token the search runs under. The gender, ages and view
 * mode are kept on the device.
 */
public class HttpRequest {
    public static final String PREFS = "searchFilter";
    public static final String SORT_DEFAULT = "default";
    public static final int MIN_AGE = 18;
    public static final int MAX_AGE = 99;

    public final SharedPreferences prefs;
    public String token;
    public String sortType = SORT_DEFAULT;
    public Gender gender = Gender.BOTH;
    public int ageFrom = MIN_AGE;
    public int ageTo = MAX_AGE;
    public boolean listMode;

    public HttpRequest(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        listMode = prefs.getBoolean("listMode", false);
        ageFrom = prefs.getInt("ageFrom", MIN_AGE);
        ageTo = prefs.getInt("ageTo", MAX_AGE);
        Gender stored = Gender.fromName(prefs.getString("gender", null));
        if (stored != null) {
            gender = stored;
        }
    }

    /**
     * Starts the filter from the user's profile: the gender the user is interested in, unless one
     * was chosen and stored before.
     */
    public void init(MeetApp app, UserProfile user) {
        if (!prefs.contains("gender") && user != null && user.interestedIn() != null) {
            gender = user.interestedIn();
        }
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

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
        prefs.edit().putString("gender", gender == null ? null : gender.name()).apply();
    }

    public int getAgeFrom() {
        return ageFrom;
    }

    public int getAgeTo() {
        return ageTo;
    }

    public void setAgeRange(int from, int to) {
        ageFrom = from;
        ageTo = to;
        prefs.edit().putInt("ageFrom", from).putInt("ageTo", to).apply();
    }

    public boolean isListMode() {
        return listMode;
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
        prefs.edit().putBoolean("listMode", listMode).apply();
    }
}
