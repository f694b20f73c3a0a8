/*
 * Holds app-wide state in one serializable object: a cache of user profiles keyed by id, a stored
 * login request, a pending push target, and many UI flags with getters and setters. The profile
 * map is transient, so default Java serialization skips it. Instead, saveItems copies the map into
 * the serializedData bytes, which are serialized, and loadItems rebuilds the map from them.
 * Callers therefore need saveItems before writing the object out and loadItems after reading it
 * back. Several accessors use a field under another name, and the alias methods near the end
 * forward to addItem, getItem or clearData.
 */
package unnamed;

import android.util.Log;

import com.talbevan.meet4u.MeetApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.concurrent.ConcurrentHashMap;

public class ItemCache implements Serializable {


    public boolean selected;
    /**
     * Created lazily by addItem. It stays null until the first add or a successful loadItems, and
     * is null again after deserialization because the field is transient.
     */
    public transient ConcurrentHashMap items;
    /**
     * Transient, so it comes back false after deserialization.
     */
    public transient boolean loaded;
    public long timestamp;
    public String label;
    /**
     * Holds the stored login request used by getPendingRequest and setPendingRequest.
     */
    public LoginRequest name;
    public boolean muted;
    public boolean flagged;
    public boolean pinned;
    public int position;
    public boolean active;
    /**
     * Byte snapshot of the profile map written by saveItems; it is serialized with the object in
     * place of the transient map.
     */
    public byte[] serializedData;
    public boolean visible;
    public boolean archived;
    public boolean stale;
    public boolean blocked;
    public boolean locked;
    public boolean hidden;

    /**
     * Clears eight flags only; pinned, active, flagged, position, timestamp, label and the flags
     * declared further down keep their values.
     */
    public void reset() {
        muted = false;
        archived = false;
        blocked = false;
        visible = false;
        stale = false;
        selected = false;
        locked = false;
        hidden = false;
    }


