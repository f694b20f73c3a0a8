package unnamed;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.talbevan.fastmeet.R;

import java.util.Collections;
import java.util.List;

/**
 * Pages through users, one {@code user_page} per user. The users list is kept by reference: the
 * screen appends the next users to it and then calls {@link #updatePages(int)}. When the current
 * page is one of the last few, the listener is asked for more users, as long as the server
 * reported a next page.
 */
public class UserPagerAdapter extends PagerAdapter {

    /** Pages from the end at which more users are asked for. */
    public static final int PREFETCH_PAGES = 3;

    public final LayoutInflater inflater;
    public final SparseArray<GalleryPage> pages = new SparseArray<>();
    public List<UserProfile> users = Collections.emptyList();
    public GalleryListener listener;
    public GalleryPage currentPage;
    /** The next page the server has, 0 or less when there is none. */
    public int nextPage = 1;
    public boolean loading;

    public UserPagerAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setUsers(List<UserProfile> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setListener(GalleryListener listener) {
        this.listener = listener;
    }

    /** The users list has grown; nextPage is the server's next page (0 or less: no more). */
    public void updatePages(int nextPage) {
        this.nextPage = nextPage;
        loading = false;
        notifyDataSetChanged();
    }

    /** Drops the views of every page. */
    public void clear() {
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).clear();
        }
        pages.clear();
        currentPage = null;
    }

    /** Lets go of the users and the listener. */
    public void release() {
        listener = null;
        users = Collections.emptyList();
        currentPage = null;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UserProfile user = users.get(position);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.user_page, container, false);
        GalleryPage page = new GalleryPage(root, position, user);
        page.bindViews();
        page.bind(user);
        container.addView(root);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        GalleryPage page = (GalleryPage) object;
        container.removeView(page.getRoot());
        if (pages.get(position) == page) {
            pages.remove(position);
        }
        if (currentPage == page) {
            currentPage = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((GalleryPage) object).getRoot() == view;
    }

    /** A page keeps its place while its position still holds its user. */
    @Override
    public int getItemPosition(Object object) {
        GalleryPage page = (GalleryPage) object;
        if (page.position < users.size() && users.get(page.position) == page.user) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        GalleryPage page = (GalleryPage) object;
        if (page == currentPage || listener == null) {
            return;
        }
        currentPage = page;
        listener.showPage(position, page.user, page);
        if (position >= users.size() - PREFETCH_PAGES && nextPage > 0 && !loading) {
            loading = true;
            listener.loadMoreUsers(page, users.size());
        }
    }
}
