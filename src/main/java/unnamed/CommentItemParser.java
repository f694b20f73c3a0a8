package unnamed;

/**
 * Prototype for the entries of a comment list: each entry becomes a Comment.
 */
public class CommentItemParser implements Parser {

    @Override
    public Comment newInstance() {
        return new Comment();
    }
}
