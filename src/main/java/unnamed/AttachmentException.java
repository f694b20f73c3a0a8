package unnamed;

/**
 * Thrown when a file chosen for a chat message cannot be read or sent (no such file, no read
 * permission, nothing behind the Uri). The chat screen answers it with a notice.
 */
public class AttachmentException extends Exception {

    public AttachmentException(String message) {
        super(message);
    }

    public AttachmentException(String message, Throwable cause) {
        super(message, cause);
    }
}
