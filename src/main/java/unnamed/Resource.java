/*
 * Closeable holder of a value that supports unregistering by tag and disposal;
 * ResourceUtil.release just calls dispose.
 */
package unnamed;

public interface Resource extends AutoCloseable {
    Object getValue();

    void unregister(Object tag);

    void dispose();

    abstract class ResourceUtil {
        public static void release(Resource resource) {
            resource.dispose();
        }
    }
}
