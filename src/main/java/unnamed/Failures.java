/*
 * Always throws an AssertionError that carries the given object as its detail.
 */
package unnamed;

public final class Failures {
    public static void fail(Object obj) {
        throw new AssertionError(obj);
    }
}
