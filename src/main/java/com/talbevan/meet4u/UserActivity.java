/*
 * Shows one contact's profile screen. The static start methods put the contact ID, the tab ordinal
 * and an animation flag into an Intent, and onCreate reads them back to get the UserProfile and
 * the navigation fragment. onPostCreate then binds the toolbar header and the ads, sends users who
 * need to log in to LogRegActivity, and otherwise opens the first tab through showTab. showTab
 * swaps the content fragment and keeps it in currentFragment. Back presses, server notifications
 * and ticks go to that fragment when it is the chat for this contact, and block, report and
 * favorite actions send requests and change the cached profile's flags at once.
 */
package com.talbevan.meet4u;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdView;
import com.talbevan.fastmeet.R;

import unnamed.AdBannerHolder;
import unnamed.ArgKey;
import unnamed.BooleanExtraKey;
import unnamed.DialogViews;
import unnamed.ServerEvent;
import unnamed.GiftFragment;
import unnamed.IntExtraKey;
import unnamed.OnlineStatus;
import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.ServerResponse;
import unnamed.UserConsumer;
import unnamed.UserProfile;
import unnamed.UserResponse;

public class UserActivity extends MeetActivity {
    /**
     * These Intent extras are written by start and read back in onCreate and onBackPressed, so
     * both sides must use the same keys.
     */
    public static final ArgKey contactIdExtra = new ArgKey("contactId");
    public static final IntExtraKey tabExtra = new IntExtraKey("tab");
    public static final BooleanExtraKey overrideAnimationExtra =
            new BooleanExtraKey("overrideAnimation");

    public AdBannerHolder adBanner;

    public UserNavigationFragment navigationFragment;
    public Fragment currentFragment;
    public TextView titleView;
    public TextView subtitleView;
    public CheckBox favoriteCheckBox;

    public UserProfile user;
    public UserTab initialTab;

