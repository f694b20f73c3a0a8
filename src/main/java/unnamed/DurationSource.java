package unnamed;

/**
 * Something that may give a duration; Timeouts.noTimeout answers for any of them.
 */
public interface DurationSource {
}
