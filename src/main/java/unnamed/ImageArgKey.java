package unnamed;

/**
 * Another name for {@link ObjectExtraKey}.
 */
public class ImageArgKey extends ObjectExtraKey {

    public ImageArgKey(String name) {
        super(name);
    }
}
