/*
 * Robolectric tests open the own profile through the main screen's menu and check its info, photos
 * and gifts tabs, edits sent to the server and the account actions. Leaving the info tab for
 * another tab sends updateProfile, and the tests watch the Store's User fields and the JSON of its
 * extended fields. Tests wrap server endpoints either to record handled bodies or to hold uploads
 * on a latch so that progress tiles can be seen. Helpers search the whole view tree by text, read
 * photo row states and tile texts, and drive the gallery route of the add-photo dialog with PNG
 * files written to the app's files directory.
 */
package com.talbevan.meet4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbevan.fastmeet.R;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import meetserver.MeetServer;
import meetserver.Photo;
import meetserver.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.EditPhotosFragment;

/** Own profile, its info, photos and account, reached from the main screen's menu. */
public class OwnProfileTest extends AppTest {

    /**
     * The credentials are stored before LogoActivity starts, and the profile is then opened from
     * FlirtsActivity's options menu.
     */
    private ProfileActivity profile(String email, String password) {
        app().saveCredentials(email, password);
        FlirtsActivity flirts = next(Robolectric.buildActivity(LogoActivity.class).setup().get(), FlirtsActivity.class);
        shadowOf(flirts).clickMenuItem(R.id.profile);
        return next(flirts, ProfileActivity.class);
    }

