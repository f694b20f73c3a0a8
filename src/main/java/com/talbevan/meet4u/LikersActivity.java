/*
 * Screen that lists users who liked the current user, built the same way as the guests screen.
 * onPostCreate sets up the paging fragment's empty state and a button to the flirts screen, reads
 * the like limit and calls setupList, which asks requestPage for pages of 20. Loaded profiles are
 * flagged as liked up to that limit. Clicking one clears its flag, refreshes the list and opens
 * the profile.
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
import java.util.List;

import unnamed.DebouncedClickListener;
import unnamed.LikePage;
import unnamed.LoginStatus;
import unnamed.PageResponse;
import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.ServerResponse;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class LikersActivity extends MeetActivity implements AdapterView.OnItemClickListener, LoadingListFragment.PageLoader {
    public LoadingListFragment listFragment;
    public int limit;

    public static void launch(Context activity) {
        MeetActivity.launch(activity, LikersActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likers_activity);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast assumes every adapter item is a UserProfile. The flag is cleared and the
        // adapter notified before the profile opens, so the row is redrawn with the change.
        UserProfile item = (UserProfile) adapterView.getAdapter().getItem(position);
        item.setLiked(false);
        // listFragment stays null when onPostCreate found no LoadingListFragment.
        if (listFragment != null) {
            listFragment.notifyAdapter();
        }
        UiHelper.openUserProfile(this, item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        if (fragment instanceof LoadingListFragment) {
            listFragment = (LoadingListFragment) fragment;
            listFragment.setItemClickListener(this);
            TextView emptyText = ViewFinder.findChild(listFragment.getView(), R.id.empty_text);
            emptyText.setText(R.string.empty_likers);

            Button emptyButton = ViewFinder.findChild(listFragment.getView(), R.id.empty_btn);
            emptyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ng_empty_flirts, 0);
            emptyButton.setText(R.string.flirts);

            emptyButton.setOnClickListener(new DebouncedClickListener(refreshPending) {
                @Override
                public void onClicked(View v) {
                    FlirtsActivity.start(LikersActivity.this, false);
                }
            });
            // Read before setupList, because the first requestPage that setupList starts reads
            // limit in its onSuccess.
            limit = userSettings.getLikeLimit();
            listFragment.setupList(this, new ArrayList<>(), R.layout.user_new_list_item, R.layout.loading);
        }
    }

    @Override
    public void requestPage(final LoadingListFragment fragment, int offset) {
        suppressDialogs();
        // Same 1-based pages of 20: for example, offset 40 gives page 3.
        int page = offset / 20 + 1;
        requestManager.loadLikers(page, 20, new ResultCallback2(this) {
            @Override
            public void onError(RequestKey key, ServerResponse response) {
                int status = response.getStatus();
                // A not-paid status becomes an empty list through a zero total, so the null items
                // are never read. Other errors get the default handling.
                if (LoginStatus.fromCode(status) == LoginStatus.SERVICE_NOT_PAID) {
                    listFragment.onPageLoaded(0, null);
                } else {
                    super.onError(key, response);
                }
            }

            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                PageResponse likePage = (LikePage) response;
                List items = likePage.getItems();
                // The first "limit" likers not yet shown are marked as new
                if (limit > 0) {
                    // Counts the items already in the adapter. With limit 10 and nothing listed
                    // yet, only the first 10 of a 20-item page are flagged, and later pages get
                    // none.
                    int entryPosition = listFragment.getItemCount();
                    for (int i = 0; i < limit - entryPosition && i < items.size(); i++) {
                        ((UserProfile) items.get(i)).setLiked(true);
                    }
                }

                // The total lets the fragment remove its loading footer once every liker is
                // loaded.
                listFragment.onPageLoaded(likePage.getTotalCount(), likePage.getItems());
            }
        });
    }
}
