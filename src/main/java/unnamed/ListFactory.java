package unnamed;

import java.util.List;

public abstract class ListFactory {

    /**
     * Passes the four arguments to Arrays.asList in the given order.
     */
    public static List listOf(Object first, Object second, Object third, Object fourth) {
        return java.util.Arrays.asList(first, second, third, fourth);
    }

}
