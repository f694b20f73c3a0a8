/*
 * Shows a paged list of users with their bids, together with the current user's point balance and
 * bet controls. loadResults replaces the adapter for a given profile. onItemAction fetches the
 * next page through DateFormats.loadLookAtMe, feeds it to the adapter, raises the local point
 * balance and stores the top bid in the item cache. onResume reloads when the cache flag is set or
 * no adapter exists. Both bet buttons share one busy flag, which onResume and clearBusy reset.
 */
package com.talbevan.meet4u;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BuyServiceDialog;
import unnamed.DebouncedClickListener;
import unnamed.DateFormats;
import unnamed.GiftResponse;
import unnamed.ItemCache;
import unnamed.OnItemActionListener;
import unnamed.ProfileResultsAdapter;
import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.ResultsAdapter;
import unnamed.ServerClock;
import unnamed.ServerResponse;
import unnamed.ServiceType;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class LookAtMeFragment extends Fragment implements AdapterView.OnItemClickListener, OnItemActionListener
{
	public Button betButton;
	public ViewGroup betPanel;
	public Button addBetButton;
	public TextView pointsText;
	public ResultsAdapter adapter;
    /**
     * Shared by the debouncers of both bet buttons and reset on every resume.
     */
    public AtomicBoolean busy = new AtomicBoolean(false);
	/**
	 * Read only when loadResults creates the adapter, so it must be set beforehand.
	 */
	public boolean showAddBet;
	
	@Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id)
    {
        // The list carries header views, so its adapter is a HeaderViewListAdapter. The item is
        // read from the wrapped adapter.
        HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) parent.getAdapter();
        final UserProfile user = (UserProfile) headerAdapter.getWrappedAdapter().getItem(position);
        
        UiHelper.openUserProfile(LookAtMeFragment.this.getActivity(), user);
    }

	@Override
	public void onItemAction(ResultsAdapter adapter, int position)
	{
        final MeetActivity activity = (MeetActivity) getActivity();
        DateFormats dateFormats = MeetApp.getDateFormats();
        activity.suppressDialogs();
        // The adapter's position and 15 are passed through; the callback runs with the activity as
        // context.
        dateFormats.loadLookAtMe(position, 15, new ResultCallback2(activity)
        {
            @Override
            public void onResult(RequestKey key, ServerResponse response)
            {
                GiftResponse serverResponse = (GiftResponse) response;
                int gift = serverResponse.getPoints();
                
                ServerClock clock = MeetApp.getServices().getServerClock();
                UserProfile oldUser = clock.getProfile();
                // The balance is only ever raised: a response of 40 against a local 25 gives 40,
                // while a response of 10 leaves 25.
                if (gift > oldUser.getPoints())
                	oldUser.setPoints(gift);
                
                LookAtMeFragment.this.updatePointsOf(oldUser);
                
                LookAtMeFragment.this.adapter.onPageLoaded(serverResponse.getTotal(), serverResponse.getUsers());
                
                int points = 0;
                // After the page is merged, the first adapter item's bid goes to the cache; an
                // empty response stores 0.
                if (serverResponse.getCount() > 0)
                {
            	    UserProfile user = (UserProfile) LookAtMeFragment.this.adapter.getItem(0);
                    points = user.getBidPoints();
                }
                MeetApp.getServices().getItemCache().setLookAtMeBid(points);
            }
        });
	}
    
    public void loadResults(UserProfile user)
    {
        updatePointsOf(user);
        
        // The old adapter is released before being replaced, so only one adapter stays attached.
        if (adapter != null)
			adapter.release();
		
		adapter = new ProfileResultsAdapter(LookAtMeFragment.this, user, showAddBet);
    	// getView must be non-null here, so loadResults needs to run after onCreateView.
    	adapter.init(getView(), null, R.string.no_results, new ArrayList<>());
		adapter.attach(this);
    }
    
    public void clearBusy()
    {
        busy.set(false);
    }
	
	public final void updatePointsOf(UserProfile user)
    {
        // A positive balance shows the points panel and hides the bet button; zero or a negative
        // balance does the reverse.
        if (user.getPoints() > 0)
        {
            pointsText.setText(getResources().getString(R.string.points, user.getPoints()));
            betPanel.setVisibility(View.VISIBLE);
            betButton.setVisibility(View.GONE);
        }
        else
        {
            betPanel.setVisibility(View.GONE);
            betButton.setVisibility(View.VISIBLE);
        }
    }
    
    public void setShowAddBet(boolean showAddBet)
    {
        this.showAddBet = showAddBet;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.look_at_me_fragment, container, false);
		
		betButton = ViewFinder.findChild(view, R.id.bet_btn);
    	// Both buttons open the same purchase dialog and debounce on the shared busy flag.
    	betButton.setOnClickListener(new DebouncedClickListener(busy)
    	{
			@Override
			public void onSingleClick(View v)
			{
				BuyServiceDialog.show(getActivity(), ServiceType.LOOK_AT_ME);
			}
		});
    	
		betPanel = ViewFinder.findChild(view, R.id.bet_panel);
    	
		addBetButton = ViewFinder.findChild(betPanel, R.id.add_bet_btn);
    	addBetButton.setOnClickListener(new DebouncedClickListener(busy)
    	{
			@Override
			public void onSingleClick(View v)
			{
				BuyServiceDialog.show(getActivity(), ServiceType.LOOK_AT_ME);
			}
		});
    	
    	pointsText = ViewFinder.findChild(betPanel, R.id.bet);
		
		return view;
	}
	
	@Override
	public void onDestroy()
	{
		if (adapter != null)
			adapter.release();
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
        
        busy.set(false);
		
		ItemCache cache = MeetApp.getServices().getItemCache();
        ServerClock clock = MeetApp.getServices().getServerClock();
		// Reloads only while the fragment is visible. If it is not, the pending flag stays set for
		// a later resume.
		if (isVisible() && (cache.isLookAtMeReloadPending() || adapter == null))
        {
            loadResults(clock.getProfile());
			cache.setLookAtMeReloadPending(false);
		}
	}
}
