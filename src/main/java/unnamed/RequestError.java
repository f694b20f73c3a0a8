package unnamed;

/**
 * The error that a failed request's Response carries.
 */
public class RequestError extends Exception {
}
