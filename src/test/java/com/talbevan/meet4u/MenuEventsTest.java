/*
 * Robolectric tests cover the side menu, polled server events shown as popups and the dialogs the
 * server pushes. They also cover the purchase dialog tagged "payments", reporting, sharing and the
 * main screen's toolbar extras. mainScreen signs in from LogoActivity, optionally with a start
 * intent, and waits for both the first page and the payment options. menu then reaches
 * MenuActivity by pressing back. started, buyDialog, tapOption, poll and tapPopup read and drive
 * what the screens show. Tests seed the Store with relations, events and popups, trigger a poll,
 * tap the resulting popup or dialog, and check both the screen started and the flags the Store
 * sets on its JSON objects.
 */
package com.talbevan.meet4u;

import static com.talbevan.meet4u.MainScreenTest.ANNA;
import static com.talbevan.meet4u.MainScreenTest.BEN;
import static com.talbevan.meet4u.MainScreenTest.confirm;
import static com.talbevan.meet4u.MainScreenTest.popupTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbevan.fastmeet.R;

import meetserver.Json;
import meetserver.Refusal;
import meetserver.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccessType;

/** The menu, server events and popups, purchases and the main screen's extras, from LogoActivity. */
public class MenuEventsTest extends AppTest {

    private Store store() {
        return server.store();
    }

    private FlirtsActivity mainScreen(Intent start) {
        app().saveCredentials("anna@example.com", "anna123");
        // The start intent is passed to LogoActivity. It is null for most tests, and the
        // pending-section test gives it a "target" extra.
        Activity logo = Robolectric.buildActivity(LogoActivity.class, start).setup().get();
        FlirtsActivity flirts = next(logo, FlirtsActivity.class);
        waitFor(() -> flirts.users != null && !flirts.users.isEmpty());
        // the purchase dialog shows only with the prices the login asked for (a tap before them shows none)
        waitFor(() -> app().getServerClock().getPaymentOptions() != null);
        return flirts;
    }

    private FlirtsActivity mainScreen() {
        return mainScreen(null);
    }

    private MenuActivity menu(FlirtsActivity flirts) {
        // Back on the main screen opens MenuActivity rather than leaving the app.
        flirts.onBackPressed();
        return next(flirts, MenuActivity.class);
    }

    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call sees
        // only activities started since the previous one. Null means nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The purchase dialog shown on the screen, waiting for its teasers. */
    private static Dialog buyDialog(MeetActivity activity) {
        // Uses a three-second wall-clock deadline. Each round runs waitFor once and advances the
        // main looper by 50 ms until the fragment appears, and the assertion below fails if it
        // never does.
        long end = System.currentTimeMillis() + 3000;
        while (activity.getSupportFragmentManager().findFragmentByTag("payments") == null
                && System.currentTimeMillis() < end) {
            waitFor(() -> true);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("payments");
        assertNotNull("no purchase dialog", fragment);
        return fragment.getDialog();
    }

    /** Taps the row of the purchase dialog whose text starts with the given text. */
    private static void tapOption(Dialog dialog, String text) {
        ListView list = dialog.findViewById(R.id.list);
        // Binds each row in turn and taps the first TextView row whose text starts with the given
        // text. Rows of other view types are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView && ((TextView) row).getText().toString().startsWith(text)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /** Asks for events once the poll a screen's resume sent is answered (pollNow drops a call while one is out). */
    private void poll() {
        waitFor(() -> app().getEventPoller().pending == null);
        app().getEventPoller().pollNow();
    }

    private static void tapPopup() {
        // A tap on the popup's content view is handled like a tap on the popup, and the main
        // looper then runs what it posted.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuShowsUserStateOpensEntriesGatesLockedGroupsAndDoubleBackLogsOut() {
        // Ben has one visit and one like toward Anna, and id 4 has a favourite, so the menu shows
        // "1" visitor and "+1" new liker.
        store().relate("visit", BEN, ANNA);
        store().relate("like", BEN, ANNA);
        store().relate("favorite", 4, ANNA);
        MenuActivity menu = menu(mainScreen());
        assertTrue(Texts.shown(menu).contains("Anna"));
        assertEquals("1", ((TextView) menu.findViewById(R.id.num_visitors)).getText().toString());
        assertEquals("+1", ((TextView) menu.findViewById(R.id.num_new_likers)).getText().toString());
        assertTrue(Texts.shown(menu).contains("Berlin, Germany"));

        // The entries and screens are paired by index. Each click must start exactly its screen,
        // read and removed by started.
        int[] entries = {R.id.flirts, R.id.chats, R.id.favorites, R.id.look_at_me, R.id.flirtbuzz_btn,
                R.id.want_date, R.id.wishes_btn, R.id.free_points_btn, R.id.profile_header, R.id.matches_group};
        Class<?>[] screens = {FlirtsActivity.class, ChatsListActivity.class, FavoritesActivity.class,
                LookAtMeActivity.class, NewsfeedActivity.class, WantDateActivity.class, WishesActivity.class,
                MoneyActivity.class, ProfileActivity.class, WantDateListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            menu.resetRefreshFlag();
            menu.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(menu));
        }
        // Followers, likers and visitors are locked for Anna. Their groups show the purchase
        // dialog, and once it is dismissed no activity has started.
        int[] locked = {R.id.followers_group, R.id.likers_group, R.id.visitors_group};
        for (int id : locked) {
            menu.resetRefreshFlag();
            menu.findViewById(id).performClick();
            buyDialog(menu).dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(started(menu));
        }

        // The session token is read before logging out so that the Store can be checked for the
        // dropped session afterwards.
        String token = app().getServerClock().getSession().getToken();
        // The first back press starts nothing and shows the exit message. The second leads to
        // LogRegActivity and ends the session on the server.
        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(menu));
        assertTrue(Texts.shown(menu).contains(menu.getString(R.string.back_exit_message)));
        menu.onBackPressed();
        next(menu, LogRegActivity.class);
        waitFor(() -> store().sessionUser(token) == null);
        assertFalse(app().getServerClock().isLoggedIn());
    }

