/*
 * Drives the account screens end to end through the real activities against the test server. It
 * covers registration from the welcome screen, the password reset mail, and the gender and
 * birthday choosers shown after login when the account lacks them. Helpers type into fields, tap
 * buttons and follow each started activity with next. Assertions check both the server's store and
 * what the app keeps (credentials, profile, prices). Two tests count calls to an endpoint added
 * with addEndpoint to show that a check happens on the device before any such request.
 */
package com.talbevan.meet4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbevan.fastmeet.R;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;

import meetserver.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Registration, password reset, completing gender/birthday, from the welcome screen against the stand-in server. */
public class AccountTest extends AppTest {

    /**
     * Taps the button and hands over to next, which fails unless the tap starts exactly the
     * expected activity class.
     */
    private <T extends Activity> T click(Activity activity, int buttonId, Class<T> expected) {
        activity.findViewById(buttonId).performClick();
        return next(activity, expected);
    }

    private LogRegActivity welcome() {
        return next(Robolectric.buildActivity(LogoActivity.class).setup().get(), LogRegActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps the button and waits for the refusal, then for its snackbar to go, as a user reads it: a
     * snackbar queued behind another one is only weakly held by the library until it shows.
     */
    private static void refused(Activity activity, View button, int message) {
        button.performClick();
        waitFor(() -> shows(activity, message));
        waitFor(() -> !shows(activity, message));
    }

    private static boolean shows(Activity activity, String text) {
        // Matches a substring of any text Texts.shown reports, so a server message can be checked
        // by a fragment of it.
        return Texts.shown(activity).stream().anyMatch(t -> t.contains(text));
    }

    private static boolean shows(Activity activity, int res) {
        return shows(activity, activity.getString(res));
    }

    /** Opens the birthday picker by its field and sets the date as the user would (month 1-based). */
    private static void pickBirthday(androidx.fragment.app.FragmentActivity activity, int year, int month, int day) {
        activity.findViewById(R.id.date_edit).performClick();
        // Idling the main looper lets the picker's fragment transaction run; before that,
        // findFragmentByTag would return null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // DatePickerDialog months are 0-based, hence the minus one: June is passed as 6 and set as
        // 5.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RegistrationActivity registrationForm(String email, String password, String name, int genderId) {
        RegistrationActivity reg = click(welcome(), R.id.main_btn, RegistrationActivity.class);
        type(reg, R.id.email_edit, email);
        type(reg, R.id.passw_edit, password);
        type(reg, R.id.name_edit, name);
        // A gender id of 0 leaves the group unchecked, for the test of a missing gender.
        if (genderId != 0) {
            ((RadioGroup) reg.findViewById(R.id.gender_group)).check(genderId);
        }
        return reg;
    }

    @Test
    public void registerCreatesAccountStoresItAndOpensLocationPicker() {
        RegistrationActivity reg = registrationForm("zoe@example.com", "zoe1234", "Zoe", R.id.female);
        Spanned eula = (Spanned) ((TextView) reg.findViewById(R.id.eula_lbl)).getText();
        // The terms label must carry a link span, and its first one is checked against the
        // expected page.
        assertEquals("http://app.example/eula.xhtml", eula.getSpans(0, eula.length(), URLSpan.class)[0].getURL());
        pickBirthday(reg, 1995, 6, 20);
        reg.findViewById(R.id.next_btn).performClick();
        next(reg, AutoSelectLocationActivity.class);
        // The stored user shows the request reached the server with each field; the female choice
        // is stored as gender 2, and the birthday as picked.
        User zoe = server.store().userByEmail("zoe@example.com");
        assertEquals("Zoe", zoe.name);
        assertEquals(2, zoe.gender);
        assertEquals(LocalDate.of(1995, 6, 20), zoe.birthday);
        // The app keeps the typed credentials and the server's profile for the new user.
        assertEquals("zoe@example.com", app().getEmail());
        assertEquals("zoe1234", app().getPassword());
        assertEquals(zoe.id, app().getServerClock().getProfile().getId());
        // Both price lists are polled for, since they may arrive after the next screen starts;
        // null and empty both count as not yet.
        waitFor(() -> app().getServerClock().getServicePrices() != null && !app().getServerClock().getServicePrices().isEmpty()
                && app().getServerClock().getPointPrices() != null && !app().getServerClock().getPointPrices().isEmpty());
    }

    @Test
    public void registerWithLocationFixTakesPlaceNameFromServerAndOpensMainScreen() {
        // A fresh GPS fix with a small accuracy is injected before the form opens, so registration
        // has a location and goes past the location picker to the main screen.
        Location munich = new Location(LocationManager.GPS_PROVIDER);
        munich.setLatitude(48.14);
        munich.setLongitude(11.58);
        munich.setAccuracy(10);
        munich.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(munich);
        RegistrationActivity reg = registrationForm("max@example.com", "max1234", "Max", R.id.male);
        pickBirthday(reg, 1990, 1, 2);
        reg.findViewById(R.id.next_btn).performClick();
        FlirtsActivity flirts = next(reg, FlirtsActivity.class);
        // The server resolves the coordinates to a city id and a place name, and the app takes
        // that name into its profile.
        assertEquals(121, server.store().userByEmail("max@example.com").cityId);
        assertEquals("Munich, Germany", app().getServerClock().getProfile().getLocation());
        // The main screen offers to add a photo once, and not again on the next resume.
        waitFor(() -> flirts.getSupportFragmentManager().findFragmentByTag("addPhoto") != null);
        ((DialogFragment) flirts.getSupportFragmentManager().findFragmentByTag("addPhoto")).dismiss();
        // Simulates leaving the screen and coming back; the idle second gives any delayed dialog
        // time to appear before the check.
        returnTo(flirts);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(flirts.getSupportFragmentManager().findFragmentByTag("addPhoto"));
    }

    @Test
    public void registrationChecksEachFieldBeforeAnyRequest() {
        AtomicInteger requests = new AtomicInteger();
        // Counts register calls; the count must stay 0, since every refusal below comes from
        // checks on the device.
        server.addEndpoint("register", call -> {
            requests.incrementAndGet();
            return null;
        });
        // The email lacks an at-sign and no gender is chosen, so the first refusal is the email
        // one.
        RegistrationActivity reg = registrationForm("zoe.example.com", "zoe1234", "Zoe", 0);
        View next = reg.findViewById(R.id.next_btn);
        refused(reg, next, R.string.not_email);
        type(reg, R.id.email_edit, "zoe@example.com");
        // Each correction fixes only the field just refused, showing the checks run in order:
        // email, password, name, birthday, gender.
        type(reg, R.id.passw_edit, "zoe");
        refused(reg, next, R.string.empty_passw);
        // Four characters pass where three were refused, and a two-letter name is refused next.
        type(reg, R.id.passw_edit, "zoe1");
        type(reg, R.id.name_edit, "Zo");
        refused(reg, next, R.string.not_valid_name);
        type(reg, R.id.name_edit, "Zoe");
        refused(reg, next, R.string.not_valid_birthday);
        // the picker takes no date later than 18 years ago
        LocalDate tooYoung = LocalDate.now().minusYears(10);
        pickBirthday(reg, tooYoung.getYear(), tooYoung.getMonthValue(), tooYoung.getDayOfMonth());
        // The picker clamps the date to exactly 18 years before today, and the field shows it in
        // ISO form.
        assertEquals(LocalDate.now().minusYears(18).toString(), ((TextView) reg.findViewById(R.id.date_edit)).getText().toString());
        refused(reg, next, R.string.not_valid_gender);
        assertEquals(0, requests.get());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void registrationWithTakenEmailShowsServerRefusal() {
        // The user count before and after shows the refused registration added no account; the
        // email belongs to an account the test server already holds.
        int users = server.store().users().size();
        RegistrationActivity reg = registrationForm("anna@example.com", "other12", "Annie", R.id.female);
        pickBirthday(reg, 1990, 3, 4);
        reg.findViewById(R.id.next_btn).performClick();
        waitFor(() -> shows(reg, "already registered"));
        assertEquals(users, server.store().users().size());
        // No password is kept when the server refuses.
        assertNull(app().getPassword());
        assertNull(shadowOf(reg).getNextStartedActivity());
        // after the refusal the form takes another try
        type(reg, R.id.email_edit, "annie@example.com");
        reg.findViewById(R.id.next_btn).performClick();
        next(reg, AutoSelectLocationActivity.class);
        assertNotNull(server.store().userByEmail("annie@example.com"));
    }

    private RestorePasswordActivity restoreScreen() {
        LoginActivity login = click(welcome(), R.id.secondary_btn, LoginActivity.class);
        return click(login, R.id.forgot_passw_btn, RestorePasswordActivity.class);
    }

    @Test
    public void restorePasswordMailsResetAndShowsCheckEmailDialog() {
        RestorePasswordActivity restore = restoreScreen();
        type(restore, R.id.email_edit, "ben@example.com");
        restore.findViewById(R.id.restore_btn).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(restore.getString(R.string.check_email_passw),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, server.outbox().size());
        assertEquals("ben@example.com", server.outbox().get(0).to);
    }

    @Test
    public void restorePasswordRefusesBadEmailLocallyAndUnknownEmailOnServer() {
        RestorePasswordActivity restore = restoreScreen();
        // A malformed address is refused on the device, then an unknown one by the server with its
        // own message; neither shows the dialog or sends mail.
        type(restore, R.id.email_edit, "ben.example.com");
        restore.findViewById(R.id.restore_btn).performClick();
        waitFor(() -> shows(restore, R.string.not_email));
        type(restore, R.id.email_edit, "nobody@example.com");
        restore.findViewById(R.id.restore_btn).performClick();
        waitFor(() -> shows(restore, "No account"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(server.outbox().isEmpty());
    }

    /** The login screen with Anna's email and password typed in. */
    private LoginActivity loginScreen() {
        // These credentials match an account the test server holds, so the login succeeds and the
        // next screen depends only on what the profile lacks.
        LoginActivity login = click(welcome(), R.id.secondary_btn, LoginActivity.class);
        type(login, R.id.email_edit, "anna@example.com");
        type(login, R.id.passw_edit, "anna123");
        return login;
    }

    @Test
    public void missingGenderOpensChooserWhoseNextOffersNoFacebookLogin() {
        // Clearing the stored gender makes the login lead to the gender chooser.
        server.store().userByEmail("anna@example.com").gender = 0;
        AtomicInteger logins = new AtomicInteger();
        ChooseGenderActivity choose = click(loginScreen(), R.id.authorize_btn, ChooseGenderActivity.class);
        // The endpoint is replaced only after the first login, so only later login calls are
        // counted, and that count must stay 0.
        server.addEndpoint("login", call -> {
            logins.incrementAndGet();
            return null;
        });
        choose.findViewById(R.id.next_btn).performClick();
        waitFor(() -> shows(choose, R.string.not_valid_gender));
        ((RadioGroup) choose.findViewById(R.id.gender_group)).check(R.id.male);
        choose.findViewById(R.id.next_btn).performClick();
        waitFor(() -> shows(choose, "Facebook Login not available"));
        assertEquals(0, logins.get());
    }

    @Test
    public void missingBirthdayOpensChooserWhoseNextOffersNoFacebookLogin() {
        // A null birthday on the server sends the login to the birthday chooser instead.
        server.store().userByEmail("anna@example.com").birthday = null;
        ChooseBirthdayActivity choose = click(loginScreen(), R.id.authorize_btn, ChooseBirthdayActivity.class);
        choose.findViewById(R.id.next_btn).performClick();
        waitFor(() -> shows(choose, R.string.not_valid_birthday));
        pickBirthday(choose, 1996, 4, 12);
        assertEquals("1996-04-12", ((TextView) choose.findViewById(R.id.date_edit)).getText().toString());
        choose.findViewById(R.id.next_btn).performClick();
        waitFor(() -> shows(choose, "Facebook Login not available"));
    }
}
