/*
 * Full-screen viewer for one user's photos, paging through them in a ViewPager that starts at the
 * position given in the intent. The toolbar shows a one-based counter that follows the selected
 * page. A swipe tip fragment is shown on entry when the user has more than one photo.
 */
package com.talbevan.meet4u;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbevan.fastmeet.R;

import unnamed.ArgKey;
import unnamed.IntExtraKey;
import unnamed.PhotoPagerAdapter;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class PhotoFullActivity extends MeetActivity {

    public static final ArgKey contactIdKey = new ArgKey("contactId");
    public static final IntExtraKey positionKey = new IntExtraKey("position");
    /**
     * Static, so it lasts across activity instances for the life of the process and stops the tip
     * from repeating for the same photo id.
     */
    public static String lastShownPhotoId;

    public UserProfile user;
    public int position;
    public SwipeTipFragment swipeTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_full_activity);

        Intent intent = getIntent();
        long userId = contactIdKey.get(intent);
        user = purchases.getUserById(userId);
        position = positionKey.get(intent);

        swipeTip = (SwipeTipFragment) getSupportFragmentManager().findFragmentById(R.id.swipe_tip);
        int viewedPhotosTipCount = app.getViewedCount();
        String currentPhotoId = userSettings.getCurrentPhotoId();
        // The swipe tip is shown at most three times, once per photo id
        if ((user.getPhotoCount() > 1) && (viewedPhotosTipCount < 3) &&!TextUtils.equals(currentPhotoId, lastShownPhotoId)) {
            swipeTip.show();
            app.setViewedCount(viewedPhotosTipCount + 1);
            lastShownPhotoId = currentPhotoId;
        } else {
            swipeTip.hide();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The title is set here for the starting page, because the page change listener below only
        // fires on later selections.
        updateTitle(position);

        ViewPager photosPager = ViewFinder.find(this, R.id.photos_pager);
        PagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), user);
        photosPager.setAdapter(adapter);
        photosPager.setCurrentItem(position);
        photosPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                updateTitle(i);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus changes are passed on to the swipe tip.
        swipeTip.setWindowFocus(hasFocus);
    }

    public final void updateTitle(int i) {
        // Turns the zero-based index into a one-based label; for example, index 2 of 5 photos
        // shows 3/5.
        toolbar.setTitle((i + 1) + "/" + user.getPhotoCount());
    }
}
