/*
 * Drives the app's entry flow through Robolectric: launching LogoActivity, landing on the welcome
 * screen or the main screen, and logging in. The private helpers chain together. welcome() sets up
 * LogoActivity and expects it to start LogRegActivity, and loginScreen() clicks the welcome
 * screen's secondary button to reach LoginActivity and fills in its fields. next(View, Class)
 * clicks a view, then hands the view's activity to the inherited next overload. Each test puts its
 * state in place before LogoActivity is built, such as stored credentials, a null network or a
 * counting login endpoint.
 */
package com.talbevan.meet4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talbevan.fastmeet.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** App start, the welcome screen and logging in, each from LogoActivity against the stand-in server. */
public class EntryTest extends AppTest {

    /**
     * Sets up a fresh LogoActivity and returns the LogRegActivity that the inherited next reports
     * as started from it.
     */
    private LogRegActivity welcome() {
        return next(Robolectric.buildActivity(LogoActivity.class).setup().get(), LogRegActivity.class);
    }

    /**
     * Reaches LoginActivity through the welcome screen's secondary button and types both fields,
     * but does not submit.
     */
    private LoginActivity loginScreen(String email, String password) {
        LoginActivity login = next(welcome().findViewById(R.id.secondary_btn), LoginActivity.class);
        EditText emailEdit = login.findViewById(R.id.email_edit);
        emailEdit.setText(email);
        ((EditText) login.findViewById(R.id.passw_edit)).setText(password);
        return login;
    }

    /**
     * The click must come before the lookup so the started activity is already recorded. The cast
     * requires the button's context to be the hosting Activity itself.
     */
    private <T extends android.app.Activity> T next(View button, Class<T> expected) {
        button.performClick();
        return next((android.app.Activity) button.getContext(), expected);
    }

    @Test
    public void startWithoutCredentialsOpensWelcome() {
        assertNotNull(welcome());
    }

    @Test
    public void startWithStoredCredentialsLogsInToMainScreen() {
        // Saved before LogoActivity is built, so startup finds the credentials and skips the
        // welcome screen.
        app().saveCredentials("anna@example.com", "anna123");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        next(logo, FlirtsActivity.class);
        // The profile held by the app's server clock shows the session belongs to Anna's account.
        assertEquals("Anna", app().getServerClock().getProfile().getName());
    }

    @Test
    public void startOfflineShowsNoInternetDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything asking
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LogoActivity.class).setup();
        // The dialog may appear only after later looper work, so the test polls for it before
        // reading its message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void welcomeShowsServerTeasersAndOpensLoginOrRegistration() {
        LogRegActivity welcome = welcome();
        ImageView avatar = welcome.findViewById(R.id.avatar_1);
        // The teaser avatar is filled from the server's answer, so the test waits for it before
        // using the buttons.
        waitFor(() -> avatar.getVisibility() == View.VISIBLE);
        next(welcome.findViewById(R.id.main_btn), RegistrationActivity.class);
        // Brings the welcome screen back so its other button can be clicked from the same
        // instance.
        returnTo(welcome);
        next(welcome.findViewById(R.id.secondary_btn), LoginActivity.class);
    }

    @Test
    public void loginWithRightPasswordOpensMainScreenAndStoresCredentials() {
        LoginActivity login = loginScreen("anna@example.com", "anna123");
        next(login.findViewById(R.id.authorize_btn), FlirtsActivity.class);
        assertEquals("anna@example.com", app().getEmail());
        assertEquals("anna123", app().getPassword());
    }

    @Test
    public void loginWithWrongPasswordShowsServerMessage() {
        LoginActivity login = loginScreen("anna@example.com", "wrong");
        login.findViewById(R.id.authorize_btn).performClick();
        // The text comes from the server's reply rather than a string resource, so only the word
        // "password" is matched.
        waitFor(() -> Texts.shown(login).stream().anyMatch(t -> t.contains("password")));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(app().getPassword());
    }

    @Test
    public void loginWithEmptyPasswordIsRefusedBeforeAnyRequest() {
        AtomicInteger logins = new AtomicInteger();
        // Counting calls to a replaced login endpoint proves whether any request was sent at all.
        server.addEndpoint("login", call -> {
            logins.incrementAndGet();
            return null;
        });
        LoginActivity login = loginScreen("anna@example.com", "");
        login.findViewById(R.id.authorize_btn).performClick();
        waitFor(() -> Texts.shown(login).contains(login.getString(R.string.empty_passw)));
        // No call and an unfinished screen show that the empty-password check runs on the client.
        assertEquals(0, logins.get());
        assertFalse(login.isFinishing());
    }
}
