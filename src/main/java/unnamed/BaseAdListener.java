package unnamed;

/**
 * Base of the ad listeners; ImpressionAdListener adds its impression callback.
 */
public interface BaseAdListener {
}
