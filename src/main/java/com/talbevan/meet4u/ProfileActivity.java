/*
 * The user's own profile screen, where four tab buttons swap a fragment into one content container
 * and the menu offers logoff and profile removal. onCreate sends a logged-out user to login.
 * Otherwise it opens the photos tab when the name is empty or the launch asked for photos, opens
 * the info tab in other cases, and then reloads the profile from the server. Photo actions from
 * the dialog first change the stored profile's image lists, then refresh a visible photos tab,
 * then send the matching request. currentFragment records the last tab switched to, and both the
 * profile reload and the refresh-flag reset read it.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;

import java.util.List;

import unnamed.BooleanExtraKey;
import unnamed.EditPhotosFragment;
import unnamed.ProfileResponse;
import unnamed.ResultCallback2;
import unnamed.RequestKey;
import unnamed.ServerResponse;
import unnamed.SingleClickListener;
import unnamed.UserConsumer;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class ProfileActivity extends MeetActivity implements PhotoDialog.PhotoActionListener {
    public static final BooleanExtraKey PHOTOS_KEY = new BooleanExtraKey("toPhotos");

    public Button giftsButton;
    public Button encounterButton;
    public Button photosButton;
    public Button infoButton;
    public TextView giftsCountView;
    public TextView photosCountView;

    /**
     * Set in switchTab right after commit. commit only schedules the transaction, so this field
     * can point at a fragment the manager has not attached yet.
     */
    public Fragment currentFragment;

    public static void start(Context context) {
        startWithPhotos(context, false);
    }

    public static void startWithPhotos(Context context, boolean isPhotos) {
        Intent intent = new Intent(context, ProfileActivity.class);
        PHOTOS_KEY.put(intent, isPhotos);
        context.startActivity(intent);
    }

    /**
     * Shared with SettingsActivity. On yes, the delete request is sent, stored credentials are
     * blanked and the login screen opens, all without waiting for the request's answer.
     */
    public static void showRemoveProfileDialog(final MeetActivity meetActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(meetActivity);
        builder.setTitle(R.string.remove_profile);
        builder.setMessage(R.string.remove_profile_text);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                meetActivity.suppressDialogs();
                meetActivity.requestManager.deleteProfile(new ResultCallback2(meetActivity));
                meetActivity.app.setCredentials("", "");
                LogRegActivity.launchDefault(meetActivity);
            }
        });

        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);

        giftsButton = ViewFinder.findInActivity(this, R.id.gifts_btn);
        giftsButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showGifts();
            }
        });

        encounterButton = ViewFinder.findInActivity(this, R.id.enc_btn);
        encounterButton.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                showWantDate();
            }
        });

        photosButton = ViewFinder.findInActivity(this, R.id.photos_btn);
        photosButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showPhotos(false);
            }
        });

        infoButton = ViewFinder.findInActivity(this, R.id.info_btn);
        infoButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showInfo();
            }
        });

        giftsCountView = ViewFinder.findInActivity(this, R.id.num_gifts);
        photosCountView = ViewFinder.findInActivity(this, R.id.num_photos);

        // Views and listeners are already set up. A logged-out user still leaves here through
        // finish and return, so no tab is shown and updateProfile never runs.
        if (userSettings.isLoggedOut()) {
            LogRegActivity.launch(this, true, true, false);
            finish();
            return;
        } else if (TextUtils.isEmpty(userSettings.getProfile().getName())
                || PHOTOS_KEY.get(getIntent())) {
            showPhotos(false);
        } else {
            showInfo();
        }

        updateProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i==R.id.remove_profile) {
            showRemoveProfileDialog(this);
        } else if (i==R.id.logoff) {
            LogRegActivity.launch(this, true, false, false);
        }
        // Both menu actions still return the superclass result, so this method does not report the
        // item as handled on its own.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looked up by the tag that showPhotos uses. The fragment is left alone when it is missing
     * (instanceof is false for null), when it is of another type or when it is not visible.
     */
    private void refreshPhotosFragment() {
        Fragment fragment =
                getSupportFragmentManager().findFragmentByTag("photosFragment");
        if (fragment instanceof EditPhotosFragment && fragment.isVisible()) {
            ((EditPhotosFragment) fragment).refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        UserProfile profile = userSettings.getProfile();
        // The gift count goes through the same helper as the photo count.
        showPhotoCount(giftsCountView, profile.getGiftCount());
        showPhotoCount(photosCountView, profile.photoCount());
    }

    public void showGifts() {
        Fragment fragment = ViewGiftsFragment.newInstance(userSettings.getProfile());
        switchTab(false, true, true, true, fragment, "giftsFragment");
    }

    public void showWantDate() {
        Fragment fragment = WantDateListFragment.newInstance();
        switchTab(true, false, true, true, fragment, "wantDateFragment");
    }

    public void showPhotos(boolean isNew) {
        Fragment fragment = EditPhotosFragment.newInstance(isNew);
        switchTab(true, true, false, true, fragment, "photosFragment");
    }

    public void showInfo() {
        Fragment fragment = new ProfileEditFragment();
        switchTab(true, true, true, false, fragment, "infoFragment");
    }

    /**
     * Each flag says whether that tab's button stays usable. The tab being opened is passed false,
     * so its button is disabled and, through the negation, shown as selected. For example,
     * showPhotos passes true, true, false, true: photos is disabled and selected, and the other
     * three are enabled and not selected. The fragment then replaces whatever content_fragment
     * holds, under the given tag.
     */
    public final void switchTab(boolean gifts, boolean encounter, boolean photos, boolean info, Fragment fragment, String tag) {
        giftsButton.setEnabled(gifts);
        encounterButton.setEnabled(encounter);
        photosButton.setEnabled(photos);
        infoButton.setEnabled(info);

        giftsButton.setSelected(!gifts);
        encounterButton.setSelected(!encounter);
        photosButton.setSelected(!photos);
        infoButton.setSelected(!info);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_fragment, fragment, tag);
        transaction.commit();
        currentFragment = fragment;
    }

    @Override
    public void onSetMainPhoto(Image image) {
        UserProfile profile = userSettings.getProfile();
        List<Image> images = profile.getImages();

        // An image already in the list moves to index 0. An image not in the list is not added.
        // The local list changes before the request is sent.
        if (images.remove(image)) {
            images.add(0, image); // move the image to the front
        }

        refreshPhotosFragment();

        suppressDialogs();
        requestManager.setMainPhoto(image.getId(), new ResultCallback2(this));
    }

    public final void deleteImage(final Image image) {
        suppressDialogs();

        requestManager.deleteImage(image.getId(), new ResultCallback2(this));
    }

    @Override
    public void onRemovePhoto(Image image) {
        UserProfile profile = userSettings.getProfile();

        List<Image> images = profile.getImages();

        // The image leaves the photos, is marked removed and goes to the deleted photos through
        // addDeletedPhotoFirst. The count is read after addDeletedPhotoFirst.
        images.remove(image);
        image.updateState();
        profile.addDeletedPhotoFirst(image);

        refreshPhotosFragment();
        // The count is the list size after the removal, so it only drops when the image was in the
        // list.
        showPhotoCount(photosCountView, images.size());
        deleteImage(image);
    }

    public final void restoreImage(final Image image) {
        suppressDialogs();

        requestManager.restoreImage(image.getId(), new ResultCallback2(this));
    }

    @Override
    public void resetRefreshFlag() {
        super.resetRefreshFlag();

        if (currentFragment instanceof EditPhotosFragment) {
            ((EditPhotosFragment)currentFragment).clearRequestFlag();
        }
    }

    @Override
    public void openUri(Uri data) {
        // A URI always opens the photos tab with isNew set to true. The tab is rebuilt before the
        // upload starts, so that the upload's answer comes after the rebuilt tab listens.
        showPhotos(true);
        super.openUri(data);
    }

    /**
     * Dialogs are suppressed before the request. On success the server's profile replaces the
     * stored one, but the four view flags are copied over from the stored copy and details are
     * marked loaded.
     */
    public final void updateProfile() {
        suppressDialogs();
        requestManager.loadProfile(new ResultCallback2(this) {
            @Override
            public void onSuccess(RequestKey requestKey, ServerResponse response) {
                UserProfile saved = userSettings.getProfile();
                UserProfile profile = ((ProfileResponse)response).getProfile();

                profile.setViewGuests(saved.isViewGuests());
                profile.setViewWhoFavMe(saved.isViewWhoFavMe());
                profile.setViewWhoLikesMe(saved.isViewWhoLikesMe());
                profile.setViewLikers(saved.isViewLikers());
                profile.setDetailsLoaded(true);

                userSettings.setProfile(profile);

                // currentFragment is read when the answer arrives, so a tab opened while the
                // request ran is the one that gets the profile, if it is a UserConsumer.
                if(getCurrentFragment(ProfileActivity.this) instanceof UserConsumer){
                    ((UserConsumer)getCurrentFragment(ProfileActivity.this)).onUserLoaded(profile);
                }
            }
        });

    }

    public static Fragment getCurrentFragment(ProfileActivity profileActivity) {
        return profileActivity.currentFragment;

    }

}