    @Test
    public void serverEventsReachOpenScreenAndTapsOpenTheirScreenOrPurchase() {
        FlirtsActivity flirts = mainScreen();
        // A likeMe event shows a popup, and tapping it opens the purchase dialog because seeing
        // likers is locked.
        store().addEvent(ANNA, "likeMe", store().user(BEN), null);
        poll();
        waitFor(() -> popupTexts().contains(flirts.getString(R.string.like_me, "Ben")));
        tapPopup();
        buyDialog(flirts).dismiss();

        // Guests are enabled both in the Store and on the app's own profile, so a tapped viewMe
        // popup opens the gallery at Ben instead of the purchase dialog.
        store().user(ANNA).viewGuests = true;
        app().getServerClock().getProfile().setViewGuests(true);
        store().addEvent(ANNA, "viewMe", store().user(BEN), null);
        poll();
        waitFor(() -> popupTexts().contains(flirts.getString(R.string.view_me, "Ben")));
        tapPopup();
        UsersGalleryActivity gallery = next(flirts, UsersGalleryActivity.class);
        waitFor(() -> gallery.currentUser != null);
        assertEquals(BEN, gallery.currentUser.getUserId());

        // The event's JSON is kept so that the test can see the server set "@confirmed" once the
        // popup is tapped.
        JSONObject notice = store().addEvent(ANNA, "notice", store().user(BEN), "Ben sent you a wink");
        poll();
        waitFor(() -> popupTexts().contains("Ben sent you a wink"));
        tapPopup();
        waitFor(() -> notice.optBoolean("@confirmed"));
        assertEquals(UserActivity.class.getName(), started(flirts));
    }

    @Test
    public void chatMessageEventShowsAndOpensChat() {
        FlirtsActivity flirts = mainScreen();
        JSONObject event = store().addEvent(ANNA, "message", store().user(BEN), null);
        // A message event carries a nested message object. Its text is what the popup shows, and a
        // tap opens the chat tab for the sender.
        Json.put(event, "message", Json.obj("@id", 99, "@direction", "income", "text", "Hello Anna"));
        poll();
        waitFor(() -> popupTexts().contains("Hello Anna"));
        tapPopup();
        Intent chat = shadowOf(flirts).getNextStartedActivity();
        assertEquals(UserActivity.UserTab.CHAT.ordinal(), UserActivity.tabExtra.get(chat));
        assertEquals(BEN, UserActivity.contactIdExtra.get(chat));
    }

