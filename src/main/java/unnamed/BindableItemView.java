package unnamed;

/**
 * Another name for {@link ItemView} (grid cells).
 */
public interface BindableItemView extends ItemView {
}
