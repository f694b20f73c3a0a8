package unnamed;

/**
 * The name ChatMessage uses for the gift catalogue: GiftCatalog.GiftTag is GiftTags.GiftTag.
 */
public class GiftCatalog extends GiftTags {
}
