package unnamed;

import com.talbevan.meet4u.ChatsListActivity;
import com.talbevan.meet4u.GuestsActivity;
import com.talbevan.meet4u.LikersActivity;
import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.NewsfeedActivity;
import com.talbevan.meet4u.UserActivity;
import com.talbevan.meet4u.WantDateActivity;
import com.talbevan.meet4u.WhoFavoriteMeActivity;
import com.talbevan.meet4u.WishesActivity;

/**
 * The kinds of server notices: "alert" and "notice" get their own look; a tap on a notice opens
 * the screen of its type (the ServerEvent types, or "wish" and "feed").
 */
public final class NotificationTypes {
    public static final String ALERT = "alert";
    public static final String NOTICE = "notice";
    public static final String WISH = "wish";
    public static final String FEED = "feed";

    private NotificationTypes() {
    }

    public static boolean isAlert(String type) {
        return ALERT.equals(type);
    }

    public static boolean isNotice(String type) {
        return NOTICE.equals(type);
    }

    /**
     * Opens the screen a notice of this type leads to; alerts, notices and unknown types open the
     * user's chat when there is a user, and nothing otherwise.
     */
    public static void open(MeetActivity activity, String type, UserProfile user) {
        if (ServerEvent.FAV_ME.equals(type)) {
            WhoFavoriteMeActivity.start(activity);
        } else if (ServerEvent.LIKE_ME.equals(type)) {
            LikersActivity.launch(activity);
        } else if (ServerEvent.VIEW_ME.equals(type)) {
            GuestsActivity.launch(activity);
        } else if (ServerEvent.MATCH.equals(type)) {
            WantDateActivity.start(activity);
        } else if (WISH.equals(type)) {
            WishesActivity.start(activity);
        } else if (FEED.equals(type)) {
            NewsfeedActivity.launch(activity);
        } else if (user != null) {
            UserActivity.startForUser(activity, user, UserActivity.UserTab.CHAT, false);
        } else if (ServerEvent.MESSAGE.equals(type)) {
            ChatsListActivity.start(activity);
        }
    }
}
