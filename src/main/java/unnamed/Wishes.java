package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.MeetApp;

/**
 * Follows the link of a server popup the user said yes to: a section of the app opens in the app
 * (LinkHelper), any other link (a store page, an offer, a web page) in the app that handles it. An
 * empty link leaves the user where they are.
 */
public final class Wishes {

    private Wishes() {
    }

    public static void send(MeetActivity activity, String link, UserProfile profile) {
        if (activity == null || TextUtils.isEmpty(link)) {
            return;
        }
        if (LinkHelper.isSupportedLink(link)) {
            LinkHelper.openLink(activity, link, profile);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(MeetApp.TAG, "nothing opens " + link, e);
        }
    }
}
