package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

/**
 * Runs background tasks in parallel, plus the names some callers use for UiHelper's sizing and
 * image helpers.
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    /** Starts the task on the shared thread pool, so tasks don't queue behind each other. */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static int dpToPx(Resources resources, int dp) {
        return UiHelper.dpToPx(resources, dp);
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        return UiHelper.decodeSampledBitmap(context, uri, maxWidth, maxHeight);
    }

    public static void loadImage(View view, String url) {
        UiHelper.loadImage(view, url);
    }
}
