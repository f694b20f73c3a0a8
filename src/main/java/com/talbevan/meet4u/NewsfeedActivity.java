/*
 * Shows a paged news feed with one tab for photo items only and one for all items, plus a banner
 * ad and optional auto refresh. The adapter calls onLoadMore for each page, which requests 20
 * items with the current tab filter and appends them. Switching tabs changes photosOnly and
 * reloads the adapter. The chosen tab survives recreation through the saved instance state.
 * Tapping a feed item opens its link when that link is supported, and otherwise opens the author's
 * profile.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdView;
import com.talbevan.fastmeet.R;
import com.talbevan.list.LoadingListLayout;
import com.talbevan.widget.TimeView;

import java.util.ArrayList;

import unnamed.AdBannerController;
import unnamed.BaseChatAdapter;
import unnamed.BooleanExtraKey;
import unnamed.FeedItem;
import unnamed.FeedResponse;
import unnamed.LinkHelper;
import unnamed.NewsfeedAdapter;
import unnamed.ResultCallback2;
import unnamed.RequestKey;
import unnamed.ServerResponse;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class NewsfeedActivity extends MeetActivity implements BaseChatAdapter.OnLoadMoreListener, AdapterView.OnItemClickListener {

    public static final BooleanExtraKey onlyPhotosKey = new BooleanExtraKey("onlyPhotos");

    public RadioGroup tabsGroup;
    public LoadingListLayout listLayout;
    public NewsfeedAdapter adapter;
    public AdBannerController adBanner;

    public TimeView timeView;
    /**
     * Defaults to the photos tab and is restored from saved state in onCreate.
     */
    public boolean photosOnly = true;

    public static void launch(Context context) {
        MeetActivity.launch(context, NewsfeedActivity.class);
    }

    @Override
    public void onLoadMore(BaseChatAdapter adapter, int page) {
        suppressDialogs();
        // The page size of 20 here matches the one page of padding added below when the server
        // reports another page.
        requestManager.loadFeed(userSettings.getCurrentUserId(), page, 20, photosOnly, new ResultCallback2(this) {

            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                FeedResponse feedResponse = (FeedResponse) response;
                // The count passed on is the rows already held plus this page, padded by one page
                // when more exist; for example, 40 held and 20 received gives 80 with an extra
                // page and 60 without one.
                int counter = NewsfeedActivity.this.adapter.getCount() + feedResponse.getItemCount();
                if (feedResponse.hasExtraPage()) {
                    counter += 20;
                }
                NewsfeedActivity.this.adapter.addItems(counter, feedResponse.getItems());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsfeed_activity);

        if (savedInstanceState != null) {
            photosOnly = onlyPhotosKey.get(savedInstanceState);
        }

        tabsGroup = ViewFinder.find(this, R.id.tabs_group);
        listLayout = ViewFinder.find(this, R.id.list_group);
        timeView = ViewFinder.find(this, R.id.when);

        adapter = new NewsfeedAdapter(this);
        adapter.init(listLayout, null, new ArrayList<FeedItem>());
        adapter.attach(this);
        adapter.bindTimeView(timeView);
        userSettings.setFeedPage(0);

        // The listener is removed before the restored tab is checked, so checking it during setup
        // does not trigger a reload.
        tabsGroup.setOnCheckedChangeListener(null);
        if (photosOnly) {
            tabsGroup.check(R.id.photos_tab);
        } else {
            tabsGroup.check(R.id.all_tab);
        }
        tabsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Any other id leaves the filter unchanged but still reloads.
                if (id == R.id.all_tab) {
                    photosOnly = false;
                } else if (id == R.id.photos_tab) {
                    photosOnly = true;
                }
                adapter.reload();
            }
        });

        AdView adView = ViewFinder.find(this, R.id.ad_banner);
        adBanner = new AdBannerController(adView);

        boolean isSubscribed = (userSettings.getSettings() != null) && userSettings.getSettings().isSubscribed();
        boolean isVip = (userSettings.getSettings() != null) && userSettings.getSettings().isVip();
        boolean isUserPremium = userSettings.getProfile().isPremium();
        // Banner ads need a user who is subscribed, not premium and not VIP; a null settings
        // object counts as neither subscribed nor VIP.
        boolean showAds = isSubscribed && !isUserPremium && !isVip;
        // Appodeal banner replaces the AdView banner when the setting is on
        if (isSubscribed && !isUserPremium && isVip) {
            Appodeal.setBannerViewId(R.id.ad_banner_appodeal);
            Appodeal.show(this, 64);
        }
        adBanner.setVisible(showAds);

        boolean blocked = ((userSettings.getSettings() != null) && userSettings.getSettings().isBlocked());
        // Auto refresh starts only for a subscribed, non-premium user whose settings are marked
        // blocked.
        if (isSubscribed && blocked && !isUserPremium) {
            adapter.startAutoRefresh(3, 10);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter and the banner are released before the base class tears down the activity.
        adapter.release();
        adBanner.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onlyPhotosKey.put(outState, photosOnly);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed here and paused in onPause, in step with the activity.
        adBanner.resume();
    }

    @Override
    public void onPause() {
        adBanner.pause();
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Items are looked up in the wrapped adapter, so clicks are ignored when the list adapter
        // is not a header view wrapper.
        if (!(parent.getAdapter() instanceof HeaderViewListAdapter)) {
            return;
        }
        Adapter adapter = ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
        // Positions outside the wrapped adapter's range are ignored.
        if ((i < 0) || (i >= adapter.getCount())) {
            return;
        }
        Object item = adapter.getItem(i);
        if (item instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) item;
            String link = feedItem.getLink();
            UserProfile user = feedItem.getUser();
            // A null or unsupported link falls back to opening the item's user profile.
            if ((link != null) && LinkHelper.isSupportedLink(link)) {
                LinkHelper.openLink(this, link, user);
            } else {
                UiHelper.openUserProfile(this, user);
            }
        }
    }
}
