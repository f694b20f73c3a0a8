package unnamed;

/**
 * Another name for {@link ObjectExtraKey}.
 */
public class ParcelArgument extends ObjectExtraKey {

    public ParcelArgument(String name) {
        super(name);
    }
}
