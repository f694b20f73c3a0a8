/*
 * Activity that lists offers under a fixed header. onCreate builds a layout-backed adapter seeded
 * with an empty list, and loadOffers fetches offers through the request manager and swaps the
 * result into that adapter. The activity is the adapter's listener, so an item change triggers a
 * full reload; within this class loadOffers is reached only that way.
 */
package com.talbevan.meet4u;

import android.os.Bundle;
import android.view.View;

import com.talbevan.fastmeet.R;
import com.talbevan.list.LoadingListLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseChatAdapter;
import unnamed.LayoutListAdapter;
import unnamed.ViewFinder;
import unnamed.OfferListResponse;
import unnamed.ResultCallback2;
import unnamed.ServerResponse;
import unnamed.RequestKey;

public class MeetOfferWall extends MeetActivity implements BaseChatAdapter.Listener {
    public BaseChatAdapter adapter;
    /**
     * Static accessor that lets the anonymous callback in loadOffers reach the adapter field of
     * the enclosing activity.
     */
    public static BaseChatAdapter getAdapter(com.talbevan.meet4u.MeetOfferWall offerWall) {
        return offerWall.adapter;
    }

    @Override
    public void onItemChanged(BaseChatAdapter adapter, int index) {
        this.loadOffers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.meet_offer_wall);
        LoadingListLayout listLayout = ViewFinder.find(this, R.id.list_group);
        this.adapter = new LayoutListAdapter(this, R.layout.meet_offer_item);
        View header = this.getLayoutInflater().inflate(R.layout.meet_offerwall_header, null);
        // Starts empty; rows appear only after a loadOffers result calls setItems.
        this.adapter.setup(listLayout, header, new ArrayList());
    }

    public final void loadOffers() {
        this.suppressDialogs();
        this.requestManager.loadOffers(new ResultCallback2(this) {
        @Override
        public void onResult(RequestKey requestType, ServerResponse response) {
            List items = ((OfferListResponse) response).getItems();
            // A null list is treated as empty, so the adapter is cleared instead of keeping
            // earlier offers.
            if (items != null) {getAdapter(MeetOfferWall.this).setItems(items.size(), items);}
            else {getAdapter(MeetOfferWall.this).setItems(0, Collections.emptyList());}
        }
    });
    }
}
