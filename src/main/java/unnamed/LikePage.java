package unnamed;

/** A page of the users who liked me. */
public class LikePage extends PagedResult {
}
