/*
 * Shows the user's favourites as a paged list in a LoadingListFragment. onPostCreate attaches to
 * the fragment and sets up its empty state; onResume restarts the list when the purchases
 * favourites-changed flag is set or the list was never started, then clears the flag. The fragment
 * then calls loadPage with an item offset, and the server's answer is passed back through
 * onPageLoaded. A header button opens the who-favourited-me screen or, without that feature, the
 * purchase screen.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;

import java.util.ArrayList;

import unnamed.DebouncedClickListener;
import unnamed.FavoritesResult;
import unnamed.PagedResult;
import unnamed.PurchaseScreen;
import unnamed.PurchaseTrigger;
import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.ServerResponse;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class FavoritesActivity extends MeetActivity
        implements AdapterView.OnItemClickListener, LoadingListFragment.PageLoader {
    public Button whoFavButton;
    public LoadingListFragment listFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites_activity);

        whoFavButton = ViewFinder.findById(this, R.id.who_fav_me_btn);
        whoFavButton.setOnClickListener(new DebouncedClickListener(refreshPending) {
            @Override
            public void onViewClick(View view) {
                if (userSettings.getFeatures().hasWhoFavMeAccess()) {
                    WhoFavoriteMeActivity.start(FavoritesActivity.this);
                } else {
                    PurchaseScreen.open(FavoritesActivity.this, PurchaseTrigger.VIEW_FAV_ME);
                }
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // If the fragment is missing or of another type, listFragment stays null and onResume
        // never loads the list.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        if (fragment instanceof LoadingListFragment) {
            listFragment = (LoadingListFragment) fragment;
            listFragment.setItemClickListener(this);

            TextView noDataText = ViewFinder.findChildById(listFragment.getView(), R.id.empty_text);
            noDataText.setText(R.string.empty_favorites);
            Button emptyBtn = ViewFinder.findChildById(listFragment.getView(), R.id.empty_btn);
            emptyBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ng_empty_flirts, 0);
            emptyBtn.setText(R.string.flirts);
            emptyBtn.setOnClickListener(new DebouncedClickListener(refreshPending) {
                @Override
                public void onViewClick(View view) {
                    FlirtsActivity.start(FavoritesActivity.this, false);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter's items are UserProfile objects; each one is marked viewed before its
        // profile opens.
        UserProfile profile = (UserProfile) parent.getAdapter().getItem(position);
        profile.setViewed(true);
        UiHelper.openUserProfile(this, profile);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (listFragment != null) {
            // Reload when favorites changed or the list was never loaded
            if (purchases.isFavoritesChanged() || !listFragment.isStarted()) {
                // A new empty list makes the fragment start again from the first page.
                listFragment.setupList(this, new ArrayList<>(), R.layout.user_list_item, R.layout.loading);
                // Clearing the flag after setup stops a later resume, such as returning from a
                // profile, from reloading the list.
                purchases.setFavoritesChanged(false);
            }
        }
    }

    @Override
    public void loadPage(final LoadingListFragment fragment, int offset) {
        suppressDialogs();

        // Pages of 20 items, numbered from 1
        requestManager.loadFavorites(offset / 20 + 1, 20, new ResultCallback2(this) {
            @Override
            public void onResult(RequestKey key, ServerResponse response) {
                // The response is cast to FavoritesResult, so a response of another type throws
                // ClassCastException here.
                PagedResult serverResponse = (FavoritesResult) response;
                // Uses the activity's current listFragment at callback time rather than the
                // fragment passed to loadPage.
                getListFragment(FavoritesActivity.this).onPageLoaded(serverResponse.getTotalCount(), serverResponse.getItems());
            }
        });
    }

    public static LoadingListFragment getListFragment(FavoritesActivity favoritesActivity) {
        return favoritesActivity.listFragment;
    }

    /**
     * Setting the flag first makes onResume reload the list even when an existing list was already
     * started.
     */
    public static void openFavorites(Context context) {
        MeetApp.getInstance().getPurchases().setFavoritesChanged(true);
        MeetActivity.launch(context, FavoritesActivity.class);
    }
}
