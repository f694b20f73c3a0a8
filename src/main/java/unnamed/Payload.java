package unnamed;

/**
 * The value that a ValueHolder or a TimedValue carries.
 */
public interface Payload {
}