    @Test
    public void serverPopupsOfEachKindSendYesToServer() {
        FlirtsActivity flirts = mainScreen();
        // Each kind is pushed in turn. "plain" is shown as an AlertDialog and accepted with its
        // positive button, and the other kinds use a layout with yes_btn. Either way the Store
        // marks the popup "@accepted" and the dialog closes.
        String[] kinds = {"freePointsDialog", "askRate", "askRateReward", "loveFeed", "meet24", "meet4u", "meetEz",
                "meetLove", "clickerWars", "plain"};
        for (String kind : kinds) {
            JSONObject popup = store().addPopup(ANNA, Json.obj("@type", kind, "@message", "Message " + kind,
                    "@positiveText", "Yes " + kind, "@negativeText", "No"));
            poll();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if ("plain".equals(kind)) {
                assertEquals("Message plain", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                confirm();
            } else {
                dialog.findViewById(R.id.yes_btn).performClick();
            }
            waitFor(() -> popup.optBoolean("@accepted"));
            assertFalse(dialog.isShowing());
        }
        // An offerwall with a single item of 5 points shows the formatted 5-point title. Accepting
        // it starts FlirtsActivity and leaves the default link "likers" as the pending action.
        JSONObject offers = store().addPopup(ANNA, Json.obj("@type", "offerwall", "items", Json.obj("item",
                Json.obj("@points", 5, "@name", "Play a game")), "@defaultLink", "likers"));
        poll();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.ad_title);
        assertEquals(flirts.getString(R.string.ad_title_format, 5), title.getText().toString());
        dialog.findViewById(R.id.yes_btn).performClick();
        waitFor(() -> offers.optBoolean("@accepted"));
        assertEquals(FlirtsActivity.class.getName(), started(flirts));
        assertEquals("likers", app().getPurchases().getPendingAction());
        // With two items, the second carries its own link "gifts". Tapping the content's child 1
        // picks that item, so its link becomes the pending action instead of the default.
        JSONObject ownLinks = store().addPopup(ANNA, Json.obj("@type", "offerwall", "items", Json.wrap("item",
                java.util.List.of(Json.obj("@points", 5, "@name", "Play a game"),
                        Json.obj("@points", 7, "@name", "Rate us", "@link", "gifts"))), "@defaultLink", "likers"));
        poll();
        // Waits for a dialog other than the previous offerwall, which may still be the latest one
        // until the new one shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getChildAt(1).performClick();
        waitFor(() -> ownLinks.optBoolean("@accepted"));
        assertEquals("gifts", app().getPurchases().getPendingAction());
    }

    @Test
    public void reportDialogOffersSevenReasonsAndHeaderSendsNothing() {
        FlirtsActivity flirts = mainScreen();
        flirts.showReportDialog((unnamed.UserProfile) flirts.users.get(0));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Eight items: a header and seven reasons. Tapping item 0 sends nothing, so after item 1
        // the Store holds exactly one report, with reason "sexualContent".
        assertEquals(8, dialog.getItems().length);
        dialog.clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        flirts.showReportDialog((unnamed.UserProfile) flirts.users.get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> store().reports().size() == 1);
        assertEquals("sexualContent", store().reports().get(0).reason);
    }

