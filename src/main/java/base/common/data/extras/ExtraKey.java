package base.common.data.extras;

/**
 * The name of an intent extra, shared by the code that writes it and the code that reads it.
 */
public class ExtraKey {

    public final String name;

    public ExtraKey(String name) {
        this.name = name;
    }
}
