package unnamed;

import java.util.List;

/**
 * The comments of a photo with the version the server is at; {@link CommentsParser} reads it.
 */
public interface CommentsResponse {

    int getVersion();

    List<Comment> getComments();
}