    /**
     * Launches the screen for a contact ID. The tab travels as its ordinal, so PHOTOS goes as 2
     * and onCreate maps it back through UserTab.values(). The push-up transition is applied only
     * when overrideAnimation is set, and onBackPressed plays the matching push-down exit when it
     * reads the same flag.
     */
    public static void start(Activity activity, long contactId, UserTab selectedTab,
                             boolean overrideAnimation) {
        Intent intent = new Intent(activity, UserActivity.class);

        contactIdExtra.putValue(intent, contactId);
        tabExtra.putValue(intent, selectedTab.ordinal());
        overrideAnimationExtra.putValue(intent, overrideAnimation);

        activity.startActivity(intent);

        if (overrideAnimation) {
            int enterAnim = R.anim.push_up;
            int exitAnim = R.anim.none;

            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static void startForUser(Activity activity, UserProfile user, UserTab selectedTab, boolean overrideAnimation) {
        start(activity, user, selectedTab, overrideAnimation);
    }

    /**
     * Adds the profile to the app's user cache before delegating to the ID-based start, so the new
     * screen receives only the ID.
     */
    public static void start(Activity activity, UserProfile user, UserTab selectedTab,
                             boolean overrideAnimation) {
        MeetApp.getInstance().getUserCache().addUser(user);

        start(activity, user.getId(), selectedTab, overrideAnimation);
    }

    /**
     * These static accessors let the anonymous profile callback in onResume reach this activity's
     * state.
     */
    public static UserProfile getUser(UserActivity activity) {
        return activity.user;
    }

    public static Fragment getCurrentFragment(UserActivity activity) {
        return activity.currentFragment;
    }

    public static void refreshUserInfo(UserActivity activity) {
        activity.updateUserInfo();
    }

    /**
     * Replaces the content area with a new fragment for the tab, tagged with the tab's name, and
     * records it in currentFragment, which back handling, notifications and ticks inspect. It then
     * shows or hides the Appodeal ad, highlights the tab in the navigation fragment and refreshes
     * its photo count.
     */
    public void showTab(UserTab tab) {
        if (isFinishing()) {
            return;
        }

        Fragment contentFragment = null;
        switch (tab) {
            case CHAT:
                contentFragment = ChatFragment.newInstance(user);
                break;
            case DETAILS:
                contentFragment = UserDetailsFragment.newInstance(user);
                break;
            case PHOTOS:
                contentFragment = PhotoGalleryFragment.newInstance(user);
                break;
            case GIVE_GIFT:
                contentFragment = GiftFragment.newInstance(user);
                break;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        String tag = tab.name();
        transaction.replace(R.id.content_fragment, contentFragment, tag);
        transaction.commit();

        currentFragment = contentFragment;

        // A missing settings object counts as not allowed, so ads stay hidden until settings are
        // available.
        boolean chatAllowed = userSettings.getSettings() != null && userSettings.getSettings().isChatAllowed();
        boolean galleryAllowed = userSettings.getSettings() != null && userSettings.getSettings().isPhotosAllowed();
        boolean giftAllowed = userSettings.getSettings() != null && userSettings.getSettings().isGiftsAllowed();
        boolean premium = userSettings.getFeatures().isPremium();

        // The Appodeal banner view is only shown on the chat tab
        boolean showAds = tab == UserTab.CHAT && chatAllowed && galleryAllowed && !premium && giftAllowed;

        if (showAds) {
            Appodeal.show(this, 64);
        } else {
            Appodeal.hide(this, 64);
        }

        navigationFragment.showSelectedTab(tab);
        navigationFragment.updatePhotoCount(user.photoCount());

        resetRefreshFlag();
    }

    /**
     * Hides the toolbar and the navigation fragment. It is skipped when the screen is not resumed
     * or is finishing, because a fragment transaction committed after the state is saved throws.
     */
    public void hideNavigation() {
        if (!isResumed() || isFinishing()) {
            return;
        }

        toolbar.setVisibility(View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(navigationFragment);
        transaction.commit();
    }

    /**
     * Reverses hideNavigation under the same guard.
     */
    public void showNavigation() {
        if (!isResumed() || isFinishing()) {
            return;
        }

        toolbar.setVisibility(View.VISIBLE);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.show(navigationFragment);
        transaction.commit();
    }

    /**
     * Fills the toolbar header from the profile: the name styled by the online status, a subtitle
     * of city and country name (for example "Lyon, France"), and the favorite box. setChecked
     * fires the box's listener, which returns early because the flag already matches, so no
     * favorite request is sent from here.
     */
    public final void updateUserInfo() {
        titleView.setText(user.getName());
        OnlineStatus status = user.getOnlineStatus();
        if (status != null) {
            status.applyTo(titleView);
        }

        String location = user.getCity();
        MeetApp app = MeetApp.getInstance();
        String country = app.getCountryName(user.getCountryId());
        String subtitle = location + ", " + country;
        subtitleView.setText(subtitle);

        boolean favorite = user.isFavorite();
        favoriteCheckBox.setChecked(favorite);

        navigationFragment.setUserInfo(user);
    }

    @Override
    public void handleNotification(ServerEvent event) {
        // Events for this contact while the chat is shown go only to the chat. All other events
        // fall back to the base handling and set the version-changed flag.
        if (currentFragment instanceof ChatFragment && event.getUserId() == user.getId()) {
            ((ChatFragment) currentFragment).onMessageListRefreshed(event);
        } else {
            super.handleNotification(event);
            purchases.setVersionChanged(true);
        }
    }

    @Override
    public void onBackPressed() {
        // An open chat menu panel takes the first back press instead of the screen closing.
        boolean finishing = true;

        // The chat first closes its open menu panel, if any
        if (currentFragment instanceof ChatFragment && ((ChatFragment) currentFragment).hideMenuPanelIfShown()) {
            finishing = false;
        }

        if (finishing) {
            super.onBackPressed();

            // Mirrors the push-up entry from start with a push-down exit.
            if (overrideAnimationExtra.getValue(getIntent())) {
                int enterAnim = R.anim.none;
                int exitAnim = R.anim.push_down;

                overridePendingTransition(enterAnim, exitAnim);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity);

        Intent intent = getIntent();
        // The profile is looked up by ID. When it is absent, a bare profile holding only the ID is
        // created and registered, and onResume later requests its full data.
        long contactId = contactIdExtra.getValue(intent);

        user = purchases.getUserById(contactId);
        if (user == null) {
            user = new UserProfile(contactId);
            purchases.addUser(user);
        }
        int tabOrdinal = tabExtra.getValue(intent);
        // Depends on UserTab's constant order matching the ordinal written by start; reordering
        // the enum changes which tab opens.
        initialTab = UserTab.values()[tabOrdinal];

        FragmentManager fm = getSupportFragmentManager();
        // The navigation fragment comes from the layout, so it exists once setContentView has run.
        navigationFragment =
                (UserNavigationFragment) fm.findFragmentById(R.id.user_navigation_fragment);
        navigationFragment.setupListeners(user, refreshPending);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.users_menu, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        // adBanner is created in onPostCreate, and pause, resume and destroy rely on it having
        // been set there.
        adBanner.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (user != null) {
            if (itemId == R.id.block) {
                // The dialog text follows the current blacklist state. On Yes, the request
                // opposite to that state is sent and the local flag is toggled straight away,
                // without waiting for the result.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                if (!user.isInBlackList()) {
                    builder.setTitle(R.string.block_lbl);
                    builder.setMessage(R.string.block_msg);
                } else {
                    builder.setTitle(R.string.unblock_lbl);
                    builder.setMessage(R.string.unblock_msg);
                }

                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        suppressDialogs();

                        if (user.isInBlackList()) {
                            requestManager.unblockUser(user.getId(), new ResultCallback2(UserActivity.this));
                        } else {
                            requestManager.blockUser(user.getId(), new ResultCallback2(UserActivity.this));
                        }

                        user.toggleBlocked();
                    }
                });
                builder.setNegativeButton(R.string.no, null);

                builder.create().show();
            } else if (itemId == R.id.report) {
                showReportDialog(user);
            }
        }

        // Items handled above are still passed to the base class, and its return value is the one
        // used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        adBanner.pause();

        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        // The header views live in the toolbar and must be found here, before onResume calls
        // updateUserInfo.
        titleView = (TextView) DialogViews.findView(toolbar, R.id.title);
        subtitleView = (TextView) DialogViews.findView(toolbar, R.id.subtitle);

        favoriteCheckBox = (CheckBox) DialogViews.findView(toolbar, R.id.favorite_btn);
        favoriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Guards against programmatic setChecked calls, as in updateUserInfo, which would
                // otherwise send a redundant request.
                if (user.isFavorite() == isChecked) {
                    return;
                }

                suppressDialogs();

                if (isChecked) {
                    requestManager.addToFavorites(user.getId(),
                            new ResultCallback2(UserActivity.this));

                    String message = getResources().getString(R.string.added_to_favorites_format,
                            user.getNickname());
                    showMessage(user, message);
                } else {
                    requestManager.removeFromFavorites(user.getId(),
                            new ResultCallback2(UserActivity.this));
                }

                // The local flag and the favorites-changed marker are set right after sending, not
                // on the server's answer.
                user.setFavorite(isChecked);
                purchases.setFavoritesChanged(true);
            }
        });

        View bannerView = DialogViews.findActivityView(this, R.id.ad_banner);
        adBanner = new AdBannerHolder((AdView) bannerView);

        boolean chatAllowed = userSettings.getSettings() != null && userSettings.getSettings().isChatAllowed();
        boolean giftAllowed = userSettings.getSettings() != null && userSettings.getSettings().isGiftsAllowed();
        boolean galleryAllowed = userSettings.getSettings() != null && userSettings.getSettings().isPhotosAllowed();
        boolean premium = userSettings.getFeatures().isPremium();

        // Uses the same rule as showTab but without the chat-tab check; showTab runs later and
        // hides the ad again for other tabs.
        boolean showAds = chatAllowed && galleryAllowed && !premium && giftAllowed;

        if (showAds) {
            Appodeal.setBannerViewId(R.id.ad_banner_appodeal);
            Appodeal.show(this, 64);
        }
        // The AdMob banner is visible only when chat and gallery are allowed, the user is not
        // premium and gifts are not allowed, which is exactly the case where the Appodeal banner
        // is not shown.
        adBanner.setVisible(chatAllowed && galleryAllowed && !premium && !giftAllowed);

        // A session that needs login goes to the login screen and finishes. Returning before
        // showTab means no content fragment is created.
        if (userSettings.needsLogin()) {
            LogRegActivity.launch(this, true, true, false);
            finish();
            return;
        }

        showTab(initialTab);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the block item's title in step with the blacklist state each time the menu is
        // prepared.
        if (user != null) {
            MenuItem blockItem = menu.findItem(R.id.block);

            if (user.isInBlackList()) {
                blockItem.setTitle(R.string.unblock_lbl);
            } else {
                blockItem.setTitle(R.string.block_lbl);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateUserInfo();

        // Only a profile that is not yet loaded triggers a request. Its callback marks the details
        // loaded, redraws the header and hands the profile to the current fragment if that
        // fragment accepts users.
        if (!user.isProfileLoaded()) {
            requestManager.requestProfile(user, 6, new ResultCallback2(this) {
                @Override
                public void onResult(RequestKey args, ServerResponse response) {
                    UserProfile profile = ((UserResponse) response).getUser();
                    profile.setDetailsLoaded(true);

                    refreshUserInfo(UserActivity.this);

                    if (getCurrentFragment(UserActivity.this) instanceof UserConsumer) {
                        ((UserConsumer) getCurrentFragment(UserActivity.this)).accept(profile);
                    }
                }
            });
        }

        adBanner.resume();
    }

    @Override
    public void onTick(long contactId) {
        // Ticks refresh messages only when the chat for this same contact is shown.
        if (currentFragment instanceof ChatFragment && contactId == user.getId()) {
            ((ChatFragment) currentFragment).refreshMessages();
        }
    }

    /**
     * The ordinals of these constants travel in the launch Intent, so their order is part of the
     * contract between start and onCreate.
     */
    public enum UserTab {
        CHAT,
        GIVE_GIFT,
        PHOTOS,
        DETAILS,
        PHOTO_FULL
    }
}
