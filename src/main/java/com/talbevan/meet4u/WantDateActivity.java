/*
 * Shows a batch of candidate users one at a time, with their photos in a pager and their name, age
 * and location in the toolbar, and sends a yes or no answer for each. loadUsers fetches a batch
 * into users and shows the first user. Each answer button sends the answer for currentUser and
 * then moves to the next index, and after the batch's last user the completed answer request
 * triggers a new fetch. users, currentIndex and currentUser are shared by these steps, and the
 * answer buttons stay disabled until a batch with users arrives. onResume may also show a "play
 * now" prompt, limited by a stored count and the last prompted account.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talbevan.fastmeet.R;

import java.util.List;

import unnamed.DebouncedClickListener;
import unnamed.PlayNowDialog;
import unnamed.PressEffect;
import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.SafeClickListener;
import unnamed.ServerResponse;
import unnamed.UiHelper;
import unnamed.UserPhotosAdapter;
import unnamed.UserProfile;
import unnamed.ViewFinder;
import unnamed.WantDateAnswerResponse;
import unnamed.WantDateUsersResponse;

public class WantDateActivity extends MeetActivity
{
    /**
     * Static, so it lasts across instances of this activity within the process; it holds the
     * account key for which the prompt was last shown.
     */
    public static String lastPromptKey;
    public List users;
    /**
     * Index in users of the user now shown; it changes only when showUserAt finds a user at that
     * index.
     */
    public int currentIndex;
    public UserPhotosAdapter photosAdapter;
    public View emptyView;
    public ViewPager photosPager;
    public UserProfile currentUser;
    public View yesButton;
    public View noButton;
    public View profileButton;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView avatarView;
    
    public static void start(final Context context) {
        MeetActivity.launch(context, WantDateActivity.class);
    }
    
    /**
     * Called on every batch result; besides the buttons, it also resets the refresh flag.
     */
    public final void setButtonsEnabled(final boolean enabled) {
        this.yesButton.setEnabled(enabled);
        this.noButton.setEnabled(enabled);
        this.resetRefreshFlag();
    }
    
    public final void loadUsers() {
        // While loading, both the pager and the empty view are hidden. The result shows exactly
        // one of them.
        this.photosPager.setVisibility(View.INVISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.suppressDialogs();
        this.requestManager.loadWantDateUsers(new ResultCallback2(this) {
            @Override
            public void onSuccess(final RequestKey requestKey, final ServerResponse response) {
                final WantDateUsersResponse usersResponse = (WantDateUsersResponse)response;
                WantDateActivity.this.users = usersResponse.getUsers();
                // A null or empty list shows the empty view and disables the answer buttons.
                if (WantDateActivity.this.users != null && WantDateActivity.this.users.size() > 0) {
                    WantDateActivity.this.photosPager.setVisibility(View.VISIBLE);
                    WantDateActivity.this.showUserAt(0);
                    WantDateActivity.this.setButtonsEnabled(true);
                }
                else {
                    WantDateActivity.this.emptyView.setVisibility(View.VISIBLE);
                    WantDateActivity.this.setButtonsEnabled(false);
                }
            }
        });
    }
    
    public final void sendAnswer(final String answer) {
        // After the batch's last user the next batch is asked for once the server has this answer;
        // asked for at once, it could still hold the user just answered.
        final boolean last = this.users == null || this.currentIndex + 1 >= this.users.size();
        this.suppressDialogs();
        this.requestManager.sendWantDateAnswer(this.currentUser.getId(), answer, new ResultCallback2(this) {
            @Override
            public void onFinish(final RequestKey requestKey) {
                super.onFinish(requestKey);
                if (last) {
                    WantDateActivity.this.loadUsers();
                }
            }

            @Override
            public void onSuccess(final RequestKey requestKey, final ServerResponse response) {
                // A dialog appears only when the server returns a message with the answer.
                final String message = ((WantDateAnswerResponse)response).getMessage();
                if (message != null) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(WantDateActivity.this);
                    builder.setTitle(R.string.want_date);
                    builder.setMessage(message);
                    builder.setNeutralButton(android.R.string.ok, null);
                    builder.show();
                }
            }
        });
    }
    
    public final void showPlayNowDialog() {
        new PlayNowDialog().show(this.getSupportFragmentManager(), "encPlayNow");
    }
    
    /**
     * Example: with 5 users and currentIndex 4, a new batch is requested instead, by sendAnswer
     * once the answer is in.
     */
    public final void showNextUser() {
        final List users = this.users;
        int size;
        if (users != null) {
            size = users.size();
        }
        else {
            size = 0;
        }
        if (this.currentIndex + 1 < size) {
            this.showUserAt(this.currentIndex + 1);
        }
    }
    
    /**
     * The index must lie within users. A null entry clears currentUser but leaves currentIndex and
     * the views unchanged.
     */
    public final void showUserAt(final int currentIndex) {
        final List users = this.users;
        if (users != null) {
            final UserProfile currentUser = (UserProfile)users.get(currentIndex);
            this.currentUser = currentUser;
            if (currentUser != null) {
                this.currentIndex = currentIndex;
                this.titleView.setText(this.currentUser.getName());
                this.currentUser.getNameBadge().applyTo(this.titleView);
                this.subtitleView.setText(this.currentUser.getAge() + ", " + MeetApp.getInstance().describeLocation(this.currentUser.getLocation()));
                this.currentUser.getAvatar().applyTo(this.avatarView);
                UiHelper.loadImage(this.avatarView, this.currentUser.getAvatarUrl());
                // Each user gets a new photos adapter, built from that user's profile.
                this.photosAdapter = new UserPhotosAdapter(this.currentUser, this.getLayoutInflater());
                this.photosPager.setAdapter(this.photosAdapter);
            }
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.want_date_activity);
        this.emptyView = ViewFinder.findById(this, R.id.empty);
        (this.photosPager = ViewFinder.findById(this, R.id.photos_pager)).setPageMargin(this.dpToPx(-48));
        (this.yesButton = ViewFinder.findById(this, R.id.yes_btn)).setOnClickListener(new DebouncedClickListener(this.refreshPending) {
            @Override
            public void onClicked(final View view) {
                // The answer is sent before moving on, so sendAnswer still sees the shown user and
                // the index it needs to spot the batch's end.
                WantDateActivity.this.sendAnswer("yes");
                WantDateActivity.this.showNextUser();
            }
        });
        PressEffect.apply(this.yesButton);
        // Stays disabled until loadUsers gets a batch with users.
        this.yesButton.setEnabled(false);
        (this.noButton = ViewFinder.findById(this, R.id.no_btn)).setOnClickListener(new DebouncedClickListener(this.refreshPending) {
            @Override
            public void onClicked(final View view) {
                WantDateActivity.this.sendAnswer("no");
                WantDateActivity.this.showNextUser();
            }
        });
        PressEffect.apply(this.noButton);
        this.noButton.setEnabled(false);
        (this.profileButton = ViewFinder.findById(this, R.id.profile_btn)).setOnClickListener(new SafeClickListener() {
            @Override
            public void onClicked(final View view) {
                if (WantDateActivity.this.currentUser != null) {
                    UsersGalleryActivity.openForUser(WantDateActivity.this, WantDateActivity.this.currentUser);
                }
            }
        });
        this.avatarView = ViewFinder.findById(this, R.id.avatar);
        this.loadUsers();
    }
    
    @Override
    public void onDestroy() {
        if (this.photosAdapter != null) {
            this.photosAdapter.destroy();
        }
        this.photosPager.removeAllViews();
        super.onDestroy();
    }
    
    @Override
    public void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
        // The title and subtitle views belong to the toolbar, which is read only after onCreate,
        // in onPostCreate.
        this.titleView = (TextView)ViewFinder.findInView(this.toolbar, R.id.title);
        this.subtitleView = ViewFinder.findInView(this.toolbar, R.id.subtitle);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        final int shownCount = this.app.getPlayNowShownCount();
        final String accountKey = this.userSettings.getAccountKey();
        final UserProfile ownProfile = this.userSettings.getCurrentUser();
        // The "play now" prompt is shown at most 3 times, once per account, and only with photos
        if (shownCount < 3 && !TextUtils.equals(accountKey, WantDateActivity.lastPromptKey) && ownProfile.photoCount() > 0) {
            this.showPlayNowDialog();
            // Example: with the count at 2 and a new account that has photos, the prompt shows and
            // the count becomes 3, so it never shows again.
            this.app.setPlayNowShownCount(shownCount + 1);
            WantDateActivity.lastPromptKey = accountKey;
        }
    }
}
