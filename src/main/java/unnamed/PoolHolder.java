/*
 * Holds one shared byte pool created when the class loads and returns it.
 */
package unnamed;

public abstract class PoolHolder {
    public static final Resource POOL = new BytePool(2048, 4098);

    public static final Resource getPool() {
        return POOL;
    }
}
