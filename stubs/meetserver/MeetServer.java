package meetserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of the app's own server (the "meet server"), for tests and the README's start command: plain JDK
 * HTTP on a loopback port, all state in memory, starting data from a data file ({@code data.json} beside
 * this class). Every API call is {@code POST /api/<endpoint>} with a JSON body and answers HTTP 200 with a
 * JSON object holding {@code "@status"} (see {@link Status}) and, on a refusal, {@code "message"}. The
 * session travels in the cookie {@code session}. It also serves the photos ({@code GET /photos/<name>}), the
 * price lists named in the config ({@code GET /prices/<name>}), the files sent in chats
 * ({@code GET /media/<id>-<key>/<name>}), gift pictures ({@code /gifts/<id>.png}), captcha pictures
 * ({@code /captcha/<id>.png}), offer icons ({@code /icons/<name>.png}) and a replacement of the Giphy API
 * ({@code /v1/gifs/<id>}).
 *
 * <pre>
 * MeetServer server = MeetServer.start(0);   // free port, default data file
 * System.setProperty("meet.server.url", server.url());
 * ...
 * server.store().outbox();                   // password-reset mails
 * server.stop();
 * </pre>
 */
public final class MeetServer {
    /** The default data file, relative to the project directory; the system property overrides it. */
    public static final String DATA_PROPERTY = "meet.server.data";
    public static final String DEFAULT_DATA = "stubs/meetserver/data.json";
    public static final String SESSION_COOKIE = "session";

    /** One API endpoint: reads the call, answers the payload (without "@status") or throws {@link Refusal}. */
    public interface Endpoint {
        JSONObject handle(Call call) throws Refusal, JSONException;
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final String url;

    private MeetServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        store.setBaseUrl(url);
        Accounts accounts = new Accounts(store);
        accounts.register(this);
        new Locations(store).register(this);
        new People(store).register(this);
        new Events(store, accounts).register(this);
        new Chats(store).register(this);
        new Gifts(store).register(this);
        new Comments(store).register(this);
        new OwnPhotos(store, accounts).register(this);
        new Wishes(store).register(this);
        new WantDate(store).register(this);
        new LookAtMe(store).register(this);
        new Feed(store).register(this);
        new Offers(store).register(this);
        http.createContext("/api/", this::handleApi);
        http.createContext("/photos/", new Photos(store));
        http.createContext("/prices/", exchange -> {
            try {
                JSONObject prices;
                synchronized (store) {
                    prices = accounts.priceFile(exchange.getRequestURI().getPath().substring("/prices/".length()));
                }
                sendJson(exchange, prices == null ? 404 : 200,
                        prices == null ? error(Status.ERROR, "No such price list") : Json.put(prices, "@status", Status.OK));
            } finally {
                exchange.close();
            }
        });
        http.createContext("/v1/gifs/", new Giphy(store));
        http.createContext("/media/", new Media.Files(store));
        http.createContext("/gifts/", new Gifts.Pictures(store));
        http.createContext("/captcha/", new Chats.Images(store));
        http.createContext("/captcha.png", new Chats.Images(store));
        http.createContext("/icons/", new Offers.Icons());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "meetserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on the port (0 = a free one) with the data file of {@link #defaultDataFile()}. */
    public static MeetServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    /** Starts on the port (0 = a free one) with the starting data of the given file. */
    public static MeetServer start(int port, Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        try {
            return start(port, new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
        }
    }

    /** Starts on the port (0 = a free one) with the given starting data (the shape of data.json). */
    public static MeetServer start(int port, JSONObject data) throws IOException {
        try {
            return new MeetServer(port, new Store(data));
        } catch (JSONException e) {
            throw new IOException("Bad starting data: " + e.getMessage(), e);
        }
    }

    /** The system property {@value #DATA_PROPERTY} when set, else {@value #DEFAULT_DATA} under the working directory. */
    public static Path defaultDataFile() {
        return Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
    }

    /** Adds (or replaces) the endpoint answering {@code POST /api/<path>}. */
    public void addEndpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The endpoint answering {@code POST /api/<path>}, or null (tests wrap one to watch or hold its calls). */
    public Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** {@code http://127.0.0.1:<port>}, the value for the app's {@code meet.server.url}. */
    public String url() {
        return url;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's state: users, sessions, outbox, config; tests may read and seed it (lock on it). */
    public Store store() {
        return store;
    }

    /** The password-reset mails sent so far, oldest first. */
    public List<Store.Mail> outbox() {
        return store.outbox();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                sendJson(exchange, 404, error(Status.ERROR, "Unknown endpoint: " + path));
                return;
            }
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Allow", "POST");
                sendJson(exchange, 405, error(Status.ERROR, "Use POST"));
                return;
            }
            JSONObject body;
            String text = readBody(exchange.getRequestBody());
            try {
                body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                sendJson(exchange, 200, error(Status.ERROR, "The request body is no JSON object"));
                return;
            }
            JSONObject answer;
            synchronized (store) {
                Call call = new Call(store, path, body, cookie(exchange.getRequestHeaders(), SESSION_COOKIE),
                        exchange.getRequestHeaders().getFirst("User-Agent"));
                answer = answer(endpoint, call);
                if (call.newSession() != null) {
                    exchange.getResponseHeaders().add("Set-Cookie",
                            SESSION_COOKIE + "=" + call.newSession() + "; Path=/; HttpOnly");
                } else if (call.sessionEnded()) {
                    exchange.getResponseHeaders().add("Set-Cookie",
                            SESSION_COOKIE + "=; Path=/; Max-Age=0");
                }
            }
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, error(Status.ERROR, "Server failure: " + e));
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(Endpoint endpoint, Call call) {
        try {
            if (store.config().optBoolean("maintenance")) {
                throw new Refusal(Status.UNDER_MAINTENANCE, "The service is under maintenance. Please try again later.");
            }
            store.tick();
            JSONObject payload = endpoint.handle(call);
            if (payload == null) {
                payload = new JSONObject();
            }
            payload.put("@status", Status.OK);
            return payload;
        } catch (Refusal r) {
            JSONObject json = error(r.status(), r.getMessage());
            try {
                if (r.data() != null) {
                    json.put("data", r.data());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        } catch (JSONException e) {
            return error(Status.ERROR, "Bad request: " + e.getMessage());
        }
    }

    static JSONObject error(int status, String message) {
        try {
            JSONObject json = new JSONObject();
            json.put("@status", status);
            json.put("message", message);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void sendJson(HttpExchange exchange, int code, JSONObject json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The value of the named cookie among the request's Cookie headers, or null. */
    static String cookie(Headers headers, String name) {
        List<String> values = headers.get("Cookie");
        if (values == null) {
            return null;
        }
        for (String header : values) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    String value = part.substring(eq + 1).trim();
                    return value.isEmpty() ? null : value;
                }
            }
        }
        return null;
    }

    /** The query parameters of a request URI (decoded; the last of repeated names wins). */
    static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Args: port (0 = free port, default 8080) and optional data file (default {@link #defaultDataFile()}). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        MeetServer server = start(port, data);
        System.out.println("Meet server stand-in listening on " + server.url() + " (data " + data + ")");
        System.out.println("Start the app with -D" + "meet.server.url=" + server.url()
                + " -Dgiphy.url=" + server.url());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
