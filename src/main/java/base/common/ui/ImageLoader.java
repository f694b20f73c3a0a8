package base.common.ui;

import android.widget.ImageView;

import unnamed.UiHelper;

/**
 * Loads an image from a URL into an ImageView through the app's image loader. A null or empty URL
 * leaves the view as it is.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** injectId as in UiHelper.loadImage: the request carries the view's position tag. */
    public static void loadImage(ImageView view, String url, boolean injectId) {
        UiHelper.loadImage(view, url, injectId);
    }
}
