package unnamed;

/**
 * Another name for {@link ObjectExtraKey}.
 */
public class ObjectArgKey extends ObjectExtraKey {

    public ObjectArgKey(String name) {
        super(name);
    }
}
