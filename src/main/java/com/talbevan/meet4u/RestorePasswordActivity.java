/*
 * Lets a user ask the server to reset a forgotten password by email. The email field is prefilled
 * from the app's saved email, and the restore button checks the address with the same pattern as
 * registration before sending the request. On success a non-cancelable dialog asks the user to
 * check their mail, and its OK button tries to open a mail app's conversation list. The static
 * helpers only forward to the instance members.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talbevan.fastmeet.R;

import java.util.regex.Pattern;

import unnamed.LoginRequest;
import unnamed.RequestKey;
import unnamed.RequestCallback;
import unnamed.ServerResponse;
import unnamed.UiHelper;
import unnamed.ViewFinder;
import unnamed.DebouncedClickListener;

public class RestorePasswordActivity extends MeetActivity {

    public EditText emailField;

    public RestorePasswordActivity() {
        super(false);
    }

    /**
     * Builds the request with the false flag and no password, since only the email is needed for a
     * reset.
     */
    public final void sendResetRequest(final String email) {
        final LoginRequest request = buildRequest(false, email, null);

        suppressDialogs();

        requestManager.restorePassword(request,
            new RequestCallback(this) {
                @Override
                public void onResult(RequestKey key, ServerResponse serverResponse) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RestorePasswordActivity.this);
                    // Not cancelable, so the dialog only closes through OK.
                    builder.setCancelable(false);
                    builder.setMessage(R.string.check_email_passw);
                    builder.setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Targets a fixed mail app by explicit class name; if that
                                    // activity does not exist, the exception is ignored and the
                                    // dialog simply closes.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setClassName("com.google.android.gm", "com.google.android.gm.ConversationListActivity");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {}
                                }
                            });

                    builder.show();
                }
            });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.restore_password_activity);

        emailField = ViewFinder.find(this, R.id.email_edit);

        final Button nextButton = ViewFinder.find(this, R.id.restore_btn);

        nextButton.setOnClickListener(new DebouncedClickListener(refreshPending) {
            @Override
            public void onDebouncedClick(View view) {
                final String email = getEmailField(RestorePasswordActivity.this).getText().toString();

                // An invalid address shows a snackbar and calls unlock(); a valid one sends the
                // request without calling it here.
                if (!checkEmail(RestorePasswordActivity.this, email)) {
                    UiHelper.showSnackbarView(view, R.string.not_email);
                    unlock();
                } else {
                    requestReset(RestorePasswordActivity.this, email);
                }
            }
        });

        // Only a non-null saved email is appended to the field.
        final String lastSession = app.getSavedEmail();
        if (lastSession != null) {
            emailField.append(lastSession);
        }
    }


    /**
     * Same pattern as in registration: something without @, an @, a part without a dot, a dot,
     * then at least one more character.
     */
    private boolean isValidEmail(String email) {
        final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                "[^@]+" +
                "@" +
                "[^\\.]+\\..+");

        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }


    /**
     * Static forwarders to the instance methods, used by the click listener above.
     */
    public static void requestReset(RestorePasswordActivity activity, String email) {
        activity.sendResetRequest(email);
    }

    public static EditText getEmailField(RestorePasswordActivity activity) {
        return activity.emailField;
    }

    public static boolean checkEmail(RestorePasswordActivity activity, String email) {
        return activity.isValidEmail(email);
    }

    public static void start(Context context) {
        launch(context, RestorePasswordActivity.class);
    }
}
