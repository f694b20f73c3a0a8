/*
 * Hosts the look-at-me fragment declared in its layout. launch marks the item cache for a reload
 * before starting the activity. onCreate hides the add-bet button and loads results for the
 * current profile. resetRefreshFlag additionally clears the fragment's busy flag.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.talbevan.fastmeet.R;

public class LookAtMeActivity extends MeetActivity
{
	public LookAtMeFragment fragment;
	
	public static void launch(Context context)
	{
		MeetApp.getServices().getItemCache().setLookAtMeReloadPending(true);
		
		MeetActivity.launch(context, LookAtMeActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_at_me_activity);
		
		FragmentManager fm = getSupportFragmentManager();
		// The fragment is declared in the layout, so it exists once setContentView returns.
		fragment = (LookAtMeFragment) fm.findFragmentById(R.id.look_at_me_fragment);
        fragment.setShowAddBet(false);
		fragment.loadResults(userSettings.getProfile());
	}
    
    @Override
    public void resetRefreshFlag()
    {
        // fragment is null until onCreate assigns it, hence the check.
        super.resetRefreshFlag();
        if (fragment != null)
            fragment.clearBusy();
    }
}
