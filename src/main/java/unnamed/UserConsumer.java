package unnamed;

/**
 * A screen part that shows a user and takes a freshly loaded profile. Callers hand the profile to
 * {@link #onUserLoaded} or {@link #accept}; implementers override one of accept, setUser or
 * onUserChanged, and the names pass the profile on to it.
 */
public interface UserConsumer {

    default void onUserLoaded(UserProfile user) {
        accept(user);
    }

    default void accept(UserProfile user) {
        setUser(user);
    }

    default void setUser(UserProfile user) {
        onUserChanged(user);
    }

    default void onUserChanged(UserProfile user) {
        throw new AbstractMethodError(getClass().getName() + " takes no profile");
    }
}
