package unnamed;

/**
 * Implements Callback without declaring any members, so it inherits whatever Callback defines.
 */
public final class EmptyCallback implements Callback {
}
