/*
 * Exercises the feature screens reached from the menu or the main screen, checking both what each
 * shows and what ends up in the server's store. Most tests first change users in server.store(),
 * inside blocks synchronized on the store. They then open the screen through inherited helpers
 * such as tap, menu and flirts, and poll with waitFor until the loads finish. confirm() is used
 * wherever an AlertDialog must be accepted. Balances asserted after purchases are differences from
 * the seeded amounts, e.g. Anna's 120 points minus a 20-point match opening gives 100.
 */
package com.talbevan.meet4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbevan.fastmeet.R;

import java.time.Instant;
import java.util.List;

import meetserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.FeedItem;
import unnamed.ServiceType;
import unnamed.WantDateMatch;

/** Newsfeed, wishes, want-date, look-at-me and points, from where the program opens them. */
public class FeaturesTest extends AreaTest {

    /**
     * Idles the main looper so pending posts can create and show the dialog, then accepts the most
     * recently shown AlertDialog.
     */
    static void confirm() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newsfeedShowsEachRowKindAndATapOpensTheLinkOrTheAuthor() {
        // The writes hold the store's monitor, the same lock the other tests take before changing
        // it.
        synchronized (server.store()) {
            // Makes Ben first in Look at me with a 30-point bid, which the feed shows as "He is
            // first in Look at me" and "30 points".
            user(BEN).firstAtLookAtMe = Instant.now();
            user(BEN).lookAtMeBid = 30;
        }
        NewsfeedActivity feed = tap(flirts("anna@example.com", "anna123"), R.id.newsfeed_btn, NewsfeedActivity.class);
        ListView list = list(feed);
        // The default tab has photo rows but no registration rows; "He joined" appears only after
        // switching to the all tab.
        waitFor(() -> rows(list).contains("He added a photo"));
        assertFalse(rows(list).contains("He joined"));
        feed.findViewById(R.id.all_tab).performClick();
        waitFor(() -> rows(list).contains("He joined"));
        List<String> rows = rows(list);
        for (String kind : new String[] {"She added a photo", "She changed her status", "He sent a gift",
                "He is first in Look at me", "30 points"}) {
            assertTrue(kind, rows.contains(kind));
        }
        // Positions are found through the feed's adapter items, not the rendered text; each keeps
        // the index of the last matching item.
        int lookAtMe = -1;
        int registration = -1;
        for (int i = 0; i < feed.adapter.getCount(); i++) {
            FeedItem item = (FeedItem) feed.adapter.items.get(i);
            lookAtMe = item.isFirstAtLookAtMe() ? i : lookAtMe;
            registration = item.isRegistration() && item.getUser().getName().equals("David") ? i : registration;
        }
        list.performItemClick(null, lookAtMe, 0);
        // The Look at me row leads through FlirtsActivity on to LookAtMeActivity.
        next(next(feed, FlirtsActivity.class), LookAtMeActivity.class);
        list.performItemClick(null, registration, 0);
        // The registration row opens the gallery on its author, David.
        UsersGalleryActivity gallery = next(feed, UsersGalleryActivity.class);
        waitFor(() -> Texts.shown(gallery).contains("David"));
    }

