package unnamed;

import java.util.Date;

/**
 * What a comment row shows of a photo comment (Comment is the one implementation).
 */
public interface CommentItem {

    UserProfile getUser();

    Date getDate();

    String getText();
}
