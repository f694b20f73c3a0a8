/*
 * Immutable pair of a login and a user id.
 */
package unnamed;

public final class Credentials {

    public final String login;
    public final String userId;

    public Credentials(String login, String userId) {
        this.login = login;
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Null fields print as "null"; ("a", "7") gives "a, 7".
        return login + ", " + userId;
    }

}
