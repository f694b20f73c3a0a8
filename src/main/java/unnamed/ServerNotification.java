package unnamed;

/**
 * What MeetActivity.showNotification shows of an event (ServerEvent is the one implementation).
 */
public interface ServerNotification {

    long getId();

    String getType();

    UserProfile getUser();

    String getText();

    /**
     * How long the notice stays, in seconds.
     */
    int getDuration();
}
