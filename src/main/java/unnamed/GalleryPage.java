package unnamed;

import android.view.ViewGroup;

/**
 * One page of the users gallery: the views of one user's page, its position and its user.
 */
public class GalleryPage extends ItemViewHolder {

    public final int position;
    public final UserProfile user;

    public GalleryPage(ViewGroup root, int position, UserProfile user) {
        super(root);
        this.position = position;
        this.user = user;
    }
}
