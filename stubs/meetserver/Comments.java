package meetserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): the comments of a photo.
 * comments (every comment, oldest first, with the photo's comment version, which grows with each change),
 * addComment (the owner gets a "text" event) and deleteComment (by its author or the photo's owner).
 * Shapes as in stubs/meetserver/PROTOCOL.md; the list is the {@code comments.comment} that the app's
 * CommentsParser reads.
 */
final class Comments {
    private static final int MAX_TEXT = 1000;

    private final Store store;

    Comments(Store store) {
        this.store = store;
    }

    void register(MeetServer server) {
        server.addEndpoint("comments", this::list);
        server.addEndpoint("addComment", this::add);
        server.addEndpoint("deleteComment", this::delete);
    }

    /** The photo of the body's ownerId/photoId that the caller may see (others see approved photos only). */
    private Photo photo(Call call, User me) throws Refusal {
        User owner = store.user(call.requireLong("ownerId"));
        Photo photo = owner == null ? null : owner.photo(call.requireLong("photoId"));
        if (photo == null || (owner != me && !Photo.APPROVED.equals(photo.state))) {
            throw Refusal.error("This photo does not exist any more.");
        }
        return photo;
    }

    static JSONObject comment(Store store, Store.PhotoComment c, User viewer) {
        User author = store.user(c.authorId);
        return Json.obj("@id", c.id, "@date", Json.dateTime(c.date), "@userId", c.authorId, "@text", c.text, "user", author == null ? null : People.profile(store, author, viewer));
    }

    private JSONObject list(Call call) throws Refusal {
        User me = call.me();
        Photo photo = photo(call, me);
        List<JSONObject> items = new ArrayList<>();
        for (Store.PhotoComment c : store.comments(photo.id)) {
            items.add(comment(store, c, me));
        }
        return Json.obj("@version", store.commentVersion(photo.id), "@photoId", photo.id,
                "@commentsCount", items.size(), "comments", Json.wrap("comment", items));
    }

    private JSONObject add(Call call) throws Refusal {
        User me = call.me();
        Photo photo = photo(call, me);
        User owner = store.user(photo.ownerId);
        if (me.blocked) {
            throw Refusal.error("You cannot write comments at the moment.");
        }
        if (owner != me && store.blockedEitherWay(me.id, owner.id)) {
            throw Refusal.error("You cannot comment on this photo.");
        }
        String text = call.requireText("text");
        if (text.length() > MAX_TEXT) {
            throw Refusal.error("The comment is too long (at most " + MAX_TEXT + " characters).");
        }
        Store.PhotoComment c = store.addComment(photo, me, text);
        if (owner != me) {
            JSONObject event = store.addEvent(owner.id, "text", me, me.name + " commented on your photo: " + text);
            Json.put(event, "@photoId", photo.id);
            Json.put(event, "@photo", photo.thumbnailUrl(store.baseUrl()));
        }
        return Json.obj("@version", store.commentVersion(photo.id), "comment", comment(store, c, me));
    }

    private JSONObject delete(Call call) throws Refusal {
        User me = call.me();
        Photo photo = photo(call, me);
        long commentId = call.requireLong("commentId");
        Store.PhotoComment found = null;
        for (Store.PhotoComment c : store.comments(photo.id)) {
            if (c.id == commentId) {
                found = c;
            }
        }
        if (found == null) {
            throw Refusal.error("This comment does not exist any more.");
        }
        if (found.authorId != me.id && photo.ownerId != me.id) {
            throw Refusal.error("Only its author or the photo's owner can remove a comment.");
        }
        store.removeComment(photo, commentId);
        return Json.obj("@version", store.commentVersion(photo.id));
    }
}
