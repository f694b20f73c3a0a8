package unnamed;

/** The first of the users who added me to their favourites (teaser of the buy dialog). */
public class FavMeResponse extends UserListResponse {
}
