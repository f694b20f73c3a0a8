/*
 * Drives the tab bar of a user screen: chat, gifts, photos and details tabs, a like button and a
 * photo-count label. onCreateView finds all these views, so every other method needs it to have
 * run first. setUserInfo draws the photo count, like state and gender icon from a UserProfile, and
 * showSelectedTab marks which tab is open. setupListeners makes the tabs ask the host UserActivity
 * to switch tabs, and makes the like button flip the like and send it to the server. Every
 * listener is built with the same navigationAvailable flag.
 */
package com.talbevan.meet4u;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DebouncedClickListener;
import unnamed.RequestManager;
import unnamed.ResultCallback2;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class UserNavigationFragment extends Fragment {

    public Button infoButton;
    public Button chatButton;
    public Button giftsButton;
    public Button photosButton;
    public Button likeButton;
    public TextView numPhotosView;

    /**
     * Clears all four tabs first, then disables and selects only the chosen one, so the open tab
     * shows as selected and ignores taps. For PHOTOS, chat, gifts and details end up enabled and
     * unselected while photos is disabled and selected. The like button is never touched here.
     */
    public void showSelectedTab(UserActivity.UserTab selected) {
        chatButton.setEnabled(true);
        giftsButton.setEnabled(true);
        photosButton.setEnabled(true);
        infoButton.setEnabled(true);
        chatButton.setSelected(false);
        giftsButton.setSelected(false);
        photosButton.setSelected(false);
        infoButton.setSelected(false);
        switch(selected) {
            case CHAT:
                chatButton.setEnabled(false);
                chatButton.setSelected(true);
                break;
            case GIVE_GIFT:
                giftsButton.setEnabled(false);
                giftsButton.setSelected(true);
                break;
            case PHOTOS:
                photosButton.setEnabled(false);
                photosButton.setSelected(true);
                break;
            case DETAILS:
                infoButton.setEnabled(false);
                infoButton.setSelected(true);
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View layout = inflater.inflate(R.layout.user_navigation_panel, container, false);
        chatButton = ViewFinder.findView(layout, R.id.chat_btn);
        likeButton = ViewFinder.findView(layout, R.id.like_btn);
        giftsButton = ViewFinder.findView(layout, R.id.gifts_btn);
        photosButton = ViewFinder.findView(layout, R.id.photos_btn);
        infoButton = ViewFinder.findView(layout, R.id.info_btn);

        numPhotosView = ViewFinder.findView(layout, R.id.num_photos);

        return layout;
    }

    public void updatePhotoCount(int photoCount) {
        MeetActivity.showPhotoCount(numPhotosView, photoCount);
        photosButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ng_photos_btn_selector, 0, 0);
        // Zero photos disables the button and a count of three enables it. showSelectedTab later
        // re-enables it whenever another tab is chosen.
        photosButton.setEnabled(photoCount > 0);
    }

    /**
     * Call after onCreateView. The host must be a UserActivity for the tab listeners and a
     * MeetActivity for the like listener, because getActivity() is cast to those types when a tap
     * happens.
     */
    public void setupListeners(final UserProfile user, final AtomicBoolean navigationAvailable) {
        chatButton.setOnClickListener(new DebouncedClickListener(navigationAvailable) {
            @Override
            public void onDebouncedClick(View v) {
                UserActivity activity = (UserActivity) getActivity();
                activity.showTab(UserActivity.UserTab.CHAT);
            }
        });
        giftsButton.setOnClickListener(new DebouncedClickListener(navigationAvailable) {
            @Override
            public void onDebouncedClick(View view) {
                UserActivity activity = (UserActivity) getActivity();
                activity.showTab(UserActivity.UserTab.GIVE_GIFT);
            }
        });

        likeButton.setOnClickListener(new DebouncedClickListener(navigationAvailable) {
            @Override
            public void onDebouncedClick(View view) {
                // The like is flipped in the model and redrawn before the request goes out, so the
                // button changes at once. The new state picks the request: a liked user becomes
                // unliked and unlike is sent.
                user.toggleLikedByMe();
                updateLikeButton(user.isLikedByMe());
                MeetActivity activity = (MeetActivity) getActivity();
                RequestManager api = MeetApp.getApi();
                activity.suppressDialogs();
                if (user.isLikedByMe()) {
                    api.like(user.getUserId(), new ResultCallback2(activity));
                } else {
                    api.unlike(user.getUserId(), new ResultCallback2(activity));
                }
                // The tap opens no other screen, so the tabs and this button answer again at once.
                release();
            }
        });

        // the photos tab is only reachable when the user has photos
        if (user != null && user.photoCount() > 0) {
            // With no user or zero photos this listener is not attached, so a tap on photos opens
            // nothing here.
            photosButton.setOnClickListener(new DebouncedClickListener(navigationAvailable) {
                @Override
                public void onDebouncedClick(View view) {
                    UserActivity activity = (UserActivity)getActivity();
                    activity.showTab(UserActivity.UserTab.PHOTOS);

                }
            });
        }
        infoButton.setOnClickListener(new DebouncedClickListener(navigationAvailable) {
            @Override
            public void onDebouncedClick(View view) {
                UserActivity activity = (UserActivity)getActivity();
                activity.showTab(UserActivity.UserTab.DETAILS);
            }
        });
    }

    /**
     * The label names the action a tap will do: a liked user shows the checked icon with the
     * unlike text.
     */
    public void updateLikeButton(boolean liked) {
        if (liked) {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ng_like_chckd, 0, 0);
            likeButton.setText(R.string.unlike);
        } else {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ng_like, 0, 0);
            likeButton.setText(R.string.like);
        }
    }

    /**
     * Refreshes everything that depends on the profile. It is safe to call again whenever a new
     * copy of the user arrives.
     */
    public void setUserInfo(UserProfile user) {
        updatePhotoCount(user.photoCount());
        updateLikeButton(user.isLikedByMe());

        boolean isMan = user.isMan();
        if (isMan) {
            infoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ng_male_btn_selector, 0, 0);
        } else {
            infoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ng_female_btn_selector, 0, 0);
        }
    }
}
