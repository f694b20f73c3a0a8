/*
 * Presents a login form prefilled with the app's stored email and password. The login button
 * checks both fields and, only if they pass, hands them to UiHelper.startLogin. The
 * forgot-password link opens RestorePasswordActivity.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.DebouncedClickListener;
import unnamed.UiHelper;
import unnamed.ViewFinder;

public class LoginActivity extends MeetActivity
{
    public LoginActivity()
    {
        super(false);
    }
    
    public static void launch(Context context)
    {
        launch(context, LoginActivity.class);
    }
    
    public EditText emailEdit;
	public EditText passwordEdit;

	public final boolean isEmailValid(String email)
    {
        return true;
    }

    /**
     * Any non-empty string passes; for example, "a" is accepted and "" is rejected.
     */
    public final boolean isPasswordValid(String password)
    {
        return password.length() > 0;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		
		emailEdit = ViewFinder.findView(this, R.id.email_edit);
		passwordEdit = ViewFinder.findView(this, R.id.passw_edit);
		
		// The stored credentials are read once here to prefill the fields; the click handler reads
		// the fields again, so edits made by the user are what get sent.
		String email = app.getEmail();
		String password = app.getPassword();
		
		Button loginBtn = ViewFinder.findView(this, R.id.authorize_btn);
		loginBtn.setOnClickListener(new DebouncedClickListener(refreshPending)
		{
			@Override
			public void onSingleClick(View view)
			{
				// This local shadows the email read in onCreate and holds the text as it is at
				// click time.
				String email = emailEdit.getText().toString();
				boolean emailValid = isEmailValid(email);
				if (!emailValid)
                {
					// On a failed check a snackbar is shown and reset() is called before
					// returning, so no login starts.
					UiHelper.showSnackbarView(view, R.string.not_email);
                    reset();
					return;
				}
				
				String password = passwordEdit.getText().toString();
				boolean passwordValid = isPasswordValid(password);
				if(!passwordValid)
                {
					UiHelper.showSnackbarView(view, R.string.empty_passw);
                    reset();
					return;					
				}				
				
				// Credentials reach startLogin only after both checks pass.
				UiHelper.startLogin(LoginActivity.this, email, password, true, true, false);
			}
		});
		
		TextView forgotPswButton = ViewFinder.findView(this, R.id.forgot_passw_btn);
		forgotPswButton.setOnClickListener(new DebouncedClickListener(refreshPending)
		{
			@Override
			public void onSingleClick(View view)
			{
				RestorePasswordActivity.start(LoginActivity.this);
			}
		});
		
        // Each field is filled only when a stored value exists; otherwise it keeps its layout
        // default.
        if (email != null)
			emailEdit.append(email);
		if (password != null)
			passwordEdit.append(password);
		
		stopSession();
	}
}
