package unnamed;

/**
 * Adds no members to kotlin.Function.
 */
public interface MetadataProvider extends kotlin.Function {
}