    /** Every view under the root, hidden ones included, whose text is the given one. */
    static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // Searches the tree depth first and keeps tree order, so hidden and collapsed rows count
        // too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    static View one(Activity activity, String text) {
        List<TextView> found = withText(activity.getWindow().getDecorView(), text);
        // Exactly one match is required, and the text serves as the failure message so that a
        // missing or repeated caption is named.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    private static JSONObject field(User user, String id) {
        // extendedFields is a JSON array of field objects keyed by "@id". An unknown id fails with
        // that id as the message.
        for (int i = 0; i < user.extendedFields.length(); i++) {
            if (id.equals(user.extendedFields.optJSONObject(i).optString("@id"))) {
                return user.extendedFields.optJSONObject(i);
            }
        }
        throw new AssertionError(id);
    }

    private static boolean valueOn(User user, String fieldId, String valueId) {
        // Each field's "value" array holds option objects with "@id" and "@on". An unknown option
        // fails the test.
        JSONArray values = field(user, fieldId).optJSONArray("value");
        for (int i = 0; i < values.length(); i++) {
            if (valueId.equals(values.optJSONObject(i).optString("@id"))) {
                return values.optJSONObject(i).optBoolean("@on");
            }
        }
        throw new AssertionError(valueId);
    }

    private static String photoStates(ProfileActivity screen) {
        ListView list = screen.findViewById(R.id.full);
        StringBuilder states = new StringBuilder();
        // Yields one state text per photo row, each followed by ';', for example
        // "Approved;Removed;". A missing list gives "".
        for (int i = 0; list != null && i < rows(list).getCount(); i++) {
            View row = rows(list).getView(i, null, list);
            states.append(((TextView) row.findViewById(R.id.state)).getText()).append(';');
        }
        return states.toString();
    }

    /** The texts of the upload and moderation tiles above the photo rows of the photos tab. */
    private static List<String> tiles(ProfileActivity screen) {
        List<String> texts = new ArrayList<>();
        EditPhotosFragment tab = (EditPhotosFragment) screen.getSupportFragmentManager().findFragmentByTag("photosFragment");
        // The tiles are the children of the photos fragment's grid. A missing fragment or grid
        // gives an empty list.
        for (int i = 0; tab != null && tab.gridLayout != null && i < tab.gridLayout.getChildCount(); i++) {
            texts.add(((TextView) tab.gridLayout.getChildAt(i).findViewById(R.id.progress_text)).getText().toString());
        }
        return texts;
    }

    /** The photo rows, without the header of upload and moderation tiles. */
    static ListAdapter rows(ListView list) {
        // The photo list carries a header view, so its adapter is a HeaderViewListAdapter, and the
        // rows come from the adapter it wraps.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A square PNG file of noise; at 600 pixels about a megabyte, so that its upload goes in many pieces. */
    private static File picture(String name, int size, int seed) throws IOException {
        File file = new File(app().getFilesDir(), name);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(seed);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Add photo, then the gallery, which answers with the picture; the preview shows and Upload goes. */
    private void uploadFromGallery(ProfileActivity screen, File picture) {
        screen.findViewById(R.id.add_photo_btn).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("addPhoto") != null);
        DialogFragment chooser = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("addPhoto");
        chooser.getDialog().findViewById(R.id.gallery_btn).performClick();
        // The gallery button starts a GET_CONTENT request for a result, and Robolectric answers it
        // with the file's Uri.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Upload is pressed only once the preview shows, which means the picture has been read.
        waitFor(() -> chooser.getDialog().findViewById(R.id.preview_group).getVisibility() == View.VISIBLE);
        chooser.getDialog().findViewById(R.id.upload_btn).performClick();
    }

    @Test
    public void ownProfileFillsTabsAndBadges() {
        ProfileActivity screen = profile("anna@example.com", "anna123");
        waitFor(() -> Texts.shown(screen).contains("New in town, show me around!"));
        assertEquals("3", ((TextView) screen.findViewById(R.id.num_photos)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.num_gifts)).getText().toString());
        List<String> shown = Texts.shown(screen);
        assertTrue(shown.containsAll(List.of("Anna", "1996-04-12", "168", "Smoking", "Languages", "Job")));
        screen.findViewById(R.id.photos_btn).performClick();
        waitFor(() -> Texts.shown(screen).contains(screen.getString(R.string.approved)));
        screen.findViewById(R.id.gifts_btn).performClick();
        waitFor(() -> Texts.shown(screen).contains("Ben"));
    }

    @Test
    public void signedOutProfileOpensWelcome() {
        // Created without saved credentials, the screen sends the user to the welcome screen and
        // finishes.
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).create().get();
        next(screen, LogRegActivity.class);
        assertTrue(screen.isFinishing());
    }

    /** The bodies of the updateProfile calls, each listed once the server has handled it. */
    private List<JSONObject> handledUpdates() {
        // Server calls are handled off the test thread, hence the copy-on-write list. The original
        // handler runs first, so a recorded body means the Store has already applied it.
        List<JSONObject> updates = new java.util.concurrent.CopyOnWriteArrayList<>();
        MeetServer.Endpoint update = server.endpoint("updateProfile");
        server.addEndpoint("updateProfile", call -> {
            JSONObject answer = update.handle(call);
            updates.add(call.body());
            return answer;
        });
        return updates;
    }

    @Test
    public void editedInfoIsKeptByServerWhenLeaving() {
        List<JSONObject> updates = handledUpdates();
        ProfileActivity screen = profile("anna@example.com", "anna123");
        waitFor(() -> Texts.shown(screen).contains("Smoking"));
        ((EditText) screen.findViewById(R.id.name_edit)).setText("Annie");
        ((EditText) screen.findViewById(R.id.height_edit)).setText("170");
        ((EditText) screen.findViewById(R.id.status_edit)).setText("Out for coffee");
        screen.findViewById(R.id.date_edit).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        // The picker's month is zero-based, so (1995, 2, 20) is 20 March, shown as 1995-03-20.
        picker.updateDate(1995, 2, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1995-03-20".equals(((TextView) screen.findViewById(R.id.date_edit)).getText().toString()));
        // Tapping a caption opens its row. Choosing Often sets smoking option 3 on and 1 off,
        // French is switched on, German off, and English stays on.
        one(screen, "Smoking").performClick();
        one(screen, "Often").performClick();
        one(screen, "Languages").performClick();
        one(screen, "French").performClick();
        one(screen, "German").performClick();
        one(screen, "Weight, kg").performClick();
        editAfter(screen, "Weight, kg").setText("61");

        // Switching to the photos tab leaves the info tab, which sends the edits.
        screen.findViewById(R.id.photos_btn).performClick();

        User anna = server.store().user(1);
        waitFor(() -> !updates.isEmpty());
        assertEquals("Annie", anna.name);
        assertEquals(170, anna.height);
        assertEquals("Out for coffee", anna.statusText);
        assertEquals(LocalDate.of(1995, 3, 20), anna.birthday);
        assertTrue(valueOn(anna, "smoking", "3"));
        assertFalse(valueOn(anna, "smoking", "1"));
        assertTrue(valueOn(anna, "languages", "fr"));
        assertFalse(valueOn(anna, "languages", "de"));
        assertTrue(valueOn(anna, "languages", "en"));
        assertEquals("61", field(anna, "weight").optJSONArray("value").optJSONObject(0).optString("@value"));
        // The job field was not touched and keeps its value.
        assertEquals("Architect", field(anna, "job").optJSONArray("value").optJSONObject(0).optString("@value"));

        // Back on the info tab, the typed weight shows; changing only the status keeps it on the server.
        screen.findViewById(R.id.info_btn).performClick();
        waitFor(() -> Texts.shown(screen).contains("Smoking"));
        assertEquals("61", editAfter(screen, "Weight, kg").getText().toString());
        ((EditText) screen.findViewById(R.id.status_edit)).setText("Home again");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a later tap
        screen.findViewById(R.id.photos_btn).performClick();
        waitFor(() -> updates.size() == 2);
        // The second update carries only the status key: the JSON names print as ["status"], which
        // becomes [status] once the quotes are dropped.
        assertEquals("[status]", updates.get(1).names().toString().replace("\"", ""));
        assertEquals("61", field(anna, "weight").optJSONArray("value").optJSONObject(0).optString("@value"));
    }

    /** The edit box that the row of this caption holds. */
    private static EditText editAfter(Activity screen, String caption) {
        View row = one(screen, caption);
        // Climbs from the caption to the ExpandableDetailView row that holds it, whose valueView
        // is the edit box.
        while (!(row instanceof ExpandableDetailView)) {
            row = (View) row.getParent();
        }
        return (EditText) ((ExpandableDetailView) row).valueView;
    }

    @Test
    public void leavingSendsOnlyChangesAndRowsStayOnce() {
        List<JSONObject> updates = handledUpdates();
        ProfileActivity screen = profile("anna@example.com", "anna123");
        waitFor(() -> Texts.shown(screen).contains("Smoking"));
        ((EditText) screen.findViewById(R.id.status_edit)).setText("Busy");
        screen.findViewById(R.id.gifts_btn).performClick();
        waitFor(() -> updates.size() == 1);
        // Only the changed status is sent, and the Store takes it.
        assertEquals("[status]", updates.get(0).names().toString().replace("\"", ""));
        assertEquals("Busy", server.store().user(1).statusText);

        screen.findViewById(R.id.info_btn).performClick();
        waitFor(() -> Texts.shown(screen).contains("Smoking"));
        returnTo(screen);
        // After coming back to the screen, the Smoking caption is found once, so the info rows
        // were not added a second time.
        assertEquals(1, withText(screen.getWindow().getDecorView(), "Smoking").size());
    }

    @Test
    public void refusedUpdateLeavesServerProfile() {
        ProfileActivity screen = profile("anna@example.com", "anna123");
        waitFor(() -> Texts.shown(screen).contains("Smoking"));
        ((EditText) screen.findViewById(R.id.height_edit)).setText("20");
        screen.findViewById(R.id.photos_btn).performClick();
        waitFor(() -> Texts.shown(screen).stream().anyMatch(t -> t.contains("between 100 and 250")));
        assertEquals(168, server.store().user(1).height);
    }

    @Test
    public void deleteAccountAfterConfirm() {
        ProfileActivity screen = profile("anna@example.com", "anna123");
        shadowOf(screen).clickMenuItem(R.id.remove_profile);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(screen, LogRegActivity.class);
        waitFor(() -> server.store().user(1) == null);
        // The stored password may be null or empty after deletion, and both pass.
        assertEquals("", app().getPassword() == null ? "" : app().getPassword());
    }

    @Test
    public void logOffFromProfileMenu() {
        ProfileActivity screen = profile("anna@example.com", "anna123");
        shadowOf(screen).clickMenuItem(R.id.logoff);
        next(screen, LogRegActivity.class);
        assertTrue(app().getServerClock().isLoggedOut());
    }

    @Test
    public void photosTabShowsStates() {
        User anna = server.store().user(1);
        // The second photo is set on moderation, and the third is removed and moved to
        // deletedPhotos. The on-moderation photo shows as a tile, and the rows read
        // "Approved;Removed;".
        anna.photos.get(1).state = Photo.ON_MODERATION;
        anna.photos.get(2).state = Photo.REMOVED;
        anna.deletedPhotos.add(anna.photos.remove(2));
        ProfileActivity screen = profile("anna@example.com", "anna123");
        screen.findViewById(R.id.photos_btn).performClick();
        waitFor(() -> Texts.shown(screen).contains(screen.getString(R.string.on_moderation)));
        assertEquals("Approved;Removed;", photoStates(screen));
    }

    @Test
    public void noPhotosShowsEmptyViewWithAddButton() {
        ProfileActivity screen = profile("felix@example.com", "felix123");
        screen.findViewById(R.id.photos_btn).performClick();
        waitFor(() -> Texts.shown(screen).contains("No photos yet"));
        assertEquals(View.GONE, screen.findViewById(R.id.full).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_photo_btn).getVisibility());
    }

    @Test
    public void addedPhotoGoesToModerationWithProgress() throws Exception {
        // The upload handler waits on the latch for up to 10 seconds, so the tab shows its
        // progress tile before the answer. countDown releases it.
        CountDownLatch hold = new CountDownLatch(1);
        MeetServer.Endpoint upload = server.endpoint("uploadPhoto");
        server.addEndpoint("uploadPhoto", call -> {
            try {
                hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return upload.handle(call);
        });
        ProfileActivity screen = profile("felix@example.com", "felix123");
        screen.findViewById(R.id.photos_btn).performClick();
        waitFor(() -> Texts.shown(screen).contains("No photos yet"));
        uploadFromGallery(screen, picture("me.png", 600, 1));
        // The tab is rebuilt as the upload starts; on this fast link the percentage may be sent before.
        waitFor(() -> tiles(screen).size() == 1 && tiles(screen).get(0).matches("Uploading \\d+%"));
        hold.countDown();
        User felix = server.store().user(6);
        // Once answered, the single tile turns into the on-moderation text and the Store holds one
        // photo in that state.
        waitFor(() -> tiles(screen).equals(List.of(screen.getString(R.string.on_moderation))));
        assertEquals(1, felix.photos.size());
        assertEquals(Photo.ON_MODERATION, felix.photos.get(0).state);
    }

    @Test
    public void samePhotoTwiceIsMarkedDuplicate() throws Exception {
        ProfileActivity screen = profile("felix@example.com", "felix123");
        screen.findViewById(R.id.photos_btn).performClick();
        // A small picture, so that the server may answer before the tab is rebuilt.
        uploadFromGallery(screen, picture("me.png", 20, 2));
        User felix = server.store().user(6);
        waitFor(() -> felix.photos.size() == 1 && Texts.shown(screen).contains(screen.getString(R.string.on_moderation)));
        // Same size and seed as the first picture, so the server marks it a duplicate and adds no
        // photo.
        uploadFromGallery(screen, picture("again.png", 20, 2));
        waitFor(() -> tiles(screen).contains(screen.getString(R.string.on_duplicate)));
        assertEquals(1, felix.photos.size());

        // An answer that comes while the info tab is shown is shown on the photos tab when it is back.
        CountDownLatch hold = new CountDownLatch(1);
        // Holds the third upload again. A 100% tile means the picture was sent while its answer is
        // still held.
        MeetServer.Endpoint upload = server.endpoint("uploadPhoto");
        server.addEndpoint("uploadPhoto", call -> {
            try {
                hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return upload.handle(call);
        });
        uploadFromGallery(screen, picture("third.png", 20, 2));
        waitFor(() -> tiles(screen).contains(screen.getString(R.string.loading_percent_format, 100)));
        screen.findViewById(R.id.info_btn).performClick();
        waitFor(() -> screen.findViewById(R.id.name_edit) != null);
        hold.countDown();
        // The answer is kept in the uploader's missed list while the info tab is shown, and the
        // photos tab shows it when it is opened again.
        waitFor(() -> !MeetApp.getUploader().missed.isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a later tap
        screen.findViewById(R.id.photos_btn).performClick();
        waitFor(() -> tiles(screen).contains(screen.getString(R.string.on_duplicate)));
    }

    /** The edit button of a photo row opens the photo dialog. */
    private static android.app.Dialog photoDialog(ProfileActivity screen, ListView list, int row) {
        // Remembers the current editPhoto fragment so that the wait below accepts only a new one,
        // since an earlier dialog may still be registered.
        Object before = screen.getSupportFragmentManager().findFragmentByTag("editPhoto");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a later tap
        rows(list).getView(row, null, list).findViewById(R.id.edit_btn).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("editPhoto") != null
                && screen.getSupportFragmentManager().findFragmentByTag("editPhoto") != before);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("editPhoto")).getDialog();
    }

    @Test
    public void makeMainOrRemovePhoto() {
        User anna = server.store().user(1);
        // The ids are taken before reordering changes the positions.
        long third = anna.photos.get(2).id;
        long second = anna.photos.get(1).id;
        ProfileActivity screen = profile("anna@example.com", "anna123");
        screen.findViewById(R.id.photos_btn).performClick();
        waitFor(() -> photoStates(screen).equals("Approved;Approved;Approved;"));
        ListView list = screen.findViewById(R.id.full);

        // Making row 2 the main photo moves the third photo to index 0 in both the Store and the
        // list. The rows then hold the third, first and second photos.
        photoDialog(screen, list, 2).findViewById(R.id.set_main_btn).performClick();
        waitFor(() -> anna.photos.get(0).id == third);
        assertEquals(third, ((com.talbevan.android.meetserver.models.Image) rows(list).getItem(0)).getId());

        // Row 2 is now the former second photo. Removing it moves it to deletedPhotos, leaves two
        // photos, shows a Removed row last and sets the badge to 2.
        photoDialog(screen, list, 2).findViewById(R.id.remove_btn).performClick();
        waitFor(() -> anna.deletedPhotos.size() == 1);
        assertEquals(second, anna.deletedPhotos.get(0).id);
        assertEquals(2, anna.photos.size());
        assertEquals("Approved;Approved;Removed;", photoStates(screen));
        assertEquals("2", ((TextView) screen.findViewById(R.id.num_photos)).getText().toString());
    }
}
