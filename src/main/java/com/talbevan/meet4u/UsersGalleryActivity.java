/*
 * Shows user profiles in a swipeable pager with chat, gifts, like, photos and details buttons plus
 * a favorite checkbox, all acting on whichever user is current. It opens either for one contact
 * found in purchases, giving a one-page pager, or at a position in the app-wide adapter. showPage
 * records the current page and user, fills the toolbar and buttons, and fetches full details if
 * they are missing. Those details come back through updateUser, which drops results for a user no
 * longer shown. Like, favorite and block change the local model and send a request to the server,
 * and loadMoreUsers adds search pages of 30 to the app's user list.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talbevan.fastmeet.R;

import java.util.Collections;
import java.util.List;

import unnamed.ArgKey;
import unnamed.DebouncedClickListener;
import unnamed.GalleryListener;
import unnamed.GalleryPage;
import unnamed.IntArgKey;
import unnamed.ItemViewHolder;
import unnamed.ListPageResponse;
import unnamed.ListResponse;
import unnamed.PremiumDialogs;
import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.ServerResponse;
import unnamed.UserPagerAdapter;
import unnamed.UserProfile;
import unnamed.UiHelper;
import unnamed.UserResponse;
import unnamed.ViewFinder;

public class UsersGalleryActivity extends MeetActivity implements GalleryListener {
    /**
     * openAtPosition writes only this extra and openForUser writes only CONTACT_ID_EXTRA, yet
     * onCreate reads both on every launch.
     */
    public static final IntArgKey POSITION_EXTRA = new IntArgKey("position");
    public static final ArgKey CONTACT_ID_EXTRA = new ArgKey("contactId");

    public Button chatButton;
    public Button giftsButton;
    public Button likeButton;
    public Button photosButton;
    public Button infoButton;
    public TextView numPhotosView;

    public SwipeTipFragment swipeTipFragment;
    public UserPagerAdapter pagerAdapter;
    public CheckBox favoriteCheckBox;
    public TextView titleView;
    public TextView subtitleView;
    public ViewPager usersPager;

    public ItemViewHolder currentPage;
    public UserProfile currentUser;
    public static String lastTipKey;

    /**
     * No contact id is written, so purchases finds no contact and position indexes the app-wide
     * adapter.
     */
    public static void openAtPosition(Context context, int position) {
        final Intent intent = new Intent(context, UsersGalleryActivity.class);
        POSITION_EXTRA.write(intent, position);
        context.startActivity(intent);
    }

    /**
     * Records the user as viewed before launching. If purchases has no user with this id, onCreate
     * falls back to the app-wide adapter.
     */
    public static void openForUser(final Context context, final UserProfile user) {
        MeetApp.getSession().getViewedUsers().onViewed(user);
        final Intent intent = new Intent(context, UsersGalleryActivity.class);
        CONTACT_ID_EXTRA.write(intent, user.getUserId());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int position = POSITION_EXTRA.read(getIntent());
        final long contactId = CONTACT_ID_EXTRA.read(getIntent());
        UserProfile contact = purchases.findUser(contactId);
        setContentView(R.layout.user_gallery_activity);

        chatButton = ViewFinder.findActivityView(this, R.id.chat_btn);
        likeButton = ViewFinder.findActivityView(this, R.id.like_btn);
        giftsButton = ViewFinder.findActivityView(this, R.id.gifts_btn);
        photosButton = ViewFinder.findActivityView(this, R.id.photos_btn);
        infoButton = ViewFinder.findActivityView(this, R.id.info_btn);
        numPhotosView = ViewFinder.findActivityView(this, R.id.num_photos);

        // Each button reads the current user when tapped, because the pager may have moved since
        // the listener was set. Before any page is shown the user is null and a snackbar appears
        // instead.
        chatButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View view) {
                if (getCurrentUser(UsersGalleryActivity.this) == null) {
                    showUserUnavailable();
                    return;
                }
                // Only the chat path marks the viewed-users list for refresh before opening
                // UserActivity.
                MeetApp.getSession().getViewedUsers().setRefreshNeeded(true);
                UserActivity.startForUser(UsersGalleryActivity.this, getCurrentUser(UsersGalleryActivity.this),
                        UserActivity.UserTab.CHAT, true);
            }
        });

        giftsButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View view) {
                if (getCurrentUser(UsersGalleryActivity.this) == null) {
                    showUserUnavailable();
                    return;
                }
                UserActivity.startForUser(UsersGalleryActivity.this, getCurrentUser(UsersGalleryActivity.this),
                        UserActivity.UserTab.GIVE_GIFT, true);
            }
        });

        likeButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View view) {
                final UserProfile user = getCurrentUser(UsersGalleryActivity.this);
                if (user == null) {
                    showUserUnavailable();
                    return;
                }
                // The like flips locally and redraws first, then the new state decides between
                // like and unlike. No page change is involved, so the model and the button stay in
                // step.
                user.toggleLikedByMe();
                setLiked(user.isLikedByMe());
                suppressDialogs();
                if (user.isLikedByMe()) {
                    requestManager.like(user.getUserId(), new ResultCallback2(UsersGalleryActivity.this));
                } else {
                    requestManager.unlike(user.getUserId(), new ResultCallback2(UsersGalleryActivity.this));
                }
            }
        });

        photosButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View view) {
                final UserProfile user = getCurrentUser(UsersGalleryActivity.this);
                // Opens the photos tab only for a user with at least one photo. A missing user and
                // a user with zero photos both get the same snackbar.
                if (user != null && user.photoCount() > 0) {
                    UserActivity.startForUser(UsersGalleryActivity.this, user,
                            UserActivity.UserTab.PHOTOS, true);
                    return;
                }
                showUserUnavailable();
            }
        });

        infoButton.setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View view) {
                if (getCurrentUser(UsersGalleryActivity.this) == null) {
                    showUserUnavailable();
                    return;
                }
                UserActivity.startForUser(UsersGalleryActivity.this, getCurrentUser(UsersGalleryActivity.this),
                        UserActivity.UserTab.DETAILS, true);
            }
        });

        favoriteCheckBox = ViewFinder.findActivityView(this, R.id.favorite_btn);
        favoriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                final UserProfile user = getCurrentUser(UsersGalleryActivity.this);
                // setFavorite calls setChecked while a page is being bound, which fires this
                // listener. The comparison with isFavorite() makes those calls no-ops: binding a
                // user who is already a favorite calls setChecked(true), isFavorite() is already
                // true, and nothing is sent.
                if (user != null && user.isFavorite() != isChecked) {
                    suppressDialogs();
                    if (isChecked) {
                        requestManager.addFavorite(user.getUserId(), new ResultCallback2(UsersGalleryActivity.this));
                        String msg = getResources().getString(R.string.added_to_favorites_format,
                                getCurrentUser(UsersGalleryActivity.this).getNameText());
                        showMessage(getCurrentUser(UsersGalleryActivity.this), msg);
                    } else {
                        requestManager.removeFavorite(user.getUserId(), new ResultCallback2(UsersGalleryActivity.this));
                    }
                    // The model is updated only after the request is sent, and purchases is told
                    // that favorites changed.
                    user.setFavorite(isChecked);
                    purchases.setFavoritesChanged(true);
                }
            }
        });

        usersPager = ViewFinder.findActivityView(this, R.id.users_pager);
        // A negative margin of 48 dp, converted to pixels, pulls neighbouring pages together so
        // they overlap.
        usersPager.setPageMargin(dpToPx(-48));

        // A contact found in purchases gets a private one-page adapter. Otherwise the adapter
        // comes from the app.
        if (contact != null) {
            pagerAdapter = new UserPagerAdapter(getLayoutInflater());
            pagerAdapter.setUsers(Collections.singletonList(contact));
        } else {
            pagerAdapter = app.createAdapter();
        }

        // With no adapter the screen can't show anyone, so it opens LogRegActivity and finishes.
        // The return keeps the rest of onCreate from using the null adapter.
        if (pagerAdapter == null) {
            LogRegActivity.launch(this, true, true, false);
            finish();
            return;
        }
        pagerAdapter.setListener(this);
        usersPager.setAdapter(pagerAdapter);
        usersPager.setCurrentItem(position);

        swipeTipFragment = (SwipeTipFragment) getSupportFragmentManager().findFragmentById(R.id.swipe_tip);

        // the swipe tip is shown at most 3 times, and not twice in a row for the same key
        int swipeCount = app.getSwipeTipCount();
        String tipKey = userSettings.getLastTipKey();
        // lastTipKey is static, so it lasts across instances of this activity in the same process.
        // For example, with a count of 2 and a new key the tip is shown and the count becomes 3,
        // after which it is never shown again. It is never shown when opened for a single contact.
        if (contact == null && swipeCount < 3 && !TextUtils.equals(tipKey, lastTipKey)) {
            swipeTipFragment.show();
            app.setSwipeTipCount(swipeCount + 1);
            lastTipKey = tipKey;
        } else {
            swipeTipFragment.hide();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.users_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The adapter is cleared, loses its listener and is released before being dropped, so it
        // can't call back into this activity. The null checks cover the early return in onCreate.
        if (pagerAdapter != null) {
            pagerAdapter.clear();
            pagerAdapter.setListener(null);
            pagerAdapter.release();
            pagerAdapter = null;
        }

        if (usersPager != null) {
            usersPager.removeAllViews();
            usersPager.setAdapter(null);
        }
        super.onDestroy();
    }

    /**
     * Relies on titleView and subtitleView, which onPostCreate looks up. It also overwrites
     * currentPage and currentUser, which every button handler reads.
     */
    public void showPage(final int position, final UserProfile user, final ItemViewHolder page) {
        logDebug("setCurrenPage: " + position + " page: " + page + " rating: " + user.getRating());
        resetRefreshFlag();
        currentPage = page;
        currentUser = user;
        titleView.setText(currentUser.getDisplayName());

        currentUser.getAvatarLoader().bind(titleView);

        showSubtitle();
        UserProfile purchasedUser = purchases.findUser(currentUser.getUserId());
        // When purchases holds its own copy of this user, that copy's like and favorite flags
        // replace those on the pager's copy before the buttons are drawn.
        if (purchasedUser != null) {
            currentUser.setLikedByMe(purchasedUser.isLikedByMe());
            currentUser.setFavorite(purchasedUser.isFavorite());
        }

        // Listeners are set again on each page as it becomes current, so the VIP icon and profile
        // button of every visited page respond.
        currentPage.getVipIcon().setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {
                LookAtMeActivity.launch(UsersGalleryActivity.this);
            }
        });

        currentPage.getProfileButton().setOnClickListener(new DebouncedClickListener(clickGuard) {
            @Override
            public void onDebouncedClick(View v) {
                UserProfile profile = userSettings.getMyProfile();
                PremiumDialogs.show(UsersGalleryActivity.this, profile.isPremium(), R.string.premium_header_other);
            }
        });

        bindUserDetails(currentUser);

        if (!user.isDetailsLoaded()) {
            suppressDialogs();
            // Missing details are fetched. The response is cast to UserResponse, marked as loaded
            // so the next visit skips the request, and sent through applyUser, which checks that
            // the user is still current.
            requestManager.requestProfile(user, 6, new ResultCallback2(this) {
                @Override
                public void onResult(RequestKey key, ServerResponse response) {
                    UserProfile newUser = ((UserResponse) response).getUser();
                    newUser.setDetailsLoaded(true);
                    applyUser(UsersGalleryActivity.this, newUser);
                }
            });
        } else {
            updateUser(user);
        }

        app.registerActivity(this);
    }

    /**
     * Example: details are requested for user 5, the user swipes to user 7, then the response for
     * 5 arrives; the ids differ and it is dropped. When they match, the fresh copy replaces
     * currentUser and is drawn on the page and the favorite checkbox.
     */
    public final void updateUser(final UserProfile user) {
        // ignore results for a user that is no longer shown
        if (user.getUserId() != currentUser.getUserId()) {
            return;
        }
        currentUser = user;
        currentPage.setUserInfo(currentUser);
        setFavorite(currentUser.isFavorite());
    }

    /** "city, country"; shown again when the country names arrive (see UserSession.getLocationName). */
    public final void showSubtitle() {
        subtitleView.setText(currentUser.getCity() + ", " + MeetApp.getSession().getLocationName(currentUser.getCountryId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the buttons from currentUser when the screen returns. This is skipped until a
        // page has been shown.
        if (currentPage != null && currentUser != null) {
            bindUserDetails(currentUser);
        }
    }

    /**
     * Draws only the button bar; the page's own views are updated through updateUser.
     */
    public final void bindUserDetails(UserProfile user) {
        setFavorite(user.isFavorite());
        setLiked(user.isLikedByMe());
        updatePhotoButton(user);

        boolean isMan = user.isMan();
        if (isMan) {
            infoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ng_male_btn_selector, 0, 0);
        } else {
            infoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ng_female_btn_selector, 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Block and report act only once a user is shown, and super is called in every case.
        int itemId = item.getItemId();
        UserProfile user = currentUser;
        if (user != null) {
            if (itemId == R.id.block) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog text follows the current block state: an unblocked user gets the
                // block title and message.
                if (!currentUser.isInBlackList()) {
                    builder.setTitle(R.string.block_lbl);
                    builder.setMessage(R.string.block_msg);
                } else {
                    builder.setTitle(R.string.unblock_lbl);
                    builder.setMessage(R.string.unblock_msg);
                }
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        suppressDialogs();
                        // The state is read again at confirm time, the matching request is sent,
                        // and then the local flag flips. A user who was not blocked gets
                        // blockUser, becomes blocked, and onPrepareOptionsMenu then shows the
                        // unblock title.
                        boolean blackListed = currentUser.isInBlackList();
                        if (blackListed) {
                            requestManager.unblockUser(currentUser.getUserId(), new ResultCallback2(UsersGalleryActivity.this));
                        } else {
                            requestManager.blockUser(currentUser.getUserId(), new ResultCallback2(UsersGalleryActivity.this));
                        }
                        currentUser.toggleBlackListed();
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();
            } else if (itemId == R.id.report) {
                showReportDialog(user);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The built-in title is hidden because the toolbar's own title and subtitle views, found
        // below, show the user's name and place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView = (TextView) ViewFinder.findView(toolbar, R.id.title);
        subtitleView = ViewFinder.findView(toolbar, R.id.subtitle);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final UserProfile user = currentUser;
        if (user != null) {
            MenuItem item = menu.findItem(R.id.block);
            // Keeps the menu label in step with the flag that the block dialog flips.
            if (user.isInBlackList()) {
                item.setTitle(R.string.unblock_lbl);
            } else {
                item.setTitle(R.string.block_lbl);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus changes are passed on to the swipe tip.
        swipeTipFragment.onWindowFocus(hasFocus);
    }

    public void setFavorite(boolean favorite) {
        // setChecked fires the favorite listener, which sends nothing when the checked state
        // already matches the current user.
        favoriteCheckBox.setChecked(favorite);
    }

    /**
     * The label names the action a tap will do: a liked user shows the checked icon with the
     * unlike text.
     */
    public void setLiked(boolean liked) {
        if (liked) {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ng_like_chckd, 0, 0);
            likeButton.setText(R.string.unlike);
        } else {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ng_like, 0, 0);
            likeButton.setText(R.string.like);
        }
    }

    public void updatePhotoButton(final UserProfile user) {
        MeetActivity.showPhotoCount(numPhotosView, user.photoCount());
        photosButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ng_photos_btn_selector, 0, 0);
        // A user with zero photos gets a disabled button; the photos listener also checks the
        // count.
        photosButton.setEnabled(user.photoCount() > 0);
    }

    /**
     * Requests the next search page starting at numItemsLoaded, 30 items at a time. It returns
     * early if there is no launch intent.
     */
    @Override
    public void loadMoreUsers(final GalleryPage galleryPage, final int numItemsLoaded) {
        if (getIntent() == null) return;

        suppressDialogs();
        requestManager.loadSearchPage(userSettings.getMyId(), null, numItemsLoaded, 30, new ResultCallback2(this) {
            @Override
            public void onResult(final RequestKey key, final ServerResponse response) {
                // Each page is added to the app-wide user list, then the adapter is told the next
                // page number so it can grow the pager.
                ListResponse pageResponse = (ListPageResponse) response;
                int nextPage = pageResponse.getNextPage();

                List users = pageResponse.getItems();
                app.getUsers().addAll(users);
                getPagerAdapter(UsersGalleryActivity.this).updatePages(nextPage);
            }
        });
    }

    /**
     * Static accessors used by the anonymous listeners and callbacks above to reach this
     * instance's state.
     */
    public static UserPagerAdapter getPagerAdapter(final UsersGalleryActivity activity) {
        return activity.pagerAdapter;
    }

    public static UserProfile getCurrentUser(final UsersGalleryActivity activity) {
        return activity.currentUser;
    }

    public static void applyUser(final UsersGalleryActivity activity, final UserProfile user) {
        activity.updateUser(user);
    }

    /**
     * The shared message for taps that find no usable current user.
     */
    public final void showUserUnavailable() {
        UiHelper.showSnackbarRes(this, R.string.user_unavailable);
    }
}
