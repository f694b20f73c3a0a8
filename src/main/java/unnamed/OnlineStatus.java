package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

/**
 * Presence of a user as the server names it ("online", "offline").
 */
public enum OnlineStatus {
    ONLINE("online", android.R.drawable.presence_online, R.string.status_online),
    OFFLINE("offline", android.R.drawable.presence_invisible, R.string.status_offline);

    public final String id;
    public final int iconRes;
    public final int labelRes;

    OnlineStatus(String id, int iconRes, int labelRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    /**
     * Unknown, empty or null names count as OFFLINE.
     */
    public static OnlineStatus fromName(String name) {
        for (OnlineStatus status : values()) {
            if (status.id.equalsIgnoreCase(name)) {
                return status;
            }
        }
        return OFFLINE;
    }

    /**
     * The string resource of the label.
     */
    public int getLabel() {
        return labelRes;
    }

    public void showIcon(ImageView view) {
        view.setImageResource(iconRes);
    }

    public void showIn(ImageView view) {
        showIcon(view);
    }

    /**
     * Puts the status icon after the text of the view.
     */
    public void applyTo(TextView view) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
    }
}
