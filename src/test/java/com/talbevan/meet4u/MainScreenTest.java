/*
 * Robolectric tests start the app at LogoActivity, sign in with saved credentials and check the
 * main screen's search results, paging, empty state and the per-person gallery it opens. Each test
 * seeds or reads the server's Store, taps views, then uses waitFor until the asynchronous answers
 * arrive. It asserts both on the screens and on the relations, events and fields the Store
 * recorded. mainScreen signs in and waits for the first page, and gallery builds on it by finding
 * the person's index in the loaded list and tapping the matching grid cell. The user ids,
 * popupTexts and confirm are package-visible statics, and MenuEventsTest imports them.
 */
package com.talbevan.meet4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import java.util.ArrayList;
import java.util.List;

import meetserver.Store;
import meetserver.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.UserProfile;

/** The main screen (search results) and the profile gallery it opens, from LogoActivity against the stand-in server. */
public class MainScreenTest extends AppTest {
    static final long ANNA = 1, BEN = 2, FELIX = 6;

    /** Signs Anna in with stored credentials and opens the main screen with its first page loaded. */
    private FlirtsActivity mainScreen() {
        // Credentials must be stored before LogoActivity is built so that it goes on to
        // FlirtsActivity. Without them it leads to LogRegActivity, as the test of missing prices
        // in MenuEventsTest shows.
        app().saveCredentials("anna@example.com", "anna123");
        FlirtsActivity flirts = next(Robolectric.buildActivity(LogoActivity.class).setup().get(), FlirtsActivity.class);
        // The first page arrives asynchronously, and users stays null or empty until then.
        waitFor(() -> flirts.users != null && !flirts.users.isEmpty());
        return flirts;
    }

    /** A cell of a grid row, bound as the list view binds it. */
    private static View gridCell(FlirtsActivity flirts, int row, int column) {
        ListView list = flirts.gridFragment.listView;
        ViewGroup rowView = (ViewGroup) list.getAdapter().getView(row, null, list);
        // Takes the row's last child as the group of cells and picks the column inside it. Row 0
        // with column 1 is the second person in the list.
        return ((ViewGroup) rowView.getChildAt(rowView.getChildCount() - 1)).getChildAt(column);
    }

    /** The gallery at the given user, opened from the main screen's grid. */
    private UsersGalleryActivity gallery(long userId) {
        FlirtsActivity flirts = mainScreen();
        int position = 0;
        // Assumes the person is on the first loaded page. If the id is absent, the index runs past
        // the end and get throws.
        while (((UserProfile) flirts.users.get(position)).getUserId() != userId) {
            position++;
        }
        // The grid holds three people per row, so position 4 is row 4 / 3 = 1, column 4 % 3 = 1.
        gridCell(flirts, position / 3, position % 3).performClick();
        UsersGalleryActivity gallery = next(flirts, UsersGalleryActivity.class);
        // Waits for the details as well as the user, because callers read the title, subtitle and
        // photo count at once.
        waitFor(() -> gallery.currentUser != null && gallery.currentUser.isDetailsLoaded());
        return gallery;
    }

    private Store store() {
        return server.store();
    }

    /** The texts of the last in-app popup (MessageDialog). */
    static List<String> popupTexts() {
        // Robolectric keeps the latest PopupWindow the app showed. A missing or dismissed popup
        // yields an empty list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> texts = new ArrayList<>();
        if (popup != null && popup.isShowing()) {
            Texts.collect(popup.getContentView(), texts);
        }
        return texts;
    }

    static void confirm() {
        // Idling the main looper after the click runs the work the dialog posted before the caller
        // goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsSearchResultsWithHeadingsAndOpensGalleryAtTappedPerson() {
        FlirtsActivity flirts = mainScreen();
        // With the default seeded Store, Anna's search yields three people.
        assertEquals(3, flirts.users.size());
        assertTrue(flirts.gridFragment.isVisible());
        assertFalse(flirts.separatorListFragment.isVisible());
        assertNotNull(flirts.gridFragment.adapter);
        // The separator list's adapter is bound directly, so its first heading is read while the
        // fragment is still hidden.
        assertEquals("Recently online", ((TextView) flirts.separatorListFragment.adapter
                .getView(0, null, flirts.separatorListFragment.listView).findViewById(R.id.separator)).getText().toString());
        gridCell(flirts, 0, 1).performClick();
        UsersGalleryActivity gallery = next(flirts, UsersGalleryActivity.class);
        waitFor(() -> gallery.currentUser != null);
        // Cell (0, 1) is index 0 * 3 + 1 = 1 in users.
        assertEquals(((UserProfile) flirts.users.get(1)).getUserId(), gallery.currentUser.getUserId());
    }