    @Test
    public void wishIsShownCancelledMadeWithItsCountdownAndAlertsAreSentWhenChanged() {
        WishesActivity wishes = tap(menu("chloe@example.com", "chloe123"), R.id.wishes_btn, WishesActivity.class);
        // Chloe starts with an active Movie wish.
        assertEquals("You want to: Movie", wishes.headerText.getText().toString());
        wishes.findViewById(R.id.cancel).performClick();
        confirm();
        waitFor(() -> "What would you like to do today?".equals(wishes.headerText.getText().toString()));
        assertEquals(null, server.store().activeWish(CHLOE));

        // The option tagged "1" is Eat out, which the store then holds as wish type 1.
        wishes.selectWishContainer.findViewWithTag("1").performClick();
        confirm();
        waitFor(() -> "You want to: Eat out".equals(wishes.headerText.getText().toString()));
        Store.WishEntry wish = server.store().activeWish(CHLOE);
        assertEquals(1, wish.type);
        // More than 23 hours left means the new wish runs for about a day from now.
        assertTrue(wish.endDate.isAfter(Instant.now().plusSeconds(23 * 3600)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // After 2 seconds of looper time the countdown reads H:MM:SS with hours 23 or 24, e.g.
        // "23:59:58".
        assertTrue(wishes.wishTimer.timeView.getText().toString().matches("2[34]:\\d\\d:\\d\\d"));

        assertTrue(user(CHLOE).wishNotifications);
        wishes.notifyCheckbox.performClick();
        returnTo(wishes);
        // The notification setting reaches the server asynchronously, so the test waits for
        // Chloe's flag to turn false.
        waitFor(() -> !user(CHLOE).wishNotifications);

        // once the screen is closed, its countdown stops
        close(wishes);
        // Two more seconds of looper time would change the seconds field if the timer were still
        // posting.
        String left = wishes.wishTimer.timeView.getText().toString();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(left, wishes.wishTimer.timeView.getText().toString());
    }

    @Test
    public void joiningAWishTellsTheOwnerAndOpensTheChat() {
        WishesActivity wishes = tap(menu("ben@example.com", "ben123"), R.id.wishes_btn, WishesActivity.class);
        // The wishes list loads from the server, so the test waits for Chloe's row before clicking
        // it.
        waitFor(() -> row(list(wishes), "Chloe") != null);
        View chloe = row(list(wishes), "Chloe");
        list(wishes).performItemClick(chloe, list(wishes).getPositionForView(chloe), 0);
        // Idling lets the fragment transaction commit, so the "wishJoin" dialog can be found by
        // its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment join = (DialogFragment) wishes.getSupportFragmentManager().findFragmentByTag("wishJoin");
        assertEquals("Chloe wants to see a movie", ((TextView) join.getDialog().findViewById(R.id.header)).getText().toString());
        join.getDialog().findViewById(R.id.yes_btn).performClick();
        next(wishes, UserActivity.class);
        // Joining records a "wishMovie" message from Ben to Chloe in the store.
        waitFor(() -> server.store().messages().stream()
                .anyMatch(m -> m.from == BEN && m.to == CHLOE && "wishMovie".equals(m.type)));
    }

    @Test
    public void wantDateAnswersGoToTheServerWhichMatchesTwoYesesThenANewBatchLoads() {
        // A birthday 30 years back makes Anna's subtitle start with "30, ".
        server.store().user(ANNA).birthday = java.time.LocalDate.now().minusYears(30);
        WantDateActivity date = tap(menu("ben@example.com", "ben123"), R.id.want_date, WantDateActivity.class);
        // Two cards are answered whatever their order: yes to Anna and no to the other, which the
        // later asserts show is Eva.
        for (int answered = 0; answered < 2; answered++) {
            // Clicking only once a user is shown, the buttons are enabled and no refresh is
            // pending keeps the answer on a loaded card.
            waitFor(() -> date.yesButton.isEnabled() && date.currentUser != null && !date.refreshPending.get());
            boolean anna = date.currentUser.getId() == ANNA;
            if (anna) {
                assertTrue(date.subtitleView.getText().toString().startsWith("30, "));
            }
            date.findViewById(anna ? R.id.yes_btn : R.id.no_btn).performClick();
            if (anna) {
                // A yes to Anna brings up the match dialog, so the test waits for its message
                // before going on.
                waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                        && "It's a match!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
            }
        }
        // With both cards answered the batch is empty, so the empty view shows and the buttons
        // stay disabled.
        waitFor(() -> date.emptyView.getVisibility() == View.VISIBLE);
        assertFalse(date.yesButton.isEnabled());
        assertTrue(server.store().dateAnswer(BEN, ANNA).yes);
        assertFalse(server.store().dateAnswer(BEN, EVA).yes);
        assertTrue(server.store().dateMatches().stream().anyMatch(m -> m.involves(BEN) && m.involves(ANNA)));
    }

    @Test
    public void aClosedMatchShowsTimeLeftAndOpensForItsPriceAndWhoWantsMeIsLocked() {
        synchronized (server.store()) {
            // The match stays closed for another five hours, so its row reads "Your match opens
            // in…".
            server.store().addMatch(ANNA, BEN, Instant.now().plusSeconds(5 * 3600));
        }
        WantDateListActivity matches = tap(menu("anna@example.com", "anna123"), R.id.matches_group, WantDateListActivity.class);
        ListView list = list(matches);
        waitFor(() -> rows(list).stream().anyMatch(t -> t.startsWith("Your match opens in")));
        // Tapping a closed match asks for its 20-point price before opening it.
        list.performItemClick(null, 0, 0);
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open this match for 20 points?", shadowOf(price).getMessage().toString());
        confirm();
        waitFor(() -> server.store().dateMatches().get(0).openedBy.contains(ANNA));
        // 120 − 20 = 100 points left for Anna.
        assertEquals(100, user(ANNA).points);
        // The match's user is filled in only after the list reloads with the opened match.
        waitFor(() -> ((WantDateMatch) list.getAdapter().getItem(0)).getUser() != null);
        assertTrue(rows(list).stream().anyMatch(t -> t.contains("Ben")));

        matches.findViewById(R.id.who_want_date_btn).performClick();
        // For Anna, who-wants-to-date-me is locked, so the buy dialog opens instead of the list.
        assertEquals(ServiceType.VIEW_LIKES_ME_WANT_DATE, buyDialog(matches).type);
    }

    @Test
    public void openingAMatchWithTooFewPointsOpensMoneyWithTheNotice() {
        synchronized (server.store()) {
            server.store().addMatch(DAVID, ANNA, Instant.now().plusSeconds(3600));
        }
        WantDateListActivity matches = tap(menu("david@example.com", "david123"), R.id.matches_group, WantDateListActivity.class);
        waitFor(() -> rows(list(matches)).stream().anyMatch(t -> t.startsWith("Your match opens in")));
        list(matches).performItemClick(null, 0, 0);
        // Accepting the price without enough points leads to MoneyActivity, and the match is left
        // unopened.
        confirm();
        MoneyActivity money = next(matches, MoneyActivity.class);
        assertTrue(Texts.shown(money).contains("You need 20 points for this"));
        assertTrue(server.store().dateMatches().get(0).openedBy.isEmpty());
    }

    @Test
    public void whoWantsToDateMeListsTheServersYesAnswersForPremium() {
        WantDateListActivity matches = tap(menu("ben@example.com", "ben123"), R.id.matches_group, WantDateListActivity.class);
        // Ben gets the likes list straight away, with no buy dialog in between.
        WantDateLikesActivity likes = tap(matches, R.id.who_want_date_btn, WantDateLikesActivity.class);
        waitFor(() -> row(list(likes), "Anna") != null && row(list(likes), "Eva") != null);
    }

    @Test
    public void lookAtMeBidSpendsPointsAndMovesMeUp() {
        synchronized (server.store()) {
            // David holds the top bid of 20, which the buy dialog's header reports.
            user(DAVID).lookAtMeBid = 20;
            user(DAVID).lookAtMeSince = Instant.now();
        }
        FlirtsActivity flirts = flirts("anna@example.com", "anna123");
        flirts.findViewById(R.id.search_look_at_me).performClick();
        LookAtMeFragment tab = flirts.lookAtMeFragment;
        // Only David is listed before Anna bids.
        waitFor(() -> tab.adapter.getCount() == 1);
        tab.betButton.performClick();
        ListView options = buyDialog(flirts).listView;
        // Row 0 of the buy dialog's list is a header whose last line gives the current top bid.
        TextView header = options.getAdapter().getView(0, null, options).findViewById(R.id.text);
        assertTrue(header.getText().toString().endsWith("\nTop bid in the list: 20 points"));
        // The option at index 7 is bought with points. The asserts show Anna's bid becoming 50 and
        // her balance 120 − 50 = 70.
        buyWithPoints(flirts, 7);
        waitFor(() -> user(ANNA).lookAtMeBid == 50);
        assertEquals(70, user(ANNA).points);
        flirts.onBackPressed();
        MenuActivity menu = next(flirts, MenuActivity.class);
        // Anna's 50 now outranks David's 20, so she is listed first among the two.
        LookAtMeActivity lookAtMe = tap(menu, R.id.look_at_me, LookAtMeActivity.class);
        waitFor(() -> lookAtMe.fragment.adapter.getCount() == 2);
        assertEquals("Anna", ((unnamed.UserProfile) lookAtMe.fragment.adapter.getItem(0)).getName());
        assertTrue(Texts.shown(lookAtMe).contains("50 points"));
    }

    @Test
    public void moneyShowsBalanceAndPackagesBuyingStaysUnpaid() {
        MoneyActivity money = tap(menu("anna@example.com", "anna123"), R.id.free_points_btn, MoneyActivity.class);
        List<String> shown = Texts.shown(money);
        assertTrue(shown.contains("120 points"));
        assertTrue(shown.contains("300 points"));
        assertTrue(shown.contains("1000 points"));
        // The not-enough notice stays hidden when the screen is opened from the menu instead of
        // after a shortfall.
        assertFalse(money.notEnoughText.getVisibility() == View.VISIBLE);
        View pack = (View) money.pricesContainer.getChildAt(1).findViewById(R.id.price);
        pack.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With billing unpaid, a click on a package adds no points and creates no order.
        assertEquals(120, user(ANNA).points);
        assertTrue(server.store().orders().isEmpty());
    }
}
