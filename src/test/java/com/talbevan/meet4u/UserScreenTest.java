/*
 * Checks how the app shows another user's data from the local meet server: received gifts, the
 * profile and details tabs, favourite, like, block and report actions, and photo comments. Each
 * path starts from the signed-in user's own profile, where the gifts tab lists a gift from user 2.
 * Clicking that gift opens the users gallery, and a gallery button opens UserActivity on the
 * chosen tab. Actions are checked on both sides: by polling relations, reports and comments in
 * server.store() with waitFor, and by reading the views, mostly through Texts.shown. listIn finds
 * the list inside a layout, and longPressChoice picks a context menu item without a real long
 * press.
 */
package com.talbevan.meet4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import java.util.List;

import meetserver.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Another user's screen, received gifts, photos and comments, as the program joins them. */
public class UserScreenTest extends AppTest {

    /**
     * Depth-first search that returns the first AbsListView at or under root, or null if there is
     * none; root itself counts, and children are searched in order, so with nested lists the outer
     * one is returned.
     */
    static AbsListView listIn(View root) {
        if (root instanceof AbsListView) {
            return (AbsListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AbsListView found = listIn(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Anna's own profile, gifts tab: the rows of the gifts she received. */
    private ProfileActivity ownGifts() {
        app().saveCredentials("anna@example.com", "anna123");
        FlirtsActivity flirts = next(Robolectric.buildActivity(LogoActivity.class).setup().get(), FlirtsActivity.class);
        // The profile item of the main screen's options menu opens the user's own profile.
        shadowOf(flirts).clickMenuItem(R.id.profile);
        ProfileActivity screen = next(flirts, ProfileActivity.class);
        screen.findViewById(R.id.gifts_btn).performClick();
        // The gifts tab loads from the server, so the test waits until the sender's name appears
        // in a row.
        waitFor(() -> Texts.shown(screen).contains("Ben"));
        return screen;
    }

    /** From the sender of Anna's gift (Ben) to his screen, on the tab of the gallery's button. */
    private UserActivity benScreen(int button) {
        ProfileActivity screen = ownGifts();
        AbsListView list = listIn(screen.findViewById(R.id.content_fragment));
        // Clicking the first row opens the users gallery on the sender of that gift.
        list.performItemClick(list.getChildAt(0), 0, 0);
        UsersGalleryActivity gallery = next(screen, UsersGalleryActivity.class);
        waitFor(() -> Texts.shown(gallery).stream().anyMatch(t -> t.startsWith("Ben")));
        // The gallery's own answer with Ben's profile first: a later one would overwrite what the user screen changes.
        waitFor(() -> UsersGalleryActivity.getCurrentUser(gallery).isDetailsLoaded());
        gallery.findViewById(button).performClick();
        UserActivity user = next(gallery, UserActivity.class);
        // The user screen loads the profile on its own, and callers need it loaded before they
        // favourite, like or block.
        waitFor(() -> UserActivity.getUser(user).isProfileLoaded());
        return user;
    }

    @Test
    public void receivedGiftsShowSenderAndOpenIt() {
        ProfileActivity screen = ownGifts();
        List<String> shown = Texts.shown(screen);
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.gift_format)));
        AbsListView list = listIn(screen.findViewById(R.id.content_fragment));
        list.performItemClick(list.getChildAt(0), 0, 0);
        UsersGalleryActivity gallery = next(screen, UsersGalleryActivity.class);
        waitFor(() -> Texts.shown(gallery).stream().anyMatch(t -> t.startsWith("Ben")));
    }

    @Test
    public void userScreenShowsServerProfile() {
        UserActivity screen = benScreen(R.id.info_btn);
        waitFor(() -> Texts.shown(screen).contains("Munich, Germany"));
        List<String> shown = Texts.shown(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("Ben", "Munich, Germany", "Followers", "Likes", "Visitors")));
        // The profile tab shows the name, the city and three counter labels; num_photos reads 2,
        // the same number of photos the photos tab lists later.
        assertEquals("2", ((TextView) screen.findViewById(R.id.num_photos)).getText().toString());
    }

    @Test
    public void favouriteAndLikeFromUserScreen() {
        UserActivity screen = benScreen(R.id.info_btn);
        User ben = server.store().user(2);
        CheckBox favorite = screen.findViewById(R.id.favorite_btn);
        favorite.performClick();
        // Each toggle is polled on the server because the request is asynchronous; the second
        // click has to delete the relation again.
        waitFor(() -> server.store().relation("favorite", 1, 2) != null);
        assertTrue(UserActivity.getUser(screen).isFavorite());
        favorite.performClick();
        waitFor(() -> server.store().relation("favorite", 1, 2) == null);

        Button like = screen.findViewById(R.id.like_btn);
        // The like button's label switches between like and unlike after each click, and the label
        // is checked only once the server holds the change.
        assertEquals(screen.getString(R.string.like), like.getText().toString());
        like.performClick();
        waitFor(() -> server.store().relation("like", 1, 2) != null);
        assertEquals(screen.getString(R.string.unlike), like.getText().toString());
        like.performClick();
        waitFor(() -> server.store().relation("like", 1, 2) == null);
        assertEquals(screen.getString(R.string.like), like.getText().toString());
    }

