/*
 * The constructor fixes the URL list, so the page count never changes afterwards. ViewPager
 * creates and removes pages through instantiateItem and destroyItem. The pages list tracks the
 * ImageViews currently attached, so destroy can release them when the screen goes away.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbevan.android.meetserver.models.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through one user's photos, one full-size picture per page; a user without photos gets
 * one page with the big avatar.
 */
public class UserPhotosAdapter extends androidx.viewpager.widget.PagerAdapter {

    public final UserProfile user;
    public final LayoutInflater inflater;
    public final List<String> urls = new ArrayList<>();
    public final List<ImageView> pages = new ArrayList<>();

    public UserPhotosAdapter(UserProfile user, LayoutInflater inflater) {
        this.user = user;
        this.inflater = inflater;
        // Each element of photos() is cast to Image, so any other type throws ClassCastException.
        for (Object photo : user.photos()) {
            urls.add(((Image) photo).getUrl());
        }
        // With no photo URLs the big avatar becomes the only page, so getCount is always at least
        // 1.
        if (urls.isEmpty()) {
            urls.add(user.bigAvatarUrl());
        }
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No layout is inflated here; the inflater only supplies the context for the ImageView.
        ImageView page = new ImageView(inflater.getContext());
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.setAdjustViewBounds(false);
        UiHelper.loadImage(page, urls.get(position));
        container.addView(page, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tracked until destroyItem removes it, so destroy only reaches pages still in the pager.
        pages.add(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView page = (ImageView) object;
        container.removeView(page);
        pages.remove(page);
        // Dropping the drawable on removal keeps a page the pager has let go of from holding its
        // bitmap.
        page.setImageDrawable(null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself.
        return view == object;
    }

    /** Drops the pictures of the pages still alive. */
    public void destroy() {
        for (ImageView page : pages) {
            // Views are only cleaned, not removed from their container.
            ViewCleaner.release(page);
        }
        pages.clear();
    }
}
