package meetserver;

/**
 * Part of the stand-in of the app's server (for tests and the start command): the values of
 * {@code "@status"} in every answer, as the app's {@code LoginStatus.fromCode} reads them.
 */
public final class Status {
    public static final int OK = 0;
    public static final int UNDER_MAINTENANCE = 1;
    public static final int NO_SESSION = 2;
    public static final int WRONG_FB_DATA = 3;
    public static final int REG_NO_GENDER = 4;
    public static final int REG_NO_BIRTHDAY = 5;
    public static final int CAPTCHA_NEED = 6;
    public static final int SERVICE_NOT_PAID = 7;
    /** Any other refusal: wrong password, taken email, bad input, too few points, not found. */
    public static final int ERROR = 8;

    private Status() {
    }
}
