/*
 * Holds five TagKey constants, one each for login, user, registration, contact and abstract,
 * created once in the static initializer when the class loads. Each getter returns that same
 * instance on every call, so all callers share a single key per role.
 */
package unnamed;

public abstract class TagHolder {
    public static final TagKey loginKey;
    public static final TagKey userKey;
    public static final TagKey registrationKey;
    public static final TagKey contactKey;
    public static final TagKey abstractKey;

    public static final TagKey getRegistrationKey() {
        return registrationKey;
    }

    public static final TagKey getContactKey() {
        return contactKey;
    }

    public static final TagKey getLoginKey() {
        return loginKey;
    }

    public static final TagKey getAbstractKey() {
        return abstractKey;
    }

    public static final TagKey getUserKey() {
        return userKey;
    }

    static {
        loginKey = new TagKey();
        userKey = new TagKey();
        registrationKey = new TagKey();
        contactKey = new TagKey();
        abstractKey = new TagKey();
    }
}
