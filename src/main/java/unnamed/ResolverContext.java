package unnamed;

/**
 * The context within which a NameResolver resolves a value.
 */
public interface ResolverContext {
}
