package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.talbevan.meet4u.MeetApp;

/**
 * Opens a Uri handed to a screen: a local photo (content: or file:) is uploaded as the user's new
 * photo, a link with a {@code chat} parameter opens that chat (kept for after sign-in when nobody is
 * signed in), any other link goes to the app that views it.
 */
public class LinkHandler {
    public final MeetApp app;

    public LinkHandler(MeetApp app) {
        this.app = app;
    }

    public void open(DateFormats requestManager, Uri uri) {
        String scheme = uri.getScheme();
        if ("content".equals(scheme) || "file".equals(scheme)) {
            MeetApp.getUploader().upload(requestManager, uri);
            return;
        }
        String chat = uri.isHierarchical() ? uri.getQueryParameter("chat") : null;
        if (chat != null) {
            if (app.getServerClock().isLoggedIn()) {
                requestManager.openChat(chat, ChatSource.getDefault());
            } else {
                app.setPendingChat(chat);
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(MeetApp.TAG, "No app for " + uri);
        }
    }
}
