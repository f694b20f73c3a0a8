package unnamed;

/**
 * Another name for {@link ItemView}.
 */
public interface BindableView extends ItemView {
}