    @Test
    public void shareOffersChooserWithAppText() {
        server.store().config().remove("newsfeedEnabled");
        FlirtsActivity flirts = mainScreen();
        shadowOf(flirts).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(flirts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, which carries the share text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(flirts.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void buyServiceWithTooFewPointsOpensShop() {
        // With 10 points, choosing "See your guests" opens the shop (MoneyActivity), and
        // viewGuests stays false on the server.
        store().user(ANNA).points = 10;
        store().relate("visit", BEN, ANNA);
        MenuActivity menu = menu(mainScreen());
        menu.findViewById(R.id.visitors_group).performClick();
        tapOption(buyDialog(menu), "See your guests");
        assertEquals(MoneyActivity.class.getName(), started(menu));
        assertFalse(store().user(ANNA).viewGuests);
    }

    @Test
    public void noPaymentOptionsFromServerMeansNoDialog() {
        // The prices call is refused. Sign-in goes through the welcome and login screens because
        // no credentials are saved. Tapping a locked group then shows no purchase dialog, since
        // the payment options stay null.
        server.addEndpoint("servicePrices", call -> {
            throw Refusal.error("No prices today.");
        });
        store().relate("visit", BEN, ANNA);
        LogRegActivity welcome = next(Robolectric.buildActivity(LogoActivity.class).setup().get(), LogRegActivity.class);
        welcome.findViewById(R.id.secondary_btn).performClick();
        LoginActivity login = next(welcome, LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.email_edit)).setText("anna@example.com");
        ((android.widget.EditText) login.findViewById(R.id.passw_edit)).setText("anna123");
        login.findViewById(R.id.authorize_btn).performClick();
        MenuActivity menu = menu(next(login, FlirtsActivity.class));
        menu.findViewById(R.id.visitors_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app().getServerClock().getPaymentOptions());
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("payments"));
    }

    @Test
    public void pendingSectionOpensOnMainScreenAndDelayedPromptWaitsForServices() {
        // A start intent with target "guests" makes the main screen open that section's purchase
        // dialog, which is dismissed before the next step.
        Intent push = new Intent();
        push.putExtra("target", "guests");
        FlirtsActivity flirts = mainScreen(push);
        buyDialog(flirts).dismiss();

        // Without serviceOptions the access request only waits. Five rounds of a real 60 ms sleep
        // plus idling show no dialog, and putting the options back lets the dialog appear.
        java.util.List<unnamed.ServiceOption> options = app().getServerClock().serviceOptions;
        app().getServerClock().serviceOptions = null;
        flirts.openAccessScreen(AccessType.VIEW_LIKERS);
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(flirts.getSupportFragmentManager().findFragmentByTag("payments"));
        app().getServerClock().serviceOptions = options;
        waitFor(() -> flirts.getSupportFragmentManager().findFragmentByTag("payments") != null);
    }

    @Test
    public void mainScreenExtras() {
        FlirtsActivity flirts = mainScreen();
        // The toolbar badge shows the Store's count of unread messages for Anna.
        String unread = String.valueOf(store().unreadMessages(ANNA));
        assertEquals(unread, flirts.unreadMsgsView.getText().toString());
        flirts.toolbar.findViewById(R.id.chats_btn).performClick();
        assertEquals(ChatsListActivity.class.getName(), started(flirts));
        flirts.resetRefreshFlag();
        flirts.toolbar.findViewById(R.id.newsfeed_btn).performClick();
        assertEquals(NewsfeedActivity.class.getName(), started(flirts));

        flirts.resetRefreshFlag();
        // The wink bomb asks for confirmation, then shows a confirmation text on the screen.
        flirts.findViewById(R.id.wink_bomb_btn).performClick();
        confirm();
        waitFor(() -> Texts.shown(flirts).contains(flirts.getString(R.string.wink_bomb_sent)));

        shadowOf(flirts).clickMenuItem(R.id.search);
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.SearchLauncher search = (unnamed.SearchLauncher) flirts.getSupportFragmentManager().findFragmentByTag("search");
        // Choosing list mode in the search dialog and confirming it restarts FlirtsActivity. After
        // the new intent and a return, the separator list shows instead of the grid.
        search.viewModeGroup.check(R.id.list_mode);
        confirm();
        assertEquals(FlirtsActivity.class.getName(), started(flirts));
        flirts.onNewIntent(new Intent());
        returnToMain(flirts);
        waitFor(() -> flirts.separatorListFragment.isVisible() && !flirts.gridFragment.isVisible());

        // With a payment popup pending, returning to the screen shows a dialog within 400 ms of
        // main-looper time.
        app().getPurchases().setPaymentPopupPending(true);
        returnToMain(flirts);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    private void returnToMain(FlirtsActivity flirts) {
        // Users are marked for reloading before AppTest's returnTo brings the screen back.
        app().getPurchases().setReloadUsers(true);
        returnTo(flirts);
    }
}