    @Test
    public void tabsSortOnServerAndScrollLoadsMore() {
        // Forty more men make the result longer than a page: the first page holds 30 people, and
        // the second brings the total to 40 + 3 = 43.
        for (int i = 0; i < 40; i++) {
            store().addUser("man" + i + "@example.com", "secret", "Man" + i).gender = Store.GENDER_MAN;
        }
        FlirtsActivity flirts = mainScreen();
        assertEquals(30, flirts.users.size());
        ListView list = flirts.gridFragment.listView;
        // Binding the adapter's last item, as scrolling to the end does, makes the screen ask for
        // the next page.
        flirts.gridFragment.adapter.getView(flirts.gridFragment.adapter.getCount() - 1, null, list);
        waitFor(() -> flirts.users.size() == 43);

        ((Button) flirts.findViewById(R.id.search_new)).performClick();
        // The "new" tab loads again from the first page, so the count drops back to 30. Man39,
        // added last, comes first, and the Store keeps the chosen sort.
        waitFor(() -> flirts.users.size() == 30);
        assertEquals("Man39", ((UserProfile) flirts.users.get(0)).getName());
        assertEquals("new", store().user(ANNA).lastSortType);
    }

    @Test
    public void galleryLoadsMorePeopleNearTheEnd() {
        for (int i = 0; i < 40; i++) {
            store().addUser("man" + i + "@example.com", "secret", "Man" + i).gender = Store.GENDER_MAN;
        }
        FlirtsActivity flirts = mainScreen();
        // Position 28 is near the end of the 30 loaded people, so the gallery fetches the next
        // page itself, reaching 43.
        flirts.onItemClick(flirts.gridFragment.listView, null, 28, 28);
        UsersGalleryActivity gallery = next(flirts, UsersGalleryActivity.class);
        waitFor(() -> gallery.pagerAdapter.getCount() == 43);
        assertEquals(flirts.users.get(28), gallery.currentUser);
        // Index 42 is the last person, and there is nothing more to load there.
        gallery.usersPager.setCurrentItem(42);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(gallery.pagerAdapter.loading);
    }

