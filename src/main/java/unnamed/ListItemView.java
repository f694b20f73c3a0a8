package unnamed;

/**
 * Another name for {@link ItemView}.
 */
public interface ListItemView extends ItemView {
}
