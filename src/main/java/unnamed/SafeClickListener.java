package unnamed;

/**
 * Another name for {@link ClickListener}.
 */
public abstract class SafeClickListener extends ClickListener {
}
