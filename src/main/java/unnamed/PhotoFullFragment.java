package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetApp;

/**
 * A user's photos one at a time, full size, in a pager that starts at the chosen photo; the
 * counter shows "n/total". Each page is a PhotoFragment with the photo's comments button. The
 * gallery puts it on the back stack, so Back returns to the grid.
 */
public class PhotoFullFragment extends Fragment {

    public static final ArgKey USER_KEY = new ArgKey("userId");
    public static final String POSITION_ARG = "position";

    public UserProfile user;
    public ViewPager pager;
    public TextView counter;

    /** The profile goes into the app's user cache; the arguments keep its id and the position. */
    public static PhotoFullFragment newInstance(UserProfile user, int position) {
        MeetApp.getInstance().getUserCache().cacheUser(user);
        PhotoFullFragment fragment = new PhotoFullFragment();
        USER_KEY.put(fragment.getArguments(), user.getId());
        fragment.getArguments().putInt(POSITION_ARG, position);
        return fragment;
    }

    public PhotoFullFragment() {
        setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_full_fragment, container, false);
        long userId = USER_KEY.get(getArguments());
        user = MeetApp.getInstance().getUserCache().findUser(userId);
        if (user == null) {
            user = new UserProfile(userId);
        }

        counter = ViewFinder.findIn(view, R.id.counter);
        pager = ViewFinder.findIn(view, R.id.photos_pager);
        pager.setAdapter(new PhotoPagerAdapter(getChildFragmentManager(), user));
        int position = savedInstanceState != null
                ? savedInstanceState.getInt(POSITION_ARG)
                : getArguments().getInt(POSITION_ARG);
        pager.setCurrentItem(position);
        updateCounter(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                updateCounter(i);
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pager != null) {
            outState.putInt(POSITION_ARG, pager.getCurrentItem());
        }
    }

    /** Example: position 0 of 5 photos shows "1/5". */
    public final void updateCounter(int position) {
        int total = user.getPhotos() != null ? user.getPhotos().size() : 0;
        counter.setText(total > 0 ? (position + 1) + "/" + total : "");
        counter.setVisibility(total > 1 ? View.VISIBLE : View.GONE);
    }
}