    @Test
    public void detailsTabShowsGiftsInfoAndCounters() {
        for (int i = 0; i < 7; i++) {
            // Seven roses for user 2 from alternating senders: i = 0, 2, 4, 6 are from user 1 and
            // i = 1, 3, 5 from user 3, so 4 gifts and 3 gifts.
            server.store().giveGift("rose", i % 2 == 0 ? 1 : 3, 2);
        }
        // One like and one favourite from other users are expected to make the likers counter and
        // the followers counter read 1 each.
        server.store().relate("like", 3, 2);
        server.store().relate("favorite", 5, 2);
        UserActivity screen = benScreen(R.id.info_btn);
        waitFor(() -> Texts.shown(screen).contains("Smoking"));
        List<String> shown = Texts.shown(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("Sometimes", "English, German", "+2")));
        ViewGroup grid = screen.findViewById(R.id.gifts_grid);
        // The grid holds 6 children for the 7 gifts, and its first child is tied to the rose image
        // address through the image loader's names map.
        assertEquals(6, grid.getChildCount());
        assertEquals(server.store().giftImageUrl("rose"), MeetApp.getImageLoader().names.get(grid.getChildAt(0)));
        assertEquals("1", ((TextView) screen.findViewById(R.id.num_followers)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.num_likers)).getText().toString());

        // The sixth child opens the full gifts list, which has to count all 7; after returning,
        // the single match for "Smoking" checks that the details were not added a second time.
        grid.getChildAt(5).performClick();
        ViewGiftsActivity gifts = next(screen, ViewGiftsActivity.class);
        waitFor(() -> listIn(gifts.getWindow().getDecorView()).getAdapter().getCount() == 7);
        returnTo(screen);
        assertEquals(1, OwnProfileTest.withText(screen.getWindow().getDecorView(), "Smoking").size());
        // Child 1 of the grid opens the users gallery instead.
        grid.getChildAt(1).performClick();
        next(screen, UsersGalleryActivity.class);
    }

    @Test
    public void blockAndUnblockFromMenuAndDetails() {
        UserActivity screen = benScreen(R.id.info_btn);
        shadowOf(screen).clickMenuItem(R.id.block);
        // The block needs the positive button of the confirmation dialog; afterwards the local
        // user object is marked as blacklisted too.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.store().relation("block", 1, 2) != null);
        assertTrue(UserActivity.getUser(screen).isInBlackList());

        // Reopening the details tab shows the unblock label on the block button, which then
        // unblocks through the same dialog.
        screen.findViewById(R.id.info_btn).performClick();
        waitFor(() -> Texts.shown(screen).contains(screen.getString(R.string.unblock_lbl)));
        screen.findViewById(R.id.block).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.store().relation("block", 1, 2) == null);
        assertEquals(screen.getString(R.string.block_lbl), ((Button) screen.findViewById(R.id.block)).getText().toString());
    }

    @Test
    public void reportFromMenuAndDetailsButFirstItemSendsNothing() {
        UserActivity screen = benScreen(R.id.info_btn);
        shadowOf(screen).clickMenuItem(R.id.report);
        // Item 0 of the reasons list sends nothing, while item 6 sends "spamContent", so exactly
        // one report exists after both choices.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(screen).clickMenuItem(R.id.report);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        waitFor(() -> server.store().reports().size() == 1);
        assertEquals("spamContent", server.store().reports().get(0).reason);

        // The complain button on the details tab uses the same reasons list: item 1 sends
        // "sexualContent" against user 2.
        screen.findViewById(R.id.complain).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> server.store().reports().size() == 2);
        assertEquals("sexualContent", server.store().reports().get(1).reason);
        assertEquals(2, server.store().reports().get(1).target);
    }

    /** Ben's photos tab, first photo full screen, its comments button: the comments of that photo. */
    private CommentsActivity benPhotoComments() {
        UserActivity screen = benScreen(R.id.photos_btn);
        // The photos grid fills asynchronously, so the wait checks both that the list exists and
        // that it holds both photos.
        waitFor(() -> listIn(screen.findViewById(R.id.content_fragment)) != null
                && listIn(screen.findViewById(R.id.content_fragment)).getChildCount() == 2);
        AbsListView grid = listIn(screen.findViewById(R.id.content_fragment));
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.num_comments)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Clicking a photo shows it full screen in the same activity, with a comments button that
        // appears once it has loaded.
        waitFor(() -> screen.findViewById(R.id.comments_btn) != null && screen.findViewById(R.id.comments_btn).isShown());
        assertTrue(Texts.shown(screen).contains(screen.getString(R.string.num_comments_format, 2)));
        screen.findViewById(R.id.comments_btn).performClick();
        CommentsActivity comments = next(screen, CommentsActivity.class);
        waitFor(() -> Texts.shown(comments).contains("Nice photo!"));
        return comments;
    }

    private void seedComments() {
        // Two comments on user 2's first photo, the first by user 3 and the second by user 1;
        // later assertions rely on this order, with "Where was it?" at index 1.
        User ben = server.store().user(2);
        meetserver.Photo photo = ben.photos.get(0);
        server.store().addComment(photo, server.store().user(3), "Nice photo!");
        server.store().addComment(photo, server.store().user(1), "Where was it?");
    }

    @Test
    public void photoCommentsLoadAddAndRemove() {
        seedComments();
        CommentsActivity comments = benPhotoComments();
        meetserver.Photo photo = server.store().user(2).photos.get(0);
        assertTrue(Texts.shown(comments).contains("Where was it?"));
        ((android.widget.EditText) comments.findViewById(R.id.comment)).setText("Lovely light");
        comments.findViewById(R.id.send_btn).performClick();
        // The new comment is appended on the server as the third one, and the photo's local
        // counter rises to 3 as well.
        waitFor(() -> server.store().comments(photo.id).size() == 3);
        assertEquals("Lovely light", server.store().comments(photo.id).get(2).text);
        assertEquals(3, comments.photo.getCommentsCount());
        // The row shows the sending label until the server answers, so the wait needs the text
        // shown and the label gone before anything is removed.
        waitFor(() -> Texts.shown(comments).contains("Lovely light")
                && !Texts.shown(comments).contains(comments.getString(R.string.sending)));

        // The comment just added, with the id and date of the server's answer, is the one removed.
        View own = OwnProfileTest.one(comments, "Lovely light");
        // Walks up from the text view to its row, a PhotoCommentItem, whose remove button belongs
        // to that comment.
        while (!(own instanceof PhotoCommentItem)) {
            own = (View) own.getParent();
        }
        own.findViewById(R.id.remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed removal the server keeps only the two seeded comments, with user 1's
        // comment still at index 1, and the counter goes back to 2.
        waitFor(() -> server.store().comments(photo.id).size() == 2);
        assertEquals(2, comments.photo.getCommentsCount());
        assertFalse(Texts.shown(comments).contains("Lovely light"));
        assertEquals("Where was it?", server.store().comments(photo.id).get(1).text);
    }

    /** A long press on the row, then the item of its context menu. */
    private static void longPressChoice(Activity activity, AbsListView list, int position, int itemId) {
        // The menu info carries the row view and its position, which the activity's handler reads
        // through getMenuInfo.
        android.view.ContextMenu.ContextMenuInfo info =
                new android.widget.AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, 0);
        // A dynamic proxy implements MenuItem: getItemId returns the chosen id, getMenuInfo
        // returns the info above, and any other method returns null.
        android.view.MenuItem item = (android.view.MenuItem) java.lang.reflect.Proxy.newProxyInstance(
                android.view.MenuItem.class.getClassLoader(), new Class<?>[] {android.view.MenuItem.class},
                (proxy, method, args) -> "getItemId".equals(method.getName()) ? itemId
                        : "getMenuInfo".equals(method.getName()) ? info : null);
        activity.onContextItemSelected(item);
    }

    @Test
    public void commentAuthorBlockedReportedAndOpened() {
        seedComments();
        // With user 3 marked online on the server, the status view of that user's comment has to
        // show the online presence icon.
        server.store().user(3).online = true;
        CommentsActivity comments = benPhotoComments();
        AbsListView list = listIn(comments.findViewById(R.id.list_group));
        View row = OwnProfileTest.one(comments, "Nice photo!");
        // Climbs to the list's direct child, so that getPositionForView gets the row's position in
        // the adapter.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // the status view beside the author shows whether the author is online
        assertEquals(android.R.drawable.presence_online,
                shadowOf(((PhotoCommentItem) row).statusLeft.getDrawable()).getCreatedFromResId());

        // Blocking the author from the context menu replaces that author's comment with the
        // blocked_content label.
        longPressChoice(comments, list, position, R.id.block);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.store().relation("block", 1, 3) != null);
        waitFor(() -> Texts.shown(comments).contains(comments.getString(R.string.blocked_content)));

        longPressChoice(comments, list, position, R.id.complain);
        // Complain item 3 reports the comment's author, user 3, rather than the photo's owner.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor(() -> server.store().reports().size() == 1);
        assertEquals(3, server.store().reports().get(0).target);

        // A plain click on the author's row opens the users gallery.
        list.performItemClick(list.getChildAt(position), position, 0);
        next(comments, UsersGalleryActivity.class);
    }
}
