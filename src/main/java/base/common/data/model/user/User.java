package base.common.data.model.user;

/**
 * The signed-in user as the offer-wall screen needs it: the id it reports to the offer wall.
 */
public class User {

    public final long id;

    public User(long id) {
        this.id = id;
    }
}
