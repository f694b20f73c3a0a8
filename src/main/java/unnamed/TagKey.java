package unnamed;

/**
 * A key told apart from every other by identity alone (TagHolder holds five).
 */
public final class TagKey {
}
