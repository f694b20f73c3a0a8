/*
 * Lists the users who follow the current user, paged 20 at a time from the request manager into a
 * LoadingListFragment. Rows within the new-followers count from settings are flagged as liked when
 * loaded, and opening a row clears that flag before showing the profile. When the server reports
 * the service as unpaid, the list ends empty instead of showing an error. Its empty state offers a
 * button to the flirts screen.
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

import unnamed.ViewFinder;
import unnamed.UserListResponse;
import unnamed.FollowersResponse;
import unnamed.ResultCallback2;
import unnamed.DebouncedClickListener;
import unnamed.UserProfile;
import unnamed.LoginStatus;
import unnamed.UiHelper;
import unnamed.ServerResponse;
import unnamed.RequestKey;

public class WhoFavoriteMeActivity extends MeetActivity implements AdapterView.OnItemClickListener, LoadingListFragment.PageLoader {

    public LoadingListFragment listFragment;
    public int followersCount;


    public static void start(Context context) {
        launch(context, WhoFavoriteMeActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.who_favorite_me_activity);
    }

    /**
     * The list fragment is looked up here, after the content view and its fragments exist; if it
     * is missing, nothing is wired.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        if (fragment instanceof LoadingListFragment) {
            listFragment = (LoadingListFragment) fragment;
            listFragment.setItemClickListener(this);

            TextView emptyTextView = ViewFinder.find(listFragment.getView(), R.id.empty_text);
            emptyTextView.setText(R.string.empty_followers);

            Button button = ViewFinder.find(listFragment.getView(), R.id.empty_btn);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ng_empty_flirts, 0);
            button.setText(R.string.flirts);
            button.setOnClickListener(new DebouncedClickListener(refreshPending) {
                @Override
                public void onDebouncedClick(View view) {
                    FlirtsActivity.start(WhoFavoriteMeActivity.this, false);
                }
            });

            // Read once; loadPage compares it with the rows already loaded to know how many
            // followers remain to be marked.
            followersCount = userSettings.getNewFollowersCount();

            listFragment.setupList(this, new ArrayList<UserProfile>(), R.layout.user_new_list_item, R.layout.loading);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserProfile user = (UserProfile) parent.getAdapter().getItem(position);
        // Clearing the flag and refreshing before leaving keeps the row from looking new on
        // return.
        user.setLiked(false);
        if (listFragment != null) {
            listFragment.notifyAdapter();
        }
        UiHelper.openUserProfile(this, user);
    }

    @Override
    public void loadPage(final LoadingListFragment fragment, int offset) {
        suppressDialogs();
        // Server pages are 1-based: offset 0 gives page 1, offset 40 gives page 3.
        int page = offset / 20 + 1;
        int limit = 20;
        requestManager.loadFollowers(page, limit, new ResultCallback2(this) {
            @Override
            public void onError(RequestKey key, ServerResponse response) {
                LoginStatus paidStatus = LoginStatus.fromCode(response.getStatusCode());
                if(paidStatus ==  LoginStatus.SERVICE_NOT_PAID) {
                    // A zero total and no users end paging with no rows instead of passing the
                    // error to the default handler.
                    listFragment.onLoaded(0, null);
                } else {
                    super.onError(key, response);
                }
            }

            @Override
            public void onSuccess(RequestKey key, ServerResponse result) {
                UserListResponse response = (FollowersResponse) result;
                List<UserProfile> followers = response.getUsers();

                // mark the followers that are still new
                if (followersCount > 0) {
                    // The first followersCount rows overall are marked: with 25 new and 20 already
                    // loaded, only the first 5 of this page are marked, and once the loaded count
                    // reaches the new count the loop runs zero times.
                    int count = listFragment.getItemCount();
                    for (int i = 0; i < followersCount - count; i++) {
                        if (i >= followers.size()) break;
                        UserProfile liked = followers.get(i);
                        liked.setLiked(true);
                    }
                }

                listFragment.onLoaded(response.getTotal(), response.getUsers());
            }
        });
    }
}
