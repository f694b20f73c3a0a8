package unnamed;

/**
 * Adds no members to BaseFunction.
 */
public interface MetadataProvider extends kotlin.Function {
}
