package unnamed;

/** A page of the users who added me to their favourites. */
public class FollowersResponse extends UserListResponse {
}
