package meetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in of the app's server (for tests and the start command): a file sent in a chat (photo,
 * audio, video; the request body's base64 {@code "data"}), kept in memory and served as it came by
 * {@code GET /media/<id>-<key>/<fileName>} (the handler below). A video also gets a thumbnail,
 * {@code /media/<id>-<key>/thumbnail.png}, a PNG made here. The random key makes the URL the access right (a
 * video player fetches it without the session cookie); a wrong key answers 404.
 */
public final class Media {
    public final long id;
    public final long ownerId;
    /** photo, audio or video. */
    public final String kind;
    public final String fileName;
    public final String contentType;
    public final byte[] bytes;
    public final Instant added = Instant.now();
    /** The random part of the URL. */
    public final String key;
    /** The SHA-256 of the bytes (hex), to spot a file sent twice. */
    public final String digest;
    /** Seconds of an audio or video file as the sender gave them (0 = unknown). */
    public int duration;

    Media(long id, String key, long ownerId, String kind, String fileName, byte[] bytes) {
        this.id = id;
        this.key = key;
        this.digest = Photo.digest(bytes);
        this.ownerId = ownerId;
        this.kind = kind;
        this.fileName = fileName;
        this.bytes = bytes;
        this.contentType = contentType(fileName, kind);
    }

    public String url(String base) {
        return base + "/media/" + id + "-" + key + "/" + fileName;
    }

    public String thumbnailUrl(String base) {
        return "video".equals(kind) ? base + "/media/" + id + "-" + key + "/thumbnail.png" : url(base);
    }

    static String contentType(String fileName, String kind) {
        String name = fileName.toLowerCase(Locale.ROOT);
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        if (name.endsWith(".webp")) {
            return "image/webp";
        }
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (name.endsWith(".3gp")) {
            return "audio".equals(kind) ? "audio/3gpp" : "video/3gpp";
        }
        if (name.endsWith(".m4a") || name.endsWith(".aac")) {
            return "audio/mp4";
        }
        if (name.endsWith(".amr")) {
            return "audio/amr";
        }
        return "photo".equals(kind) ? "image/jpeg" : "audio".equals(kind) ? "audio/mp4" : "video/mp4";
    }

    /** Serves {@code GET /media/<id>-<key>/<name>}. */
    static final class Files implements HttpHandler {
        private static final Pattern PATH = Pattern.compile("/media/(\\d+)-([A-Za-z0-9]+)/([^/]+)");
        private final Store store;

        Files(Store store) {
            this.store = store;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
                Media media = null;
                if (m.matches()) {
                    synchronized (store) {
                        media = store.media(Long.parseLong(m.group(1)));
                    }
                }
                if (media == null || !media.key.equals(m.group(2))
                        || !(m.group(3).equals(media.fileName) || m.group(3).equals("thumbnail.png"))) {
                    MeetServer.send(exchange, 404, "text/plain; charset=utf-8",
                            "No such file".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (m.group(3).equals("thumbnail.png") && !m.group(3).equals(media.fileName)) {
                    MeetServer.send(exchange, 200, "image/png", Photos.png(160, 120, Photos.colour(media.id)));
                } else {
                    MeetServer.send(exchange, 200, media.contentType, media.bytes);
                }
            } finally {
                exchange.close();
            }
        }
    }
}
