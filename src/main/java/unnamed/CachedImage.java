package unnamed;

/**
 * An image that has been loaded: where it came from and its decoded drawable.
 */
public class CachedImage {
    public final String url;
    public final ImageDrawable drawable;

    public CachedImage(String url, ImageDrawable drawable) {
        this.url = url;
        this.drawable = drawable;
    }

    public String getUrl() {
        return url;
    }

    public ImageDrawable getDrawable() {
        return drawable;
    }
}