    public ItemCache() {
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Stores into the blocked field, which isLookAtMeReloadPending reads back.
     */
    public void setLookAtMeReloadPending(boolean blocked) {
        this.blocked = blocked;
    }

    public void setStale(boolean stale) {
        this.stale = stale;
    }

    public boolean isStale() {
        return this.stale;
    }

    /**
     * Backed by the selected field.
     */
    public boolean isChatRebuildPending() {
        return this.selected;
    }


    public void setChatRebuildPending(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public long getTimestamp() {
        return this.timestamp;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * The bid is kept in the position field.
     */
    public void setLookAtMeBid(int position) {
        this.position = position;
    }

    public int getLookAtMeBid() {
        return this.position;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }


    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public boolean isLookAtMeReloadPending() {
        return this.blocked;
    }


    public boolean isPinned() {
        return this.pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Creates the map on first use; a profile whose id is already present replaces the earlier
     * one.
     */
    public void addItem(UserProfile item) {
        if (this.items == null) {
            this.items = new ConcurrentHashMap();
        }
        this.items.put(item.getId(), item);
    }

    public UserProfile getItem(long id) {
        ConcurrentHashMap concurrentHashMap = this.items;
        if (concurrentHashMap == null) {
            return null;
        }
        // Returns null when nothing has been added or loaded yet, or when no profile has this id.
        return (UserProfile) concurrentHashMap.get(id);
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    /**
     * Empties the map but keeps its instance, and drops the byte snapshot so a later loadItems
     * does nothing until saveItems runs again.
     */
    public void clearData() {
        ConcurrentHashMap concurrentHashMap = this.items;
        if (concurrentHashMap != null) {
            concurrentHashMap.clear();
        }
        this.serializedData = null;
    }


    public void saveItems() {
        // With no map yet, the previous snapshot, if any, is kept untouched.
        if (this.items == null) {
            return;
        }
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

            try {
                ObjectOutputStream oos = new ObjectOutputStream(byteOut);

                try {
                    // Every profile in the map must be serializable. Otherwise writeObject throws
                    // NotSerializableException, an IOException, which is logged below and leaves
                    // serializedData unchanged.
                    oos.writeObject(this.items);
                    oos.flush();
                    // The snapshot is replaced only after a complete write, so a failed save keeps
                    // the last good bytes.
                    this.serializedData = byteOut.toByteArray();
                } catch (Throwable e) {
                    // Closes the stream and records any close failure as suppressed before
                    // rethrowing the original, as try-with-resources would.
                    try {
                        oos.close();
                    } catch (Throwable e2) {
                        e.addSuppressed(e2);
                    }
                    throw e;
                }
                oos.close();
                byteOut.close();
            } catch (Throwable e) {
                try {
                    byteOut.close();
                } catch (Throwable e2) {
                    e.addSuppressed(e2);
                }
                throw e;
            }
        } catch (IOException | ConcurrentModificationException e) {
            // Only IOException and ConcurrentModificationException are logged and swallowed; other
            // runtime exceptions reach the caller.
            Log.w(MeetApp.TAG, e.getMessage(), e);
        }
    }

    public void loadItems() {

        if (this.serializedData == null) {
            return;
        }
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(this.serializedData);

            try {
                ObjectInputStream ois = new ObjectInputStream(byteIn);

                try {
                    Object obj = ois.readObject();
                    // Anything other than a ConcurrentHashMap is ignored, leaving the current map
                    // in place.
                    if (obj instanceof ConcurrentHashMap) {
                        this.items = (ConcurrentHashMap) obj;
                    }
                } catch (Throwable e) {
                    try {
                        ois.close();
                    } catch (Throwable e2) {
                        e.addSuppressed(e2);
                    }
                    throw e;
                }
                ois.close();
                byteIn.close();
            } catch (Throwable e) {
                try {
                    byteIn.close();
                } catch (Throwable e2) {
                    e.addSuppressed(e2);
                }
                throw e;
            }
        } catch (Exception e) {
            // Any checked or runtime exception, such as a class that cannot be found or corrupt
            // bytes, is logged and the current map stays as it was.
            Log.w(MeetApp.TAG, e.getMessage(), e);
        }
    }

    /**
     * Plain change flags serialized with the object, unlike inBackground below.
     */
    public boolean changed;
    public boolean versionChanged;
    public boolean favoritesChanged;
    public boolean favoritesOpened;
    public boolean lookAtMeOpened;
    public boolean reloadUsers;
    public boolean paymentPopupPending;
    /**
     * Transient, so after deserialization the app counts as not in the background.
     */
    public transient boolean inBackground;
    /** A section to open on the next main-screen resume (a push target), and its user id. */
    public String pendingAction;
    public long pendingUserId;

    // Spellings of the user cache and of the stored login request used by the screens.
    public void clear() { clearData(); }
    public void addUser(UserProfile user) { addItem(user); }
    public void put(UserProfile user) { addItem(user); }
    public void save(UserProfile user) { addItem(user); }
    public void cacheUser(UserProfile user) { addItem(user); }
    public UserProfile get(long id) { return getItem(id); }
    public UserProfile getUser(long id) { return getItem(id); }
    public UserProfile getUserById(long id) { return getItem(id); }
    public UserProfile findUser(long id) { return getItem(id); }
    public UserProfile loadUser(long id) { return getItem(id); }
    /**
     * Backed by the name field, which holds a LoginRequest.
     */
    public LoginRequest getPendingRequest() { return name; }
    public void setPendingRequest(LoginRequest request) { name = request; }

    /** The chat list changed and should reload. */
    public boolean isChanged() { return changed; }
    public void setChanged(boolean changed) { this.changed = changed; }

    /** A chat got new messages while not shown: the open chat rebuilds on resume. */
    public void setVersionChanged(boolean changed) { versionChanged = changed; }
    public boolean isVersionChanged() { return versionChanged; }

    public boolean isFavoritesChanged() { return favoritesChanged; }
    public void setFavoritesChanged(boolean favoritesChanged) { this.favoritesChanged = favoritesChanged; }
    public void setFavoritesOpened(boolean favoritesOpened) { this.favoritesOpened = favoritesOpened; }
    public void setLookAtMeOpened(boolean lookAtMeOpened) { this.lookAtMeOpened = lookAtMeOpened; }
    public boolean isReloadUsers() { return reloadUsers; }
    public void setReloadUsers(boolean reloadUsers) { this.reloadUsers = reloadUsers; }
    public boolean isPaymentPopupPending() { return paymentPopupPending; }
    public void setPaymentPopupPending(boolean pending) { this.paymentPopupPending = pending; }
    public boolean isInBackground() { return inBackground; }
    public void setInBackground(boolean inBackground) { this.inBackground = inBackground; }

    /** A screen of the app came to the front, so the app is no longer in the background. */
    public void onScreenResumed() { inBackground = false; }

    public String getPendingAction() { return pendingAction; }
    public void setPendingAction(String action) { pendingAction = action; }
    /**
     * Same as setPendingAction; setTargetWhoId likewise forwards to setPendingUserId.
     */
    public void setTarget(String target) { setPendingAction(target); }
    public long getPendingUserId() { return pendingUserId; }
    public void setPendingUserId(long userId) { pendingUserId = userId; }
    public void setTargetWhoId(long userId) { setPendingUserId(userId); }
}
