/*
 * Seconds in a week, 7 × 86400 = 604800, computed once.
 */
package unnamed;

public interface TimeConstants {
    static int weekSeconds() {
        return 7 * 24 * 60 * 60;
    }

    int WEEK_SECONDS = weekSeconds();
}
