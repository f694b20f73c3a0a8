/*
 * Shows a maintenance message whose string resource is passed by the launcher, with a reconnect
 * button. Reconnect logs in again with stored credentials when both are present, and otherwise
 * returns to LogRegActivity. Back always goes to LogRegActivity.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.DebouncedClickListener;
import unnamed.IntExtraKey;
import unnamed.UiHelper;
import unnamed.ViewFinder;

public class MaintenanceActivity extends MeetActivity
{
	/**
	 * When the intent has no such extra, the message falls back to R.string.under_maintenance.
	 */
	public static final IntExtraKey messageExtra = new IntExtraKey("msgResId", R.string.under_maintenance);
	
	public MaintenanceActivity()
	{
		super(false);
	}
	
	public static void launch(Context context, int msgResId)
	{
		Intent intent = new Intent(context, MaintenanceActivity.class);
		// CLEAR_TOP reuses an existing instance in the task instead of stacking another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		messageExtra.put(intent, msgResId);
		
		context.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		LogRegActivity.launchDefault(this);
		// Finishing removes this screen, so it is not left behind LogRegActivity.
		finish();
	}
	
	private void proceedToApp()
    {
        String email = app.getEmail();
        String password = app.getPassword();
        if (email != null && password != null)
        {
            // In the login branch the activity is not finished; it stays in the task behind
            // whatever the login opens.
            UiHelper.startLogin(MaintenanceActivity.this, email, password, true, true, false);
        }
        else
        {
            LogRegActivity.launchDefault(this);
            finish();
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        Intent intent = getIntent();
		// Read before setContentView; the resource id is applied to the message view below.
		int messageResId = messageExtra.get(intent);
		setContentView(R.layout.maintenance_activity);
		
		Button maintenanceButton = ViewFinder.findView(this, R.id.reconnect);
		maintenanceButton.setOnClickListener(new DebouncedClickListener(refreshPending)
		{
			@Override
			public void onSingleClick(View v) {
				proceedToApp();
			}
		});
		
		TextView messageText = ViewFinder.findView(this, R.id.message);
		messageText.setText(messageResId);
	}
}
