package unnamed;

/**
 * The screen behind a {@link UserPagerAdapter}: told which user's page is current, and asked for
 * more users when the pages near the end.
 */
public interface GalleryListener {

    void showPage(int position, UserProfile user, ItemViewHolder page);

    /** @param loaded the number of users the pager holds, where the next page starts */
    void loadMoreUsers(GalleryPage page, int loaded);
}
