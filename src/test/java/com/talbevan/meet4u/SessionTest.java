/*
 * Drives the app from its launch screen against the local meet server to check session behaviour:
 * maintenance mode and reconnect, logout on a double back press, the online flag while in
 * background or foreground, location fixes, install referrer broadcasts, captcha answers and the
 * offer wall page address. Most tests start signed in by storing credentials before launching
 * LogoActivity, so its start-up login lands on FlirtsActivity. The helpers chain clicks and back
 * presses into next, which yields the screen of the expected class. Server state is read through
 * server.store() and polled with waitFor wherever the app answers asynchronously.
 */
package com.talbevan.meet4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import meetserver.Store;
import meetserver.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Maintenance, logout, presence and location upkeep, install, captcha and the offer wall page. */
public class SessionTest extends AppTest {

    /**
     * Stored credentials make the launch screen log in by itself at start-up, so the chain has to
     * reach the main screen.
     */
    private FlirtsActivity signedIn(String email, String password) {
        app().saveCredentials(email, password);
        return next(Robolectric.buildActivity(LogoActivity.class).setup().get(), FlirtsActivity.class);
    }

    /**
     * Clicks a view by id and returns the screen it opens, so a flow of screens reads as nested
     * calls, as in the maintenance test.
     */
    private <T extends Activity> T click(Activity activity, int buttonId, Class<T> expected) {
        activity.findViewById(buttonId).performClick();
        return next(activity, expected);
    }

    /**
     * On the main screen a back press opens the menu rather than leaving the app.
     */
    private MenuActivity menu(FlirtsActivity main) {
        main.onBackPressed();
        return next(main, MenuActivity.class);
    }

    @Test
    public void maintenanceShowsItsMessageAndReconnectsOnceServerIsBack() {
        // With maintenance switched on before launch, the start-up login fails, so the app lands
        // on the welcome screen instead of the main one.
        server.store().setMaintenance(true);
        app().saveCredentials("anna@example.com", "anna123");
        LogRegActivity welcome = next(Robolectric.buildActivity(LogoActivity.class).setup().get(), LogRegActivity.class);
        // the failed start-up login also started the maintenance screen, under the welcome screen
        assertEquals(MaintenanceActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Logging in by hand, from the welcome screen through the login form, opens the
        // maintenance screen again.
        MaintenanceActivity maintenance = click(click(welcome, R.id.main_btn, LoginActivity.class), R.id.authorize_btn,
                MaintenanceActivity.class);
        assertEquals(maintenance.getString(R.string.under_maintenance),
                ((TextView) maintenance.findViewById(R.id.message)).getText().toString());
        // While the server is still in maintenance, reconnect only opens another maintenance
        // screen.
        maintenance = click(maintenance, R.id.reconnect, MaintenanceActivity.class);
        server.store().setMaintenance(false);
        // Once maintenance is off, the same button reconnects and reaches the main screen.
        click(maintenance, R.id.reconnect, FlirtsActivity.class);
        maintenance.onBackPressed();
        next(maintenance, LogRegActivity.class);
    }

    @Test
    public void doubleBackOnMenuLogsOutOnServerAndInApp() {
        MenuActivity menu = menu(signedIn("anna@example.com", "anna123"));
        // The token is read before logout, while the app still holds the session; looking it up on
        // the server proves the session is live.
        String token = app().getServerClock().getSession().getToken();
        assertEquals("Anna", server.store().sessionUser(token).name);
        menu.onBackPressed();
        // A single back press starts nothing, because logout needs a second one.
        assertNull(shadowOf(menu).getNextStartedActivity());
        menu.onBackPressed();
        next(menu, LogRegActivity.class);
        // Logout on the server happens asynchronously, hence the polling; the app keeps the email
        // for the next login but clears the password.
        waitFor(() -> server.store().sessionUser(token) == null);
        assertFalse(app().getServerClock().isLoggedIn());
        assertNull(app().getPassword());
        assertEquals("anna@example.com", app().getEmail());
    }

    @Test
    public void backgroundTellsServerOfflineAndReturnTellsOnline() {
        FlirtsActivity main = signedIn("anna@example.com", "anna123");
        User anna = server.store().userByEmail("anna@example.com");
        main.onBackPressed();
        // The menu is built through a controller rather than next, so that the test can pause and
        // stop it, then restart and resume it.
        ActivityController<MenuActivity> screen = Robolectric.buildActivity(MenuActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // Presence reaches the server asynchronously, so each state is polled rather than asserted
        // directly.
        waitFor(() -> anna.online);
        screen.pause().stop();
        waitFor(() -> !anna.online);
        screen.restart().start().resume();
        waitFor(() -> anna.online);
    }

    @Test
    public void newLocationFixReachesTheServer() {
        signedIn("anna@example.com", "anna123");
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.86);
        paris.setLongitude(2.35);
        paris.setAccuracy(10);
        paris.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is fed to the app through Robolectric's LocationManager shadow; the test then
        // waits until the server has stored the expected city id for the user.
        shadowOf(lm).simulateLocation(paris);
        waitFor(() -> server.store().userByEmail("anna@example.com").cityId == 211);
    }

    @Test
    public void installReferrerBroadcastIsRecordedOnServer() {
        Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER");
        broadcast.putExtra("referrer", "utm_source=friends");
        // No user is signed in here; the referrer extra has to reach both the server's install log
        // and the value the app stores.
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        waitFor(() -> !server.store().installs().isEmpty());
        assertEquals("utm_source=friends", server.store().installs().get(0).optString("referrer"));
        assertEquals("utm_source=friends", app().getInstallReferrer());
    }

    @Test
    public void captchaAnswerIsCheckedByServer() {
        FlirtsActivity main = signedIn("anna@example.com", "anna123");
        long annaId = server.store().userByEmail("anna@example.com").id;
        // The captcha is created on the server for this user, and its image address is built from
        // the server's base URL and the captcha id.
        Store.Captcha captcha = server.store().newCaptcha(annaId);
        Captcha.start(main, server.url() + "/captcha/" + captcha.id + ".png");
        Captcha screen = next(main, Captcha.class);
        EditText input = screen.findViewById(R.id.text);
        // A wrong answer has to show an error containing "do not match", clear the field and keep
        // the screen open.
        input.setText("wrong");
        screen.findViewById(R.id.send_btn).performClick();
        waitFor(() -> Texts.shown(screen).stream().anyMatch(t -> t.contains("do not match")));
        assertEquals("", input.getText().toString());
        assertFalse(screen.isFinishing());
        // The right code is read back from the server store; once it is accepted, the screen
        // finishes and the server drops the captcha.
        input.setText(server.store().captcha(annaId).code);
        screen.findViewById(R.id.send_btn).performClick();
        waitFor(screen::isFinishing);
        assertNull(server.store().captcha(annaId));
    }

    @Test
    public void offerWallPageOpensWithUserIdAndPlaceholderKey() {
        signedIn("anna@example.com", "anna123");
        long annaId = server.store().userByEmail("anna@example.com").id;
        // The page is launched directly, with no intent extras, and has to load the offer wall
        // address that carries the signed-in user's id.
        KazoolinkActivity page = Robolectric.buildActivity(KazoolinkActivity.class).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://kazoolink.com/publisherapp?key=KAZOOLINK_PUBLISHER_KEY&userid=" + annaId,
                shadowOf(web).getLastLoadedUrl());
    }
}
