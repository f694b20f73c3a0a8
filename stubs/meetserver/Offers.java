package meetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): the offer wall (offers: the
 * offers of the data file, {@code "offers"}, each with the points it pays) and the icons it names,
 * {@code GET /icons/<name>.png}, one colour per name, made here.
 */
final class Offers {
    private static final Pattern ICON = Pattern.compile("/icons/([A-Za-z0-9_-]+)\\.png");

    private final Store store;

    Offers(Store store) {
        this.store = store;
    }

    void register(MeetServer server) {
        server.addEndpoint("offers", this::list);
    }

    private JSONObject list(Call call) throws Refusal {
        call.me();
        List<JSONObject> items = new ArrayList<>();
        JSONArray offers = store.offers();
        for (int i = 0; i < offers.length(); i++) {
            JSONObject o = offers.optJSONObject(i);
            String icon = o.optString("icon", "offer" + (i + 1));
            items.add(Json.obj("@id", o.optLong("id", i + 1), "@iconUrl", store.baseUrl() + "/icons/" + icon + ".png",
                    "@title", o.optString("title"), "@description", o.optString("description"),
                    "@points", o.optInt("points")));
        }
        return Json.obj("items", Json.wrap("item", items));
    }

    /** Serves {@code GET /icons/<name>.png}. */
    static final class Icons implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Matcher m = ICON.matcher(exchange.getRequestURI().getPath());
                if (!m.matches()) {
                    MeetServer.send(exchange, 404, "text/plain; charset=utf-8",
                            "No such icon".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                exchange.getResponseHeaders().set("Cache-Control", "max-age=3600");
                MeetServer.send(exchange, 200, "image/png",
                        Photos.png(64, 64, Photos.colour(Math.abs((long) m.group(1).hashCode()))));
            } finally {
                exchange.close();
            }
        }
    }
}
