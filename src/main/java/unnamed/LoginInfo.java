package unnamed;

/**
 * A login name with its suffix and details, as LoginAccount.toLoginInfo hands it on.
 */
public class LoginInfo {
    public final String name;
    public final String suffix;
    public final String details;

    public LoginInfo(String name, String suffix, String details) {
        this.name = name;
        this.suffix = suffix;
        this.details = details;
    }
}
