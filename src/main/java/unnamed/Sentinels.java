/*
 * Holds one shared marker object that sentinel() returns every time.
 */
package unnamed;

public abstract class Sentinels {
    public static final Object SENTINEL = new Object();

    public static final Object sentinel() {
        return SENTINEL;
    }
}
