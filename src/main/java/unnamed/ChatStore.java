package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbevan.meet4u.MeetApp;

import java.util.HashSet;
import java.util.Set;

/**
 * The contacts and private chat photos the signed-in user paid to open, kept on the device per
 * user (init loads the user's set). Photos are keyed by their name; the meet server names a photo
 * "id.ext", so a photo id finds it too.
 */
public class ChatStore implements PhotoAccess {
    public static final String PREFS = "chatStore";

    public long userId = -1;
    public final Set<String> contacts = new HashSet<>();
    public final Set<String> images = new HashSet<>();

    /**
     * Loads the opened contacts and photos of this user; another user's set is dropped.
     */
    public synchronized void init(long myId) {
        if (myId == userId) {
            return;
        }
        userId = myId;
        contacts.clear();
        images.clear();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            contacts.addAll(prefs.getStringSet("contacts_" + myId, new HashSet<String>()));
            images.addAll(prefs.getStringSet("images_" + myId, new HashSet<String>()));
        }
    }

    public synchronized boolean isContactUnlocked(long contactId) {
        return contacts.contains(String.valueOf(contactId));
    }

    public synchronized boolean isImageUnlocked(String imageName) {
        return imageName != null && images.contains(imageName);
    }

    @Override
    public boolean isContactOpened(long contactId) {
        return isContactUnlocked(contactId);
    }

    @Override
    public synchronized boolean isPhotoOpened(long imageId) {
        String id = String.valueOf(imageId);
        for (String name : images) {
            if (name.equals(id) || name.startsWith(id + ".")) {
                return true;
            }
        }
        return false;
    }

    public synchronized void unlockContact(long contactId) {
        contacts.add(String.valueOf(contactId));
        save();
    }

    public synchronized void unlockImage(String imageName) {
        if (imageName != null) {
            images.add(imageName);
            save();
        }
    }

    /**
     * Forgets a deleted chat's contact.
     */
    public synchronized void removeContact(long contactId) {
        if (contacts.remove(String.valueOf(contactId))) {
            save();
        }
    }

    private void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null && userId != -1) {
            prefs.edit()
                    .putStringSet("contacts_" + userId, new HashSet<>(contacts))
                    .putStringSet("images_" + userId, new HashSet<>(images))
                    .apply();
        }
    }

    private static SharedPreferences prefs() {
        MeetApp app = MeetApp.getInstance();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
