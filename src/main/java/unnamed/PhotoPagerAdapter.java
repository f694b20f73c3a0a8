/*
 * Builds each page from the photo at that position in the user's list and reports the list's size
 * as the page count.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talbevan.android.meetserver.models.Image;

/**
 * Pages through a user's photos, one {@link PhotoFragment} per photo.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    public final UserProfile user;

    public PhotoPagerAdapter(FragmentManager fragmentManager, UserProfile user) {
        // Only the current page's fragment is resumed; the other pages are not.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.user = user;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoFragment.newInstance(user, (Image) user.photos().get(position));
    }

    @Override
    public int getCount() {
        return user.photos().size();
    }
}
