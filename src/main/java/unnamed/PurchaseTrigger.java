package unnamed;

/**
 * The name the favorites screen uses for a ServiceType.
 * Its constants are ServiceType's, and every value of this type is a ServiceType.
 */
public interface PurchaseTrigger {
    ServiceType VIEW_FAV_ME = ServiceType.VIEW_FAV_ME;
    ServiceType VIEW_LIKERS = ServiceType.VIEW_LIKERS;
    ServiceType VIEW_GUESTS = ServiceType.VIEW_GUESTS;
    ServiceType VIEW_LIKES_ME_WANT_DATE = ServiceType.VIEW_LIKES_ME_WANT_DATE;
    ServiceType LOOK_AT_ME = ServiceType.LOOK_AT_ME;
    ServiceType OPEN_WANT_DATE_MATCH = ServiceType.OPEN_WANT_DATE_MATCH;
}
