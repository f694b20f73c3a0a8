/*
 * Holds the account name, suffix and details, with the name normalized, and turns them into a
 * LoginInfo.
 */
package unnamed;

public class LoginAccount {

    public final String name;
    public final String suffix;
    public final String details;

    public LoginAccount(String name, String suffix, String details) {
        // Only the name is normalized, so suffix and details are stored exactly as given.
        this.name = normalize(name);
        this.suffix = suffix;
        this.details = details;
    }

    /**
     * A null or empty suffix yields the name alone, otherwise one space joins the two, so "a_b"
     * and "c" give "a_b c".
     */
    public final String fullName() {
        return suffix == null || suffix.isEmpty() ? name : name + " " + suffix;
    }

    public LoginInfo toLoginInfo() {
        // Without a name there is no LoginInfo, and callers must handle the null.
        if (name == null) {
            return null;
        }
        return new LoginInfo(fullName(),
                (suffix == null ? "" : suffix),
                (details == null ? "" : details));
    }

    /**
     * Replaces spaces with underscores and cuts the value to 50 characters.
     */
    public final String normalize(String value) {
        if (value == null) {
            return null;
        }
        value = value.replace(" ", "_");
        // Underscores replace spaces before the length check, so a 60-character value keeps only
        // its first 50.
        if (value.length() > 50) {
            return value.substring(0, 50);
        }
        return value;
    }

}
