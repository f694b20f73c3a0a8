package unnamed;

/**
 * The status codes of the meet server's answers ({@code "@status"}). A transport failure has
 * code {@link DateFormats#TRANSPORT_ERROR} and maps to {@link #ERROR}.
 */
public enum LoginStatus {
    OK(0),
    UNDER_MAINTENANCE(1),
    NO_SESSION(2),
    WRONG_FB_DATA(3),
    REG_NO_GENDER(4),
    REG_NO_BIRTHDAY(5),
    CAPTCHA_NEED(6),
    SERVICE_NOT_PAID(7),
    ERROR(8);

    private final int code;

    LoginStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The status of a code; unknown codes are {@link #ERROR}. */
    public static LoginStatus fromCode(int code) {
        for (LoginStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return ERROR;
    }
}
