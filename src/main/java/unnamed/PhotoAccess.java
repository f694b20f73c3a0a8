package unnamed;

/**
 * Which private chat photos the signed-in user has opened (ChatStore is the one implementation).
 */
public interface PhotoAccess {

    boolean isPhotoOpened(long imageId);

    boolean isContactOpened(long contactId);
}
