package meetserver;

import java.time.Instant;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): the own photos and the paid
 * access to others' photos. uploadPhoto (base64 {@code data} + {@code fileName}; the photo goes on
 * moderation and is approved after config {@code moderationSeconds}, see {@link Store#tick}; the same file
 * twice is refused with the message "duplicate"), setMainPhoto (an approved photo moves first),
 * buyPhotoAccess / buyContactAccess (the OPEN_PHOTO / OPEN_CONTACT button costs in points; ERROR when
 * short). Shapes as in stubs/meetserver/PROTOCOL.md.
 */
final class OwnPhotos {
    /** The largest file accepted in a body (config {@code maxUploadBytes} overrides). */
    private static final int MAX_UPLOAD = 10 * 1024 * 1024;

    private final Store store;
    private final Accounts accounts;

    OwnPhotos(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(MeetServer server) {
        server.addEndpoint("uploadPhoto", this::upload);
        server.addEndpoint("setMainPhoto", this::setMain);
        server.addEndpoint("buyPhotoAccess", this::buyPhotoAccess);
        server.addEndpoint("buyContactAccess", this::buyContactAccess);
    }

    /** The body's base64 {@code data}: refused when missing, no base64, empty or too large. */
    static byte[] decode(Call call, Store store) throws Refusal {
        String data = call.requireText("data");
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw Refusal.error("The file is damaged (no base64).");
        }
        if (bytes.length == 0) {
            throw Refusal.error("The file is empty.");
        }
        if (bytes.length > store.config().optInt("maxUploadBytes", MAX_UPLOAD)) {
            throw Refusal.error("The file is too large.");
        }
        return bytes;
    }

    /** True for the start of a JPEG, PNG, GIF, WebP or BMP file. */
    static boolean looksLikeImage(byte[] b) {
        return b.length > 3 && ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8
                || (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'
                || b[0] == 'G' && b[1] == 'I' && b[2] == 'F'
                || b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E'
                || b[0] == 'B' && b[1] == 'M');
    }

    private JSONObject upload(Call call) throws Refusal {
        User me = call.me();
        if (me.blocked || !store.config().optBoolean("photosAllowed", true)) {
            throw Refusal.error("You cannot add photos at the moment.");
        }
        byte[] bytes = decode(call, store);
        if (!looksLikeImage(bytes)) {
            throw Refusal.error("This file is no picture.");
        }
        String digest = Photo.digest(bytes);
        for (List<Photo> list : List.of(me.photos, me.deletedPhotos)) {
            for (Photo photo : list) {
                if (digest.equals(photo.digest)) {
                    throw Refusal.error("duplicate");
                }
            }
        }
        int max = store.config().optInt("maxPhotos", 20);
        if (me.photos.size() >= max) {
            throw Refusal.error("You can have at most " + max + " photos.");
        }
        Photo photo = store.newPhoto(me);
        photo.state = Photo.ON_MODERATION;
        photo.bytes = bytes;
        photo.digest = digest;
        String name = call.text("fileName") != null ? call.text("fileName") : "photo.jpg";
        photo.contentType = Media.contentType(name, "photo");
        photo.moderationDue = Instant.now().plusSeconds(store.config().optInt("moderationSeconds", 60));
        return Json.obj("profile", People.own(store, me), "photo", photo.toJson(store.baseUrl()));
    }

    private JSONObject setMain(Call call) throws Refusal {
        User me = call.me();
        Photo photo = me.photo(call.requireLong("imageId"));
        if (photo == null) {
            throw Refusal.error("No such photo.");
        }
        if (!Photo.APPROVED.equals(photo.state)) {
            throw Refusal.error("Only an approved photo can be the main photo.");
        }
        me.photos.remove(photo);
        me.photos.add(0, photo);
        return Json.obj("profile", People.own(store, me));
    }

    /**
     * Opens one photo the owner sent me in a chat (or one of the owner's profile photos) for the OPEN_PHOTO
     * cost; an opened photo, or one of an opened contact, costs nothing again.
     */
    private JSONObject buyPhotoAccess(Call call) throws Refusal {
        User me = call.me();
        User owner = owner(call, "ownerId", me);
        long imageId = call.requireLong("imageId");
        boolean found = owner.photo(imageId) != null;
        for (Message m : store.chat(me.id, owner.id)) {
            found |= m.from == owner.id && m.mediaId == imageId;
        }
        if (!found) {
            throw Refusal.error("No such photo.");
        }
        if (!me.openedPhotos.contains(imageId) && !me.openedContacts.contains(owner.id)) {
            Points.spend(store, me, Chats.buttonCost(store, "OPEN_PHOTO"));
            me.openedPhotos.add(imageId);
        }
        return accounts.statusJson(me);
    }

    /** Opens every photo of the contact (in chat and profile) for the OPEN_CONTACT cost, once. */
    private JSONObject buyContactAccess(Call call) throws Refusal {
        User me = call.me();
        User owner = owner(call, "userId", me);
        if (!me.openedContacts.contains(owner.id)) {
            Points.spend(store, me, Chats.buttonCost(store, "OPEN_CONTACT"));
            me.openedContacts.add(owner.id);
        }
        return accounts.statusJson(me);
    }

    private User owner(Call call, String key, User me) throws Refusal {
        User owner = store.user(call.requireLong(key));
        if (owner == null) {
            throw Refusal.error("This user does not exist any more.");
        }
        if (owner == me) {
            throw Refusal.error("Your own photos are open to you.");
        }
        return owner;
    }
}
