package unnamed;

/**
 * The name LocationListActivity gives its mode and position extras; they carry ints, so this is
 * an {@link IntExtraKey}.
 */
public class StringArgKey extends IntExtraKey {

    public StringArgKey(String name) {
        super(name);
    }
}
