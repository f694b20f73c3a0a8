package unnamed;

/** The next batch of want-date candidates. */
public class WantDateUsersResponse extends UserListResponse {
}
