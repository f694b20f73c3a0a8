/*
 * Checks the menu's list screens for guests, likers, favourites and who-favourited-me against
 * relations seeded with relate(kind, from, to, seen). A relation seeded with false is expected to
 * show as new, and one seeded with true as not new. A locked list opens a BuyServiceDialog in
 * place of its screen. Buying with points, or with billing set to paid, unlocks it. After that,
 * menuFragment.resetClicked() or resetRefreshFlag() is called before the same button is tapped
 * again.
 */
package com.talbevan.meet4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.talbevan.fastmeet.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.BuyServiceDialog;
import unnamed.ServiceType;

/** Guests, likers, favourites and followers: from the menu, against the stand-in server. */
public class ListsTest extends AreaTest {

    @Test
    public void guestsShowVisitorsWithDatesNewestMarkedNew() {
        relate("visit", CHLOE, BEN, true);
        relate("visit", EVA, BEN, false);
        // Ben already has access to his guests, so the tap opens the list directly.
        GuestsActivity guests = tap(menu("ben@example.com", "ben123"), R.id.visitors_group, GuestsActivity.class);
        waitFor(() -> row(list(guests), "Chloe") != null && row(list(guests), "Eva") != null);
        assertTrue(isNew(row(list(guests), "Eva")));
        assertFalse(isNew(row(list(guests), "Chloe")));
        assertTrue(Texts.shown(guests).stream().anyMatch(t -> t.startsWith("She visited you")));
        // Showing the list marks Eva's visit as seen on the server.
        assertTrue(server.store().relation("visit", EVA, BEN).seen);
    }

    @Test
    public void unpaidListsAnswerNotPaidAndShowTheEmptyView() {
        menu("anna@example.com", "anna123");
        relate("visit", BEN, ANNA, false);
        relate("like", BEN, ANNA, false);
        relate("favorite", BEN, ANNA, false);
        // The screens as the menu opens them while its counts are still 0; the server answers not paid.
        Class<?>[] screens = {GuestsActivity.class, LikersActivity.class, WhoFavoriteMeActivity.class};
        int[] empty = {R.string.empty_visitors, R.string.empty_likers, R.string.empty_followers};
        for (int i = 0; i < screens.length; i++) {
            // Each screen is built directly rather than through the menu, so no purchase dialog
            // comes between.
            Activity screen = (Activity) Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            String text = screen.getString(empty[i]);
            waitFor(() -> Texts.shown(screen).contains(text));
            assertFalse(Texts.shown(screen).contains("Ben"));
        }
    }

    @Test
    public void lockedGuestsOpenThePurchaseDialogAndPointsUnlockThem() {
        relate("visit", BEN, ANNA, false);
        MenuActivity menu = menu("anna@example.com", "anna123");
        menu.findViewById(R.id.visitors_group).performClick();
        // Anna has a guest but no guests access, so the tap opens the buy dialog of type
        // VIEW_GUESTS.
        BuyServiceDialog dialog = buyDialog(menu);
        assertEquals(ServiceType.VIEW_GUESTS, dialog.type);
        // the server's teasers: a guest's photo
        ImageView teaser = (ImageView) dialog.avatarsContainer.getChildAt(0);
        // The image loader's names map records what each view was loaded from; the teaser's name
        // contains "/photos/".
        waitFor(() -> MeetApp.getImageLoader().names.get(teaser) != null);
        assertTrue(MeetApp.getImageLoader().names.get(teaser).contains("/photos/"));
        // No activity is started while the list is locked.
        assertNull(shadowOf(menu).getNextStartedActivity());
        buyWithPoints(menu, 1);
        waitFor(() -> user(ANNA).viewGuests);
        // The option at index 1 costs 30 here: 120 − 30 = 90 points.
        assertEquals(90, user(ANNA).points);
        // The app's own balance is also updated, not only the server's.
        waitFor(() -> app().getServerClock().getBalance() == 90);
        menu.menuFragment.resetClicked();
        GuestsActivity guests = tap(menu, R.id.visitors_group, GuestsActivity.class);
        waitFor(() -> row(list(guests), "Ben") != null);
    }

