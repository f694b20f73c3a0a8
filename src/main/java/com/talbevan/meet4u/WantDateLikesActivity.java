/*
 * Lists like entries, each carrying a user, loading 20 at a time as the list scrolls and opening
 * the user's profile on tap. onCreate builds the adapter, which calls onLoadMore with the current
 * offset, and each response is appended with a total that tells the adapter whether more can be
 * loaded.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talbevan.fastmeet.R;
import com.talbevan.list.LoadingListLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseChatAdapter;
import unnamed.LikeItem;
import unnamed.LikesResponse;
import unnamed.PagedItemAdapter;
import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.ServerResponse;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class WantDateLikesActivity extends MeetActivity implements AdapterView.OnItemClickListener, BaseChatAdapter.LoadMoreListener
{
    public BaseChatAdapter adapter;
    
    public static void start(final Context context) {
        MeetActivity.launch(context, WantDateLikesActivity.class);
    }
    
    @Override
    public void onLoadMore(final BaseChatAdapter baseChatAdapter, final int offset) {
        this.suppressDialogs();
        // offset is passed to the request unchanged, with a page size of 20.
        this.requestManager.loadWantDateLikes(offset, 20, new ResultCallback2(this) {
            @Override
            public void onSuccess(final RequestKey requestKey, final ServerResponse response) {
                final LikesResponse likesResponse = (LikesResponse)response;
                final List items = likesResponse.getItems();
                // Example: with 20 items already shown and 20 received, loaded is 40; the total is
                // then 60 if the server has more and 40 if not.
                final int loaded = WantDateLikesActivity.this.adapter.getCount() + items.size();
                int total;
                // Reserve room for the next page while more likes are available
                if (likesResponse.hasMore()) {
                    total = loaded + 20;
                }
                else {
                    total = loaded;
                }
                WantDateLikesActivity.this.adapter.addItems(total, items);
            }
        });
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.want_date_likes_activity);
        final LoadingListLayout loadingListLayout = ViewFinder.findById(this, R.id.list_group);
        (this.adapter = new PagedItemAdapter(this, R.layout.like_user_list_item)).attach(loadingListLayout, null, new ArrayList());
        this.adapter.setOnItemClickListener(this);
    }
    
    @Override
    public void onDestroy() {
        // The adapter is null only if onCreate failed before building it.
        if (this.adapter != null) {
            this.adapter.destroy();
        }
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        final UserProfile user = ((LikeItem)adapterView.getAdapter().getItem(position)).getUser();
        // An entry without a user does nothing when tapped.
        if (user != null) {
            UiHelper.openUserProfile(this, user);
        }
    }
}
