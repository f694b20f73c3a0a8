/*
 * Shows a user's photos in a grid and opens a full-size photo screen when one is tapped.
 * newInstance caches the profile and stores only its id in the fragment arguments. onCreateView
 * resolves the profile from a field set by setUser, then the cache, then a bare profile built from
 * the id, and builds a PhotoAdapter over its photos. setUser swaps in a new adapter once the grid
 * exists, and a tapped position goes through showPhoto to openPhotoFragment.
 */
package com.talbevan.meet4u;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.UserActivity.UserTab;

import java.util.List;

import unnamed.ArgKey;
import unnamed.PhotoFullFragment;
import unnamed.UserConsumer;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class PhotoGalleryFragment extends Fragment implements UserConsumer {
    public PhotoAdapter adapter;
    public GridView gridView;
    public UserProfile user;

    public static PhotoGalleryFragment newInstance(UserProfile user) {
        MeetApp.getInstance().getUserCache().cacheUser(user);
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        fragment.storeUserArgument(user);

        return fragment;
    }

    /**
     * Every instance gets an empty arguments bundle up front, so storeUserArgument always has a
     * bundle to write the id into.
     */
    public PhotoGalleryFragment() {
        Bundle args = new Bundle();
        setArguments(args);
    }

    public void storeUserArgument(UserProfile user) {
        contactKey.put(getArguments(), user.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.photo_gallery_fragment, container, false);

        gridView = ViewFinder.findView(v, R.id.grid);
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        showPhoto(PhotoGalleryFragment.this, getUser(PhotoGalleryFragment.this), position);
                    }
                }
        );

        long userId = contactKey.get(getArguments());
        // A profile passed through setUser before the view was created wins over the cache. A
        // cache miss falls back to a profile holding only the id.
        if (user == null) {
            user = MeetApp.getInstance().getUserCache().findUser(userId);
        }
        if (user == null) {
            user = new UserProfile(userId);
        }

        adapter = new PhotoAdapter(user, user.getPhotos(), getLayoutInflater());
        gridView.setAdapter(adapter);

        return v;
    }

    public final void openPhotoFragment(UserProfile user, int position) {
        PhotoFullFragment full = PhotoFullFragment.newInstance(user, position);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Adding to the back stack lets back return from the full photo to this grid instead of
        // leaving the screen.
        ft.addToBackStack(null);
        ft.replace(R.id.content_fragment, full, UserTab.PHOTO_FULL.name());
        ft.commit();
    }


    public static UserProfile getUser(PhotoGalleryFragment fragment) {
        return fragment.user;
    }


    public static class PhotoAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public List<Image> photos;
        public final UserProfile user;

        public PhotoAdapter(UserProfile user, List<Image> photos, LayoutInflater inflater) {
            this.user = user;
            this.photos = photos;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int i) {
            return photos.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids match the same photo only while the photo
            // list is unchanged.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Image image = photos.get(i);

            PhotoGridItem item;
            // Only a newly inflated item gets init and the owning profile. A recycled one keeps
            // both and is just rebound to the new image and position.
            if (convertView == null) {
                item = (PhotoGridItem) inflater.inflate(R.layout.photo_grid_item, viewGroup, false);
                item.init();
                item.setContact(user);
            } else {
                item = (PhotoGridItem) convertView;
            }

            item.bind(image, i);

            return item;
        }
    }

    @Override
    public void setUser(UserProfile user) {
        this.user = user;

        // Before onCreateView the grid is still null, so only the field is set, and onCreateView
        // builds the adapter from it later.
        if (gridView != null) {
            adapter = new PhotoAdapter(this.user, this.user.getPhotos(), getActivity().getLayoutInflater());
            gridView.setAdapter(adapter);
        }
    }

    public static void showPhoto(PhotoGalleryFragment fragment, UserProfile user, int i) {
         fragment.openPhotoFragment(user, i);
    }

    /**
     * Key under which the user id sits in the arguments, so the id outlives a recreation of the
     * fragment.
     */
    public static final ArgKey contactKey = new ArgKey("contactId");

}
