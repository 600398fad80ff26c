/*
 * Acts as a second user that speaks to the local ChatServer over HTTPS, with no app in between.
 * The constructor builds a TLS context from the key store file. Every request then passes through
 * open, which adds the session cookie, and through read, which stores any new cookie and turns an
 * error status into an IOException. Any cookie set by the sign-up answer is therefore sent with
 * each later call, such as photo, lastChat and say.
 */
package net.elsavex.host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import chatserver.ChatServer;

/**
 * Another user of the chat, who makes requests straight to the server.
 */
public class Client {
    private final String url;
    private final SSLContext ssl;
    /**
     * Replaced whenever a response sets a cookie; tests also set it by hand to act with another
     * session.
     */
    public String cookie;
    /**
     * Filled by signUp from the server's answer, and zero until then.
     */
    public long id;
    /**
     * A fresh random uuid for each Client, so no two clients send the same one.
     */
    public String uuid = UUID.randomUUID().toString();

    /**
     * Trust comes only from the certificates in the PKCS12 file, so the handshake with the local
     * server works without the JVM's default trust store.
     */
    public Client(ChatServer server) throws Exception {
        url = server.httpsUrl();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/localhost.p12")) {
            trusted.load(in, "secret".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
    }

    /** Signs up with the given sex and preference ("m", "f", "a"), without a photo. */
    public Client signUp(String name, String sex, String preference) throws Exception {
        JsonObject user = json(call("POST", "/users", "{\"uuid\":\"" + uuid + "\",\"name\":\"" + name
                + "\",\"sex\":\"" + sex + "\",\"sex_preference\":\"" + preference + "\"}"));
        // The answer's id is kept, so tests can store it in the app's configuration.
        id = user.get("id").getAsLong();
        return this;
    }

    /** Uploads a photo of this user; answers its image name. */
    public String photo() throws Exception {
        // The 300 x 300 orange photo goes through upload, the same multipart form the app sends.
        return json(upload("/users/image", Device.photo(300, 300, java.awt.Color.ORANGE))).get("image").getAsString();
    }

    /** The id of this user's newest chat. */
    public long lastChat() throws IOException {
        com.google.gson.JsonArray rows = json(call("GET", "/chats", null)).getAsJsonArray("rows");
        // Takes the last row as the newest; an empty list throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1).getAsJsonObject().get("id").getAsLong();
    }

    /** Writes in the chat; answers the new message's id. */
    public long say(long chat, String text) throws IOException {
        com.google.gson.JsonArray rows = json(call("POST", "/chats/" + chat + "/messages?after=0",
                "{\"message\":\"" + text + "\"}")).getAsJsonArray("rows");
        // The answer carries rows of messages, and the last one is taken as the one just written.
        return rows.get(rows.size() - 1).getAsJsonObject().get("id").getAsLong();
    }

    public static JsonObject json(String body) {
        return new Gson().fromJson(body, JsonObject.class);
    }

    /** Makes a request and answers the body; fails on an error status. */
    public String call(String method, String path, String body) throws IOException {
        HttpsURLConnection connection = open(path);
        connection.setRequestMethod(method);
        // A null body sends no content and no Content-Type; any other body goes as UTF-8 JSON.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return read(connection);
    }

    /** Posts an image as the app does: multipart parts "image" and "rotation". */
    public String upload(String path, File jpeg) throws IOException {
        // A random boundary keeps the separator from matching bytes inside the photo.
        String boundary = UUID.randomUUID().toString();
        HttpsURLConnection connection = open(path);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(Files.readAllBytes(jpeg.toPath()));
            // The closing boundary ends with two dashes, which ends the form; rotation is always
            // sent as 0.
            out.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"rotation\"\r\n\r\n0\r\n--"
                    + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    private HttpsURLConnection open(String path) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url + path).openConnection();
        connection.setSSLSocketFactory(ssl.getSocketFactory());
        // The Cookie header is only added once a cookie is known, so a first sign-up goes without
        // one.
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        return connection;
    }

    private String read(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        // Any Set-Cookie replaces the stored cookie, even on an error status; when there are
        // several such headers, getHeaderField gives the last.
        String setCookie = connection.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            cookie = setCookie;
        }
        // An error status carries its body on the error stream, which may be null, and then the
        // body is empty.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            // read answers -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String text = body.toString("UTF-8");
        // For example, a 400 whose body is {"error":"x"} throws an IOException with the message
        // 400 {"error":"x"}, after any cookie was already stored.
        if (status >= 400) {
            throw new IOException(status + " " + text);
        }
        return text;
    }
}