    @Test
    public void emptyResultShowsEmptyView() {
        // Blocks from ids 2, 4 and 6 toward Anna leave her search empty.
        for (long id : new long[] {2, 4, 6}) {
            store().relate("block", id, ANNA);
        }
        // Repeats mainScreen's steps without its wait for a non-empty list, which here would never
        // end.
        app().saveCredentials("anna@example.com", "anna123");
        FlirtsActivity flirts = next(Robolectric.buildActivity(LogoActivity.class).setup().get(), FlirtsActivity.class);
        waitFor(() -> flirts.gridFragment.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(flirts.users.isEmpty());
        assertEquals(View.GONE, flirts.gridFragment.listView.getVisibility());
    }

    @Test
    public void galleryShowsProfileAndServerRecordsVisit() {
        UsersGalleryActivity gallery = gallery(BEN);
        // The title is the name followed by a comma and more text, so only the part before the
        // first comma is compared.
        assertEquals("Ben", gallery.titleView.getText().toString().split(",")[0]);
        // the country's name comes with the countries answer, which may follow the profile's
        waitFor(() -> gallery.subtitleView.getText().toString().startsWith("Munich, Germany"));
        assertEquals("2", gallery.numPhotosView.getText().toString());
        // Opening the gallery records a visit from Anna to Ben, and Ben's newest event is a
        // viewMe.
        assertNotNull(store().relation("visit", ANNA, BEN));
        assertEquals("viewMe", store().events(BEN).get(store().events(BEN).size() - 1).optString("@type"));
    }

    @Test
    public void galleryLikeAndUnlikeKeptOnServer() {
        UsersGalleryActivity gallery = gallery(BEN);
        Button like = gallery.findViewById(R.id.like_btn);
        assertEquals(gallery.getString(R.string.like), like.getText().toString());
        like.performClick();
        waitFor(() -> store().relation("like", ANNA, BEN) != null);
        assertEquals(gallery.getString(R.string.unlike), like.getText().toString());
        // Cleared before the second tap, as before every repeated tap in these tests.
        gallery.resetRefreshFlag();
        like.performClick();
        waitFor(() -> store().relation("like", ANNA, BEN) == null);
        assertEquals(gallery.getString(R.string.like), like.getText().toString());
    }

    @Test
    public void galleryFavouriteKeptOnServerWithMessage() {
        UsersGalleryActivity gallery = gallery(BEN);
        android.widget.CheckBox favorite = gallery.findViewById(R.id.favorite_btn);
        favorite.performClick();
        waitFor(() -> store().relation("favorite", ANNA, BEN) != null);
        // The favourite tap also shows an in-app popup with Ben's name in the formatted text.
        waitFor(() -> popupTexts().contains(gallery.getString(R.string.added_to_favorites_format, "Ben")));
        favorite.performClick();
        waitFor(() -> store().relation("favorite", ANNA, BEN) == null);
    }

    @Test
    public void galleryMenuBlocksUnblocksAndReports() {
        UsersGalleryActivity gallery = gallery(BEN);
        // Block asks for confirmation in an AlertDialog, which confirm accepts.
        shadowOf(gallery).clickMenuItem(R.id.block);
        confirm();
        waitFor(() -> store().relation("block", ANNA, BEN) != null);
        android.view.Menu menu = gallery.toolbar.getMenu();
        // Called by hand so that the menu's titles reflect the new block state before they are
        // read.
        gallery.onPrepareOptionsMenu(menu);
        assertEquals(gallery.getString(R.string.unblock_lbl), menu.findItem(R.id.block).getTitle().toString());
        shadowOf(gallery).clickMenuItem(R.id.block);
        confirm();
        waitFor(() -> store().relation("block", ANNA, BEN) == null);

        shadowOf(gallery).clickMenuItem(R.id.report);
        // The report dialog's item 6 maps to the reason "spamContent" in the Store. Item 0 is a
        // header that sends nothing, as MenuEventsTest shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        waitFor(() -> !store().reports().isEmpty());
        assertEquals("spamContent", store().reports().get(0).reason);
    }

    @Test
    public void galleryButtonsOpenTheirScreens() {
        UsersGalleryActivity gallery = gallery(BEN);
        // The buttons and tabs are paired by index: chat opens CHAT, gifts opens GIVE_GIFT, and so
        // on.
        int[] buttons = {R.id.chat_btn, R.id.gifts_btn, R.id.photos_btn, R.id.info_btn};
        UserActivity.UserTab[] tabs = {UserActivity.UserTab.CHAT, UserActivity.UserTab.GIVE_GIFT,
                UserActivity.UserTab.PHOTOS, UserActivity.UserTab.DETAILS};
        for (int i = 0; i < buttons.length; i++) {
            gallery.resetRefreshFlag();
            // The refresh flag and clickGuard are reset before each click so that each click in
            // the row starts its activity.
            gallery.clickGuard.set(false);
            gallery.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(gallery).getNextStartedActivity();
            assertEquals(UserActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(tabs[i].ordinal(), UserActivity.tabExtra.get(started));
            assertEquals(BEN, UserActivity.contactIdExtra.get(started));
        }
        gallery.clickGuard.set(false);
        gallery.currentPage.getVipIcon().performClick();
        assertEquals(LookAtMeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        gallery.clickGuard.set(false);
        gallery.currentPage.getProfileButton().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The profile button shows a fragment tagged "premium" once the main looper has run,
        // rather than starting an activity.
        assertNotNull(gallery.getSupportFragmentManager().findFragmentByTag("premium"));
    }

    @Test
    public void photosButtonDisabledWithoutPhotos() {
        UsersGalleryActivity gallery = gallery(FELIX);
        // Felix has no photos, so the photos button stays disabled.
        assertFalse(gallery.findViewById(R.id.photos_btn).isEnabled());
    }
}
