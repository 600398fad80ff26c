// Stand-in for the app's REST server (and push sender), used by the tests and the start.
// HTTP plumbing: the HTTPS API, and a plain HTTP port for the static images and the push queue.
package chatserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ChatServer {

    static final String KEYSTORE = "stubs/server/localhost.p12";
    static final char[] KEYSTORE_PASSWORD = "secret".toCharArray();
    private static final Pattern SESSION = Pattern.compile("(?:^|[;,\\s])session=([^;,\\s]+)");
    private static final Pattern PART_NAME = Pattern.compile("(?i)content-disposition:[^\\r\\n]*?\\bname=\"([^\"]*)\"");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpsServer https;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;

    /** Binds both servers on loopback ports chosen now and starts them. */
    public static ChatServer start() {
        try {
            return new ChatServer();
        } catch (Exception e) {
            throw new IllegalStateException("chat server did not start", e);
        }
    }

    private ChatServer() throws Exception {
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "chatserver");
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        store = new Store(httpUrl());
        https.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                api(ex);
            }
        });
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                plain(ex);
            }
        });
        http.setExecutor(executor);
        https.setExecutor(executor);
        http.start();
        https.start();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(KEYSTORE);
        try {
            keyStore.load(in, KEYSTORE_PASSWORD);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public String httpsUrl() {
        return "https://localhost:" + https.getAddress().getPort();
    }

    public String httpUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- the HTTPS API

    private void api(HttpExchange ex) {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod().toUpperCase();
            List<String> path = segments(ex.getRequestURI());
            Map<String, String> query = query(ex.getRequestURI());
            if (method.equals("POST") && path.size() == 1 && path.get(0).equals("users")) {
                Store.Login login = store.login(jsonObject(body));
                setCookie(ex.getResponseHeaders(), "session=" + login.session + "; Path=/");
                sendJson(ex, 200, login.user);
                return;
            }
            Store.User me = store.touch(session(ex.getRequestHeaders()));
            if (me == null) {
                send(ex, 401, null, null);
                return;
            }
            Object answer = route(ex, method, path, query, body, me);
            if (answer == null) {
                send(ex, 200, null, null);
            } else {
                sendJson(ex, 200, answer);
            }
        } catch (Store.ApiError e) {
            sendJson(ex, e.status, Store.map("error", e.code));
        } catch (NotFound e) {
            send(ex, 404, null, null);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, null, null);
        } finally {
            ex.close();
        }
    }

    private static final class NotFound extends RuntimeException {
        private static final long serialVersionUID = 1L;

        NotFound() {
            super(null, null, false, false);
        }
    }

    /** Dispatches an authenticated request; a null answer means 200 with an empty body. */
    private Object route(HttpExchange ex, String method, List<String> p, Map<String, String> q,
                         byte[] body, Store.User me) {
        String first = p.isEmpty() ? "" : p.get(0);
        int n = p.size();
        boolean get = method.equals("GET"), post = method.equals("POST"), delete = method.equals("DELETE");

        if (first.equals("users") && n == 2) {
            if (get && p.get(1).equals("profile")) {
                return store.profile(me);
            }
            if (post && p.get(1).equals("image")) {
                Map<String, byte[]> parts = multipart(ex, body);
                BufferedImageAndName img = readUpload(parts);
                return store.setUserImage(me, img.name, Images.avatarFiles(img.name, img.image));
            }
            if (post && p.get(1).equals("appShared")) {
                store.appShared(me);
                return null;
            }
        } else if (first.equals("chats")) {
            if (n == 1 && post) {
                store.newChat(me);
                return null;
            }
            if (n == 1 && get) {
                return store.chats(me);
            }
            if (n == 2 && get) {
                return store.chat(me, p.get(1));
            }
            if (n == 2 && delete) {
                store.deleteChat(me, p.get(1));
                return null;
            }
            if (n == 3 && p.get(2).equals("messages") && (get || post)) {
                long after = parseLong(q.get("after"));
                if (get) {
                    return store.messages(me, p.get(1), after);
                }
                return store.newMessage(me, p.get(1), Store.str(jsonObject(body), "message"), after);
            }
            if (n == 3 && p.get(2).equals("images") && post) {
                store.checkOpenChat(me, p.get(1));
                BufferedImageAndName img = readUpload(multipart(ex, body));
                return store.newImageMessage(me, p.get(1), img.name, Images.messageFiles(img.name, img.image));
            }
            if (n == 3 && p.get(2).equals("rate") && post) {
                store.rate(me, p.get(1), jsonObject(body));
                return null;
            }
        } else if (first.equals("stats") && n == 2 && p.get(1).equals("general") && get) {
            return store.stats(me);
        } else if (first.equals("powerups") && n == 1) {
            if (get) {
                return store.powerups(q.get("from"));
            }
            if (post) {
                return store.usePowerup(me, jsonObject(body));
            }
        } else if (first.equals("reports") && n == 3 && p.get(1).equals("images") && post) {
            store.report(me, p.get(2), q.get("type"));
            return null;
        } else if (first.equals("gcm") && n == 1 && post) {
            String token = jsonString(body);
            if (token != null && !token.trim().isEmpty()) {
                store.setToken(me, token.trim());
            }
            return null;
        } else if (first.equals("video") && n >= 2) {
            if (n == 2 && post) {
                store.video(me, p.get(1), "invite_video", null);
                return null;
            }
            if (n == 2 && delete) {
                store.video(me, p.get(1), "close_video", null);
                return null;
            }
            if (n == 3 && post && p.get(2).equals("accept")) {
                store.video(me, p.get(1), "accept_video", null);
                return null;
            }
            if (n == 3 && post && p.get(2).equals("messages")) {
                JsonObject message = jsonObject(body);
                JsonElement data = message.get("data");
                Map<String, String> extra = new HashMap<String, String>();
                extra.put("type", Store.str(message, "type"));
                extra.put("data", data != null && data.isJsonObject() ? gson.toJson(data) : "{}");
                store.video(me, p.get(1), "video_control_message", extra);
                return null;
            }
        }
        throw new NotFound();
    }

    private static final class BufferedImageAndName {
        BufferedImage image;
        String name;
    }

    /** The "image" and "rotation" parts of an upload, decoded and turned, with a new name. */
    private static BufferedImageAndName readUpload(Map<String, byte[]> parts) {
        byte[] image = parts.get("image");
        if (image == null) {
            throw new Store.ApiError(400, "image.missing");
        }
        BufferedImageAndName result = new BufferedImageAndName();
        result.image = Images.read(image, Images.rotation(parts.get("rotation")));
        result.name = UUID.randomUUID().toString();
        return result;
    }

    // ---- the plain HTTP port: static images and the push queue

    private void plain(HttpExchange ex) {
        try {
            readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (!ex.getRequestMethod().equalsIgnoreCase("GET")) {
                send(ex, 405, null, null);
            } else if (path.equals("/gcm/pushes")) {
                sendJson(ex, 200, store.takePushes(query(ex.getRequestURI()).get("token")));
            } else {
                byte[] file = path.startsWith("/static/") ? store.file(path) : null;
                if (file == null) {
                    send(ex, 404, null, null);
                } else {
                    send(ex, 200, "image/jpeg", file);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, null, null);
        } finally {
            ex.close();
        }
    }

    // ---- helpers

    /**
     * The app keeps the cookie only from a header named exactly "Set-Cookie" (case-sensitive),
     * but Headers.add/set normalise names to "Set-cookie". So this one header goes straight into
     * the private map of the response Headers (needs --add-opens
     * jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED); the server writes the key as stored.
     */
    @SuppressWarnings("unchecked")
    private static void setCookie(Headers headers, String value) {
        try {
            Field field = Headers.class.getDeclaredField("map");
            field.setAccessible(true);
            Map<String, List<String>> map = (Map<String, List<String>>) field.get(headers);
            map.put("Set-Cookie", new ArrayList<String>(Collections.singletonList(value)));
        } catch (Exception e) {
            System.err.println("chatserver: cannot write header Set-Cookie verbatim (" + e
                    + "); run with --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED");
            headers.add("Set-Cookie", value);
        }
    }

    private static String session(Headers headers) {
        List<String> cookies = headers.get("Cookie");
        if (cookies != null) {
            for (String cookie : cookies) {
                Matcher m = SESSION.matcher(cookie);
                if (m.find()) {
                    return m.group(1);
                }
            }
        }
        return null;
    }

    private void sendJson(HttpExchange ex, int status, Object body) {
        send(ex, status, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the answer; a null body is an empty one. */
    private static void send(HttpExchange ex, int status, String contentType, byte[] body) {
        try {
            if (contentType != null) {
                ex.getResponseHeaders().set("Content-Type", contentType);
            }
            if (body == null || body.length == 0) {
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        } catch (IOException e) {
            // the client went away; nothing to answer
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int r; (r = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, r);
        }
        in.close();
        return out.toByteArray();
    }

    private static List<String> segments(URI uri) {
        List<String> result = new ArrayList<String>();
        for (String s : uri.getPath().split("/")) {
            if (!s.isEmpty()) {
                result.add(s);
            }
        }
        return result;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> result = new HashMap<String, String>();
        String raw = uri.getRawQuery();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                // skip a malformed pair
            }
        }
        return result;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The body as a JSON object; anything else reads as an empty object. */
    private static JsonObject jsonObject(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The body as a JSON string (as Retrofit's Gson converter sends a String), else the raw text. */
    private static String jsonString(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonPrimitive()) {
                return e.getAsString();
            }
        } catch (RuntimeException e) {
            // not JSON: use the text as it is
        }
        return text;
    }

    /** The parts of a multipart/form-data body by name (as Retrofit 1's MultipartTypedOutput writes it). */
    private static Map<String, byte[]> multipart(HttpExchange ex, byte[] body) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = type == null ? null : Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (bm == null || !bm.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;   // closing delimiter
            }
            int headersEnd = indexOf(body, crlf2, start);
            if (headersEnd < 0) {
                break;
            }
            int dataStart = headersEnd + crlf2.length;
            int end = indexOf(body, next, dataStart);
            if (end < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher nm = PART_NAME.matcher(headers);
            if (nm.find()) {
                byte[] data = new byte[end - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(nm.group(1), data);
            }
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
