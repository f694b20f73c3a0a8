/*
 * Runs the entry screen that offers registration or login and shows up to six teaser avatars
 * fetched from the server. launch packs three boolean extras into the intent. onCreate reads them,
 * and a saved instance state overrides the intent values for autoLogin and throwed. onResume acts
 * on each pending flag at most once and then clears it, and onSaveInstanceState writes the current
 * values back, so a consumed flag is not revived when the activity is recreated. When the logout
 * extra is set, the session is torn down before the layout is built.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;

import java.util.List;

import unnamed.BooleanExtraKey;
import unnamed.ChatSource;
import unnamed.DebouncedClickListener;
import unnamed.GiftListResponse;
import unnamed.RequestKey;
import unnamed.ServerResponse;
import unnamed.UiHelper;
import unnamed.ViewFinder;

public class LogRegActivity extends MeetActivity
{
	public static final BooleanExtraKey logoutExtra = new BooleanExtraKey("logout");
	public static final BooleanExtraKey autoLoginExtra = new BooleanExtraKey("autoLogin");
    public static final BooleanExtraKey throwedExtra = new BooleanExtraKey("throwed");
    
	/**
	 * Label and target of both buttons are swapped in onResume depending on whether an email is
	 * stored.
	 */
	public Button mainButton;
	public Button secondaryButton;
	
	public ImageView avatarViews[];
    
    /**
     * Set from the autoLogin extra, from saved state or by onBackPressed, and cleared once
     * onResume starts a saved login.
     */
    public boolean autoLoginPending;
    /**
     * When true, onResume shows the throwed dialog once and then clears it.
     */
    public boolean throwedPending;
    
    public LogRegActivity()
    {
        super(false);
    }

    public static void launch(Context context, boolean logout, boolean autoLogin, boolean throwed)
    {
    	Intent intent = new Intent(context, LogRegActivity.class);
    	// With CLEAR_TOP, an instance already in the task has the activities above it removed
    	// instead of a second copy being stacked.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        logoutExtra.put(intent, logout);
    	autoLoginExtra.put(intent, autoLogin);
        throwedExtra.put(intent, throwed);
    	context.startActivity(intent);
        // The fade transition is applied only when the caller is LogoActivity; other callers keep
        // the default animation.
        if (context instanceof LogoActivity)
            ((LogoActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    public static void launchDefault(Context context)
    {
        launch(context, false, false, false);
    }
    
    public final void showThrowedDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.throwed_title);
        builder.setMessage(R.string.throwed_text);
        builder.setNeutralButton(android.R.string.ok, null);
        builder.show();
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Every touch on this screen is recorded before it is dispatched normally.
		RegistrationActivity.TouchTelemetry.recordTouch(ev);
		
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed()
	{
        // Back moves the task to the background instead of finishing, and arms an automatic saved
        // login for the next onResume.
        autoLoginPending = true;
		moveTaskToBack(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_reg_activity);
		
		Intent intent = getIntent();
		// Logout runs before the layout and the teaser request, so the teaser load starts after
		// the session is cleared.
		if (logoutExtra.get(intent))
			proceedAfterLogin();
    	autoLoginPending = autoLoginExtra.get(intent);
        // On recreation the saved value wins over the intent; otherwise a flag already consumed in
        // onResume would come back as true from the original intent.
        if (savedInstanceState != null)
            autoLoginPending = autoLoginExtra.restoreFrom(savedInstanceState);
        
        throwedPending = throwedExtra.get(intent);
        if (savedInstanceState != null)
            throwedPending = throwedExtra.restoreFrom(savedInstanceState);
		
		mainButton = (Button) ViewFinder.findView(this, R.id.main_btn);
		secondaryButton = ViewFinder.findView(this, R.id.secondary_btn);
		
        stopSession();
        
		ViewGroup group = ViewFinder.findView(this, R.id.photos_group);
		// Six slots are looked up by resource name; for i = 0 the id is "avatar_1" and for i = 5
		// it is "avatar_6". Each stays invisible until a teaser image is assigned to it.
		avatarViews = new ImageView[6];
		for (int i = 0; i<avatarViews.length; i++)
		{
			int id = getResources().getIdentifier("avatar_"+(i+1),"id", getPackageName());
			avatarViews[i] = (ImageView) ViewFinder.findChild(group, id);
			avatarViews[i].setVisibility(View.INVISIBLE);
		}
		
        requestManager.loadTeasers(new ChatSource()
        {
            @Override
            public void onResponse(RequestKey key, ServerResponse serverResponse)
            {
                // On an error response or a null list, all six avatars stay hidden.
                if(!serverResponse.isError()) {
                	List<Image> list = ((GiftListResponse)serverResponse).getList();
                	if(list != null) {
		            	// The bound caps the loop at the smaller size: 4 images fill slots 0 to 3
		            	// and leave 4 and 5 invisible, while 10 images fill only the six slots.
		            	for(int i=0; i< Math.min(list.size(), avatarViews.length); i++) {
		            		UiHelper.loadImage(avatarViews[i], list.get(i).getUrl());
		            		avatarViews[i].setVisibility(View.VISIBLE);
		            		Animation animation = AnimationUtils.loadAnimation(LogRegActivity.this, android.R.anim.fade_in);
		            		avatarViews[i].startAnimation(animation);
		            	}
                	}
                }
            }
        });
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Recomputed on every resume, so storing or clearing the email elsewhere changes which
		// action is primary when the user returns.
		final boolean registrationFirst = (app.getEmail() == null);
		
		// Listeners are set again on each resume so they capture the current registrationFirst
		// value.
		mainButton.setOnClickListener(new DebouncedClickListener(refreshPending)
        {
            @Override
			public void onSingleClick(View v)
			{
				if (registrationFirst)
					RegistrationActivity.start(LogRegActivity.this);
				else
					LoginActivity.launch(LogRegActivity.this);
			}
		});
		
		secondaryButton.setOnClickListener(new DebouncedClickListener(refreshPending)
        {
            @Override
			public void onSingleClick(View v)
			{
				if (registrationFirst)
					LoginActivity.launch(LogRegActivity.this);
				else
					RegistrationActivity.start(LogRegActivity.this);
			}
		});
		
		// Local alias of the field; both refer to the same button.
		TextView mainButton = this.mainButton;
		if (registrationFirst)
        {
			mainButton.setText(R.string.to_registration);
			secondaryButton.setText(R.string.to_login);
		}
        else
        {
			mainButton.setText(R.string.to_login);
			secondaryButton.setText(R.string.to_registration);
		}
        
        // Cleared right after showing, so later resumes do not repeat the dialog.
        if (throwedPending)
        {
            showThrowedDialog();
            throwedPending = false;
        }
        
        // The saved login starts only when the user-settings prompt has not been shown. If it has,
        // autoLoginPending stays set for a later resume.
        if (!userSettings.isPromptShown() && autoLoginPending)
        {
            UiHelper.startSavedLogin(LogRegActivity.this, true, true, false);
            autoLoginPending = false;
        }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
        // Saves the current flags, which onCreate restores in preference to the intent extras.
        autoLoginExtra.saveTo(outState, autoLoginPending);
        throwedExtra.saveTo(outState, throwedPending);
	}
	
    /**
     * Logs out of user settings, drops the requests in flight (their answers belong to the ended
     * session), suppresses dialogs, drops the chat subscription and clears the app session.
     */
    public final void proceedAfterLogin()
    {
        userSettings.logout();
        requestManager.cancelRequests();
        
        suppressDialogs();
        requestManager.logout(ChatSource.getInstance());
        app.clearSession();
    }
}
