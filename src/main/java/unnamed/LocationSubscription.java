package unnamed;

import android.app.Activity;

import java.io.Serializable;

/**
 * The user's subscription to location updates on the server: its id and the version (state) the
 * client knows. Login sends both and stores the state the server answers.
 */
public class LocationSubscription implements Serializable {
    public static final String DEFAULT_ID = "location";
    public static final int CANCELLED = 0;

    public String id = DEFAULT_ID;
    public int state;

    public String getId() {
        return id;
    }

    public int getVersion() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void update(int state) {
        setState(state);
    }

    /**
     * Drops the pending subscription: the next login asks the server anew.
     */
    public void cancel(Activity activity) {
        state = CANCELLED;
    }
}
