package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetApp;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The image loader behind {@code MeetApp.getImageLoader()}: shows an image by URL in a view, from
 * the memory, from the image cache or fetched over HTTP by a {@link UrlFetchTask} (with the request
 * manager's User-Agent and session cookie). A view shows only the last URL asked for it. A progress
 * bar kept in the view's tag {@code R.id.wait_tag} is hidden once the load ends. Runs on the main
 * thread.
 */
public class UrlImageLoader {
    public final Context context;
    public final ImageCache cache;
    public final DrawableCache memory;
    /** The URL each view is to show. */
    public final Map<View, String> names = new WeakHashMap<>();
    public final Map<View, UrlFetchTask> tasks = new WeakHashMap<>();

    public UrlImageLoader(Context context, ImageCache cache, DrawableCache memory) {
        this.context = context;
        this.cache = cache;
        this.memory = memory;
    }

    /**
     * A URL without a scheme is a photo name on the meet server. With injectId the decoded image is
     * also kept in memory, so views that rebind often (avatars, thumbnails, gift icons) show it at
     * once.
     */
    public void display(String url, View view, boolean injectId) {
        String fullUrl = resolve(url);
        names.put(view, fullUrl);
        UrlFetchTask running = tasks.remove(view);
        if (running != null) {
            running.setCancelled(true);
        }
        ImageDrawable known = memory.get(fullUrl);
        if (known == null) {
            known = cache.getDrawable(fullUrl);
        }
        if (known != null) {
            show(view, known);
            return;
        }
        UrlFetchTask task = new UrlFetchTask(MeetApp.getRequestManager(), new Fetch(view, fullUrl, injectId), fullUrl);
        tasks.put(view, task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows a decoded image at once, instead of any load still running for the view. With injectId
     * it is kept in memory under the URL the view was showing.
     */
    public void displayImage(View view, ImageDrawable drawable, boolean injectId) {
        UrlFetchTask running = tasks.remove(view);
        if (running != null) {
            running.setCancelled(true);
        }
        String name = names.get(view);
        if (injectId && name != null) {
            memory.put(name, drawable);
        }
        show(view, drawable);
    }

    public final void show(View view, ImageDrawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
        hideProgress(view);
    }

    public static void hideProgress(View view) {
        Object progress = view.getTag(R.id.wait_tag);
        if (progress instanceof View) {
            ((View) progress).setVisibility(View.INVISIBLE);
        }
    }

    public static String resolve(String url) {
        return url.contains("://") ? url : DateFormats.getBaseUrl() + "/photos/" + url;
    }

    /** One load into one view. */
    public class Fetch implements FetchCallback {
        public final View view;
        public final String url;
        public final boolean keep;

        public Fetch(View view, String url, boolean keep) {
            this.view = view;
            this.url = url;
            this.keep = keep;
        }

        @Override
        public ImageDrawable decode(byte[] data) {
            return ImageDecoder.decodeBytes(context.getResources(), data, 1);
        }

        /** The image is cached either way, but shown only if the view still wants this URL. */
        @Override
        public void onFetched(UrlFetchTask task, ImageDrawable drawable, boolean fromNetwork) {
            if (tasks.get(view) == task) {
                tasks.remove(view);
            }
            if (drawable != null) {
                cache.put(url, drawable);
                if (keep) {
                    memory.put(url, drawable);
                }
            }
            if (task.isMarkedCancelled() || !url.equals(names.get(view))) {
                return;
            }
            if (drawable != null) {
                show(view, drawable);
            } else {
                hideProgress(view);
            }
        }

        @Override
        public ImageCache getCache() {
            return cache;
        }
    }
}
