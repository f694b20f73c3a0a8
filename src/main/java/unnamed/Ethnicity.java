package unnamed;

/**
 * Ethnicity of a profile, numbered by the server from 1; 0 and unknown ids mean not given.
 */
public enum Ethnicity {
    NOT_GIVEN(0),
    ASIAN(1),
    BLACK(2),
    HISPANIC(3),
    INDIAN(4),
    MIDDLE_EASTERN(5),
    WHITE(6),
    MIXED(7),
    OTHER(8);

    public final int id;

    Ethnicity(int id) {
        this.id = id;
    }

    public static Ethnicity fromId(int id) {
        for (Ethnicity ethnicity : values()) {
            if (ethnicity.id == id) {
                return ethnicity;
            }
        }
        return NOT_GIVEN;
    }
}
