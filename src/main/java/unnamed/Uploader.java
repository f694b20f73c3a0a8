package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.talbevan.meet4u.MeetApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads the user's new photos to the server through the request manager, one request per photo,
 * and tells the listening screen (at most one) how each goes. The server puts a new photo on
 * moderation or refuses a duplicate; its answer is the updated own profile.
 */
public class Uploader {

    /** The screen showing the uploads; every call comes on the main thread. */
    public interface Listener {
        void updateProgressPercent(Uri uri, int current, int total);

        void showModeration(Uri uri);

        void onDuplicate(Uri uri);

        void onUserChanged(UserProfile profile);
    }

    public final MeetApp app;
    public final Map<Uri, RequestKey> uploads = new LinkedHashMap<>();
    /**
     * The last news of each upload (its progress, then its result) that came while no listener was
     * there, for the next listener that registers. An upload whose result waits here stays listed,
     * so that the listener's screen builds its tile.
     */
    public final Map<Uri, Runnable> missed = new LinkedHashMap<>();
    public Listener listener;

    public Uploader(MeetApp app) {
        this.app = app;
    }

    /** The photos being uploaded, in the order they were started. */
    public Collection<Uri> getUploadingUris() {
        return new ArrayList<>(uploads.keySet());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener != null && !missed.isEmpty()) {
            // Handed over after the refresh that follows registration, which builds the tiles.
            new Handler(Looper.getMainLooper()).post(this::handOver);
        }
    }

    public void handOver() {
        while (listener != null && !missed.isEmpty()) {
            missed.remove(missed.keySet().iterator().next()).run();
        }
    }

    /** Tells the listener the news of an upload, or keeps it for the next one; a result ends the upload. */
    public void tell(Uri uri, boolean result, Runnable news) {
        Runnable step = result ? () -> {
            uploads.remove(uri);
            news.run();
        } : news;
        if (listener == null) {
            missed.put(uri, step);
            return;
        }
        missed.remove(uri);
        step.run();
    }

    /** Starts the upload of a photo unless it is already on its way; the listener shows it at once. */
    public void upload(DateFormats requestManager, Uri uri) {
        if (uploads.containsKey(uri)) {
            return;
        }
        uploads.put(uri, requestManager.uploadPhoto(uri, app.getContentResolver(), new Upload(uri)));
        if (listener != null) {
            listener.onUserChanged(app.getServerClock().getProfile());
        }
    }

    /** The course of one upload. */
    public class Upload extends ChatSource {
        public final Uri uri;

        public Upload(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void onProgress(RequestKey key, int progress, int max) {
            tell(uri, false, () -> listener.updateProgressPercent(uri, progress, max));
        }

        @Override
        public void onSuccess(RequestKey key, ServerResponse response) {
            UserProfile profile = ((ProfileResponse) response).getProfile();
            app.getServerClock().setProfile(profile);
            tell(uri, true, () -> {
                listener.showModeration(uri);
                listener.onUserChanged(profile);
            });
        }

        /** A duplicate keeps its tile with the note until the screen is rebuilt; other failures drop it. */
        @Override
        public void onError(RequestKey key, int error, String message) {
            boolean duplicate = error == LoginStatus.ERROR.getCode() && "duplicate".equals(message);
            tell(uri, true, () -> {
                if (duplicate) {
                    listener.onDuplicate(uri);
                } else {
                    listener.onUserChanged(app.getServerClock().getProfile());
                }
            });
        }
    }
}
