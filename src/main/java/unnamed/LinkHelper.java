package unnamed;

import android.app.Activity;

import com.talbevan.meet4u.FlirtsActivity;
import com.talbevan.meet4u.MeetApp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * In-app links: a link that names a section of the app (the actions the main screen opens in
 * FlirtsActivity.openSection, e.g. "likers", "money", "contacts") is opened inside the app. The
 * section is left as the pending action, with the user it concerns, and the main screen opens it
 * when it resumes, paid sections through their purchase screen.
 */
public final class LinkHelper {

    public static final Set<String> SECTIONS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "followers", "likers", "guests", "lookatme", "contacts", "profile", "encLikers",
            "encMatches", "favourites", "gifts", "money", "wishes")));

    private LinkHelper() {
    }

    public static boolean isSupportedLink(String link) {
        return link != null && SECTIONS.contains(link.trim());
    }

    /** Opens the section named by the link; the user is the one it concerns (e.g. the chat partner). */
    public static void openLink(Activity activity, String link, UserProfile user) {
        ItemCache purchases = MeetApp.getInstance().getPurchases();
        purchases.setPendingAction(link.trim());
        purchases.setPendingUserId(user != null ? user.getId() : 0L);
        FlirtsActivity.start(activity, false);
    }
}