    @Test
    public void lockedLikersStayLockedWhileBillingIsUnpaidAndOpenOnceAPurchasePays() {
        relate("like", ANNA, DAVID, false);
        MenuActivity menu = menu("david@example.com", "david123");
        menu.findViewById(R.id.likers_group).performClick();
        BuyServiceDialog dialog = buyDialog(menu);
        // Keeps the view of the last PointEntry row, the product paid through billing.
        View product = null;
        for (int i = 0; i < dialog.listView.getAdapter().getCount(); i++) {
            if (dialog.listView.getAdapter().getItem(i) instanceof unnamed.PointEntry) {
                product = dialog.listView.getAdapter().getView(i, null, dialog.listView);
            }
        }
        product.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With billing unpaid, likers stay locked and no order is stored.
        assertFalse(user(DAVID).viewLikers);
        assertTrue(server.store().orders().isEmpty());
        // From now on the billing purchase completes, so the same click unlocks likers.
        playbilling.TestBilling.setPaid(true);
        product.performClick();
        // Waits for both the server flag and the app's profile before tapping again.
        waitFor(() -> user(DAVID).viewLikers && app().getServerClock().getProfile().canViewLikers());
        menu.menuFragment.resetClicked();
        LikersActivity likers = tap(menu, R.id.likers_group, LikersActivity.class);
        waitFor(() -> row(list(likers), "Anna") != null);
    }

    @Test
    public void likersShowNewOnesAndATapClearsNewAndOpensTheProfile() {
        relate("like", CHLOE, BEN, true);
        relate("like", EVA, BEN, false);
        LikersActivity likers = tap(menu("ben@example.com", "ben123"), R.id.likers_group, LikersActivity.class);
        waitFor(() -> row(list(likers), "Chloe") != null && row(list(likers), "Eva") != null);
        assertFalse(isNew(row(list(likers), "Chloe")));
        View eva = row(list(likers), "Eva");
        assertTrue(isNew(eva));
        list(likers).performItemClick(eva, list(likers).getPositionForView(eva), 0);
        UsersGalleryActivity gallery = next(likers, UsersGalleryActivity.class);
        assertNotNull(gallery);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After idling, the tapped row is redrawn without its new marker.
        assertFalse(isNew(row(list(likers), "Eva")));
    }

    @Test
    public void favouritesReloadWhenChangedAndWhoFavouritedMeIsBoughtThenListed() {
        relate("favorite", ANNA, BEN, false);
        relate("favorite", CHLOE, ANNA, true);
        relate("favorite", EVA, ANNA, false);
        FavoritesActivity favorites = tap(menu("anna@example.com", "anna123"), R.id.favorites, FavoritesActivity.class);
        waitFor(() -> row(list(favorites), "Ben") != null);
        View ben = row(list(favorites), "Ben");
        list(favorites).performItemClick(ben, list(favorites).getPositionForView(ben), 0);
        UsersGalleryActivity gallery = next(favorites, UsersGalleryActivity.class);
        // The checkbox is enabled and checked once the gallery has loaded Ben as a favourite.
        waitFor(() -> gallery.findViewById(R.id.favorite_btn).isEnabled()
                && ((android.widget.CheckBox) gallery.findViewById(R.id.favorite_btn)).isChecked());
        gallery.findViewById(R.id.favorite_btn).performClick();
        // Unchecking removes Anna's favourite relation to Ben on the server.
        waitFor(() -> server.store().relation("favorite", ANNA, BEN) == null);
        returnTo(favorites);
        String empty = favorites.getString(R.string.empty_favorites);
        // Back on the favourites screen the list reloads and, now empty, shows its empty text.
        waitFor(() -> Texts.shown(favorites).contains(empty));

        favorites.findViewById(R.id.who_fav_me_btn).performClick();
        assertEquals(ServiceType.VIEW_FAV_ME, buyDialog(favorites).type);
        // Who-favourited-me is bought with the option at index 3.
        buyWithPoints(favorites, 3);
        waitFor(() -> user(ANNA).viewWhoFavMe);
        favorites.resetRefreshFlag();
        WhoFavoriteMeActivity followers = tap(favorites, R.id.who_fav_me_btn, WhoFavoriteMeActivity.class);
        waitFor(() -> row(list(followers), "Chloe") != null && row(list(followers), "Eva") != null);
        assertTrue(isNew(row(list(followers), "Eva")));
        assertFalse(isNew(row(list(followers), "Chloe")));
    }
}
