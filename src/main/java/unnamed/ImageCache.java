package unnamed;

import android.net.Uri;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The images the app has fetched: their bytes by URL (in memory and in a directory on disk), and the
 * decoded images shown so far, by URL and by the image id their file is named after (the server
 * serves a photo as {@code .../<id>.png}, {@code <id>_s.png}, {@code <id>_l.png}).
 * getBytes and putBytes run on fetch threads.
 */
public class ImageCache {
    public final File dir;
    public final LruCache<String, byte[]> bytes = new LruCache<String, byte[]>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };
    public final LruCache<String, CachedImage> images = new LruCache<>(64);
    public final Map<Long, String> urlsById = new ConcurrentHashMap<>();

    public ImageCache(File dir) {
        this.dir = dir;
    }

    public byte[] getBytes(String url) {
        byte[] data = bytes.get(url);
        if (data == null) {
            File file = fileFor(url);
            if (file.isFile()) {
                data = readFile(file);
                if (data != null) {
                    bytes.put(url, data);
                }
            }
        }
        return data;
    }

    public void putBytes(String url, byte[] data) {
        bytes.put(url, data);
        if (dir.isDirectory() || dir.mkdirs()) {
            try (FileOutputStream out = new FileOutputStream(fileFor(url))) {
                out.write(data);
            } catch (IOException e) {
                Log.w("ImageCache", e.getMessage(), e);
            }
        }
    }

    /** Records a decoded image as shown for its URL. */
    public void put(String url, ImageDrawable drawable) {
        images.put(url, new CachedImage(url, drawable));
        long id = idOf(url);
        if (id > 0) {
            urlsById.put(id, url);
        }
    }

    /** The decoded image of a URL, if one has been shown; nothing is loaded here. */
    public ImageDrawable getDrawable(String url) {
        CachedImage image = url == null ? null : images.get(url);
        return image != null ? image.getDrawable() : null;
    }

    /** The last image shown of the photo with this id, in whatever size. */
    public CachedImage get(long id) {
        String url = urlsById.get(id);
        return url != null ? images.get(url) : null;
    }

    /** Drops what is held in memory; the files stay. */
    public void clear() {
        bytes.evictAll();
        images.evictAll();
        urlsById.clear();
    }

    /** Deletes files last written before the given time. */
    public void trimDisk(long olderThan) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.lastModified() < olderThan && !file.delete()) {
                    Log.w("ImageCache", "Cannot delete " + file);
                }
            }
        }
    }

    /** The leading digits of the URL's file name, or -1. */
    public static long idOf(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return -1;
        }
        int end = 0;
        while (end < name.length() && end < 18 && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return end == 0 ? -1 : Long.parseLong(name.substring(0, end));
    }

    public final File fileFor(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            return new File(dir, Integer.toHexString(url.hashCode()));
        }
    }

    public static byte[] readFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
