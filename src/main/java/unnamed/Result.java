package unnamed;

/**
 * The outcome of a request, as a ResultCallback receives it.
 */
public enum Result {
    SUCCESS,
    FAILURE,
    READY_TO_SHOW
}
