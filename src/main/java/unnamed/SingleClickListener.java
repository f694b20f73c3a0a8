package unnamed;

/**
 * Another name for {@link ClickListener}.
 */
public abstract class SingleClickListener extends ClickListener {
}
