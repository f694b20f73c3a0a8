package unnamed;

/**
 * Another name for {@link ItemView}; Bindable rows serve as list rows and as grid cells.
 */
public interface Bindable extends BindableItemView {
}
