package unnamed;

/**
 * Another name for {@link MessageFormatter}; {@code TextFormatter.format} is inherited.
 */
public final class TextFormatter extends MessageFormatter {
    private TextFormatter() {
    }
}
