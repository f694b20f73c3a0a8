/*
 * Turns a value into a string name using a ResolverContext.
 */
package unnamed;

public interface NameResolver
{
    String resolve(final Object value, final ResolverContext context);
}
