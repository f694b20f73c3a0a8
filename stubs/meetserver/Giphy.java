package meetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stand-in of the Giphy API for tests and the start command, on the meet server's port: {@code GET
 * /v1/gifs/<id>?api_key=...} answers the entry of that id held in the data file ({@code "giphy"}: id, title,
 * width, height of the original) as the real API does, {@code {"data":{"id","url","title","images":{
 * "fixed_height", "fixed_height_downsampled", "fixed_height_small"}}, "meta":{...}}}, each rendition with
 * url, width, height and size. An unknown id answers 404, a missing api_key 401. The renditions' GIFs are
 * served from {@code /v1/gifs/<id>/<rendition>.gif}, one solid colour each, made here.
 * The app's {@code GiphyLoader} reaches it when the system property {@code giphy.url} is this server's URL.
 */
final class Giphy implements HttpHandler {
    private static final Pattern ENTRY = Pattern.compile("/v1/gifs/([^/]+)");
    private static final Pattern MEDIA =
            Pattern.compile("/v1/gifs/([^/]+)/(fixed_height|fixed_height_downsampled|fixed_height_small)\\.gif");

    private final Store store;

    Giphy(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher media = MEDIA.matcher(path);
            Matcher entry = ENTRY.matcher(path);
            if (media.matches()) {
                JSONObject gif = gif(media.group(1));
                if (gif == null) {
                    notFound(exchange);
                    return;
                }
                int[] size = size(gif, media.group(2));
                int colour = Photos.colour(gif.optString("id").hashCode());
                MeetServer.send(exchange, 200, "image/gif", gifBytes(size[0], size[1], colour));
            } else if (entry.matches()) {
                String apiKey = MeetServer.query(exchange.getRequestURI().getRawQuery()).get("api_key");
                if (apiKey == null || apiKey.isEmpty()) {
                    MeetServer.sendJson(exchange, 401, Json.obj("message", "No API key found in request."));
                    return;
                }
                JSONObject gif = gif(entry.group(1));
                if (gif == null) {
                    notFound(exchange);
                    return;
                }
                MeetServer.sendJson(exchange, 200, Json.obj("data", entryJson(gif),
                        "meta", Json.obj("status", 200, "msg", "OK", "response_id", Long.toHexString(System.nanoTime()))));
            } else {
                notFound(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    private JSONObject gif(String id) {
        synchronized (store) {
            return store.gifs().get(id);
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        MeetServer.sendJson(exchange, 404, Json.obj("data", new org.json.JSONArray(),
                "meta", Json.obj("status", 404, "msg", "Not Found", "response_id", Long.toHexString(System.nanoTime()))));
    }

    /** Width and height of a rendition: 200 px tall (100 for "small"), the original's aspect ratio. */
    private static int[] size(JSONObject gif, String rendition) {
        int height = "fixed_height_small".equals(rendition) ? 100 : 200;
        int w = Math.max(1, gif.optInt("width", 200));
        int h = Math.max(1, gif.optInt("height", 200));
        return new int[] {Math.max(1, Math.round(w * (float) height / h)), height};
    }

    private JSONObject entryJson(JSONObject gif) throws IOException {
        String id = gif.optString("id");
        String base = store.baseUrl() + "/v1/gifs/" + id + "/";
        JSONObject images = new JSONObject();
        for (String rendition : new String[] {"fixed_height", "fixed_height_downsampled", "fixed_height_small"}) {
            int[] size = size(gif, rendition);
            int bytes = gifBytes(size[0], size[1], Photos.colour(id.hashCode())).length;
            Json.put(images, rendition, Json.obj("url", base + rendition + ".gif", "width", String.valueOf(size[0]),
                    "height", String.valueOf(size[1]), "size", String.valueOf(bytes)));
        }
        return Json.obj("type", "gif", "id", id, "url", "https://giphy.com/gifs/" + id,
                "title", gif.optString("title"), "images", images);
    }

    private static byte[] gifBytes(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }
}
