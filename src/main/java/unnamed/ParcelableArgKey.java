package unnamed;

/**
 * Another name for {@link ObjectExtraKey}.
 */
public class ParcelableArgKey extends ObjectExtraKey {

    public ParcelableArgKey(String name) {
        super(name);
    }
}
