package unnamed;

/**
 * Another name for {@link ClickListener}.
 */
public abstract class SimpleClickListener extends ClickListener {
}
