package unnamed;

/**
 * Another name for {@link StringExtraKey}, used for fragment arguments.
 */
public class StringArgument extends StringExtraKey {

    public StringArgument(String name) {
        super(name);
    }
}
