/*
 * Shows a paged list of the gifts a contact received, and tapping a gift opens its sender's
 * profile. The contact id is kept in the fragment's arguments, which the constructor creates and
 * setContact fills, so it has to be set before the first page loads. onResume builds the adapter
 * once and attaches it to the inflated list. The adapter then calls onLoadMore with an item
 * offset, and each page of 20 is appended together with the server's total.
 */
package com.talbevan.meet4u;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;
import com.talbevan.list.LoadingListLayout;

import java.util.ArrayList;

import unnamed.ArgKey;
import unnamed.BaseChatAdapter;
import unnamed.Gift;
import unnamed.GiftsResponse;
import unnamed.PagedItemAdapter;
import unnamed.PagedResponse;
import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.ServerResponse;
import unnamed.UiHelper;
import unnamed.UserProfile;

public class ViewGiftsFragment extends Fragment implements AdapterView.OnItemClickListener, BaseChatAdapter.LoadMoreListener
{
    public static final ArgKey contactIdKey;
    public LoadingListLayout listLayout;
    public PagedItemAdapter adapter;
    
    static {
        contactIdKey = new ArgKey("contactId");
    }
    
    public ViewGiftsFragment() {
        // An empty arguments bundle exists from the start, so setContact can write into it before
        // the fragment is attached.
        this.setArguments(new Bundle());
    }
    
    public static ViewGiftsFragment newInstance(final UserProfile contact) {
        final ViewGiftsFragment viewGiftsFragment = new ViewGiftsFragment();
        viewGiftsFragment.setContact(contact);
        return viewGiftsFragment;
    }
    
    /**
     * Example: with offset = 40 the request is for page 40 / 20 + 1 = 3.
     */
    @Override
    public void onLoadMore(final BaseChatAdapter baseChatAdapter, final int offset) {
        // Assumes the host activity is a MeetActivity, since the request manager comes from it.
        final MeetActivity meetActivity = (MeetActivity)this.getActivity();
        meetActivity.suppressDialogs();
        // Pages of 20 gifts, numbered from 1
        meetActivity.requestManager.loadGifts(ViewGiftsFragment.contactIdKey.getFromBundle(this.getArguments()), offset / 20 + 1, 20, new ResultCallback2(meetActivity) {
            @Override
            public void onSuccess(final RequestKey requestKey, final ServerResponse response) {
                final PagedResponse page = (GiftsResponse)response;
                // The server's total tells the adapter how many gifts exist, and so whether more
                // pages can be asked for.
                ViewGiftsFragment.this.adapter.addItems(page.getTotal(), page.getItems());
            }
        });
    }
    
    public void setContact(final UserProfile profile) {
        ViewGiftsFragment.contactIdKey.putToBundle(this.getArguments(), profile.getId());
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return this.listLayout = (LoadingListLayout)layoutInflater.inflate(R.layout.view_gifts_fragment, viewGroup, false);
    }
    
    @Override
    public void onDestroy() {
        // The adapter is null if the fragment never reached onResume.
        if (this.adapter != null) {
            this.adapter.destroy();
        }
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        final Gift gift = (Gift)adapterView.getAdapter().getItem(position);
        UiHelper.openUserProfile(this.getActivity(), gift.getSender());
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is built only once, so the items already loaded stay when the fragment
        // resumes again.
        if (this.adapter == null) {
            (this.adapter = new PagedItemAdapter(this, R.layout.gift_item)).attach(this.listLayout, null, new ArrayList());
            this.adapter.setOnItemClickListener(this);
        }
    }
}
