package unnamed;

import android.widget.ImageView;

import com.talbevan.fastmeet.R;

/**
 * A user's gender as the server numbers it (1 man, 2 woman, 3 both for an interest); names are
 * the constant names in any case.
 */
public enum Gender {
    MAN(1),
    WOMAN(2),
    BOTH(3);

    public final int id;

    Gender(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Null for an unknown id.
     */
    public static Gender fromId(int id) {
        for (Gender gender : values()) {
            if (gender.id == id) {
                return gender;
            }
        }
        return null;
    }

    /**
     * Null for a null or unknown name.
     */
    public static Gender fromName(String name) {
        if (name != null) {
            for (Gender gender : values()) {
                if (gender.name().equalsIgnoreCase(name.trim())) {
                    return gender;
                }
            }
        }
        return null;
    }

    /**
     * The avatar placeholder of this gender.
     */
    public int getPlaceholderRes() {
        return this == MAN ? R.drawable.ng_avatar_man_stripe : R.drawable.ng_avatar_woman_stripe;
    }

    public void applyPlaceholder(ImageView view) {
        view.setImageResource(getPlaceholderRes());
    }
}
