package unnamed;

import com.talbevan.fastmeet.R;

/**
 * The paid services; the id is the constant's name, as the server names them. AccessType,
 * PaidService and PurchaseTrigger are the names other screens use for this type.
 */
public enum ServiceType implements AccessType, PaidService, PurchaseTrigger {
    VIEW_FAV_ME(R.string.service_view_fav_me_title, R.string.service_view_fav_me_description,
            R.string.service_view_fav_me_description),
    VIEW_LIKERS(R.string.service_view_likers_title, R.string.service_view_likers_description,
            R.string.service_view_likers_description),
    VIEW_GUESTS(R.string.service_view_guests_title, R.string.service_view_guests_description,
            R.string.service_view_guests_description),
    VIEW_LIKES_ME_WANT_DATE(R.string.service_view_likes_me_want_date_title,
            R.string.service_view_likes_me_want_date_description,
            R.string.service_view_likes_me_want_date_description),
    LOOK_AT_ME(R.string.service_look_at_me_title, R.string.service_look_at_me_description,
            R.string.service_look_at_me_description),
    OPEN_WANT_DATE_MATCH(R.string.service_open_want_date_match_title,
            R.string.service_open_want_date_match_description,
            R.string.service_open_want_date_match_message);

    public final int titleRes;
    public final int descriptionRes;
    public final int messageRes;

    ServiceType(int titleRes, int descriptionRes, int messageRes) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.messageRes = messageRes;
    }

    /**
     * Null for a null or unknown id.
     */
    public static ServiceType fromId(String id) {
        for (ServiceType type : values()) {
            if (type.name().equalsIgnoreCase(id)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String getId() {
        return name();
    }

    /**
     * String resource of the title.
     */
    public int getTitle() {
        return titleRes;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    /**
     * String resource of the description.
     */
    public int getDescription() {
        return descriptionRes;
    }

    /**
     * String resource of the purchase question; its argument is the price.
     */
    @Override
    public int getMessageRes() {
        return messageRes;
    }
}
