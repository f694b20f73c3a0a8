package unnamed;

/** The first of the users who liked me (teaser of the buy dialog). */
public class LikersResponse extends UserListResponse {
}
