package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetApp;

import java.util.regex.Matcher;

/**
 * Plays a chat video in the device's video player (ACTION_VIEW). Media URLs from the server may
 * carry the placeholder host, which is replaced with the request manager's host first.
 */
public final class VideoPlayer {

    private VideoPlayer() {
    }

    public static void play(Activity activity, VideoInfo video) {
        String url = video.getUrl();
        if (TextUtils.isEmpty(url)) {
            UiHelper.showSnackbarRes(activity, R.string.video_unavailable);
            return;
        }
        String host = MeetApp.getRequestManager().getHost();
        if (host != null) {
            url = UrlFetchTask.hostPattern.matcher(url).replaceFirst(Matcher.quoteReplacement(host));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(MeetApp.TAG, "no video player for " + url, e);
            UiHelper.showSnackbarRes(activity, R.string.no_video_player);
        }
    }
}
