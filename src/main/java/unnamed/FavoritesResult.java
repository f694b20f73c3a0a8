package unnamed;

/** A page of my favourites. */
public class FavoritesResult extends PagedResult {
}
