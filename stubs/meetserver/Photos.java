package meetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the stand-in of the app's server (for tests and the start command): serves the photos of the
 * store, {@code GET /photos/<id>.png} (200x200), {@code <id>_s.png} (thumbnail, 80x80) and
 * {@code <id>_l.png} (full, 400x400). Each is a PNG made here in one solid colour per photo id, or the
 * uploaded file of the photo (all three names) when it has one; an unknown photo answers 404.
 */
final class Photos implements HttpHandler {
    private static final Pattern NAME = Pattern.compile("/photos/(\\d+)(_s|_l)?\\.png");

    private final Store store;

    Photos(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Matcher m = NAME.matcher(exchange.getRequestURI().getPath());
            boolean known = false;
            long id = 0;
            byte[] uploaded = null;
            String type = null;
            if (m.matches()) {
                id = Long.parseLong(m.group(1));
                synchronized (store) {
                    Photo photo = store.photo(id);
                    known = photo != null;
                    if (photo != null) {
                        uploaded = photo.bytes;
                        type = photo.contentType;
                    }
                }
            }
            if (!known) {
                MeetServer.send(exchange, 404, "text/plain; charset=utf-8",
                        "No such photo".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (uploaded != null) {
                MeetServer.send(exchange, 200, type, uploaded);
                return;
            }
            int size = "_s".equals(m.group(2)) ? 80 : "_l".equals(m.group(2)) ? 400 : 200;
            exchange.getResponseHeaders().set("Cache-Control", "max-age=3600");
            MeetServer.send(exchange, 200, "image/png", png(size, size, colour(id)));
        } finally {
            exchange.close();
        }
    }

    /** A distinct, fairly light RGB colour per id (golden-ratio steps around the hue circle). */
    static int colour(long id) {
        double hue = (id * 0.618033988749895) % 1.0;
        return java.awt.Color.HSBtoRGB((float) hue, 0.55f, 0.85f) & 0xFFFFFF;
    }

    /** A PNG of the given size in one RGB colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
