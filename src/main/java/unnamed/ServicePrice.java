package unnamed;

/**
 * A service price list entry as the want-date screen reads it (service id and price in points).
 * The service price list is made of these.
 */
public class ServicePrice extends PointEntry {

    private static final long serialVersionUID = 1L;
}
