package unnamed;

/**
 * Another name for {@link ItemView}.
 */
public interface ListItem extends ItemView {
}
