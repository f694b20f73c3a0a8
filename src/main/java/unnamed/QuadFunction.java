/*
 * Kotlin function type taking four untyped arguments and returning a result.
 */
package unnamed;

public interface QuadFunction extends kotlin.Function {
    Object invoke(Object parent, Object view, Object position, Object id);
}
