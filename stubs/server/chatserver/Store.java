// Stand-in for the app's REST server (and push sender), used by the tests and the start.
// The in-memory data and the rules of every endpoint; all data access holds this object's lock.
package chatserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Store {

    /** A broken rule: answered with the status and {"error": code}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        ApiError(int status, String code) {
            super(code, null, false, false);
            this.status = status;
            this.code = code;
        }
    }

    static final class User {
        int id;
        String uuid, deviceId, name, language, sex, sexPreference;
        boolean invitations;
        int points = 10;
        String image;
        String token;
        long lastSeen;
    }

    static final class Chat {
        long id;
        User a, b;                 // a waited (or created the pending chat), b joined; b is null while pending
        boolean pending = true;
        String matchSex;
        int closedById;
        final Set<Integer> deletedBy = new HashSet<Integer>();
        final List<Msg> messages = new ArrayList<Msg>();
        final Map<Integer, Integer> level = new HashMap<Integer, Integer>();    // viewer id -> level the viewer sees the other at
        final Map<Integer, Long> lastRead = new HashMap<Integer, Long>();
        final Map<Integer, Integer> ratings = new HashMap<Integer, Integer>();  // rater id -> points

        User other(User me) {
            return a == me ? b : a;
        }

        boolean has(User me) {
            return a == me || b == me;
        }

        int levelFor(User viewer) {
            Integer l = level.get(viewer.id);
            return l == null ? Images.LEVELS : l;
        }

        void clearOneLevel(User viewer) {
            level.put(viewer.id, Math.max(0, levelFor(viewer) - 1));
        }
    }

    static final class Msg {
        long id;
        User from;
        String text, attachment, attachmentThumb;
    }

    static final long ACTIVE_MILLIS = 5 * 60 * 1000L;
    static final int MESSAGES_PER_LEVEL = 4;

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<String, User> usersByUuid = new HashMap<String, User>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    private final TreeMap<Long, Chat> chats = new TreeMap<Long, Chat>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Set<String> userImages = new HashSet<String>();
    private final Set<String> messageImages = new HashSet<String>();
    private final List<String[]> reports = new ArrayList<String[]>();   // {image, type, reporter id}
    private final Map<String, Deque<Map<String, String>>> pushes = new HashMap<String, Deque<Map<String, String>>>();
    private final String httpUrl;
    private int nextUserId = 1;
    private long nextChatId = 1, nextMessageId = 1;

    Store(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    static ApiError error(int status, String code) {
        return new ApiError(status, code);
    }

    // ---- users and sessions

    static final class Login {
        Map<String, Object> user;
        String session;
    }

    synchronized Login login(JsonObject body) {
        String name = str(body, "name");
        String sex = code(str(body, "sex"), "m", "f");
        String preference = code(str(body, "sex_preference"), "m", "f", "a");
        if (name == null || name.trim().isEmpty()) {
            throw error(400, "user.name_required");
        }
        if (sex == null) {
            throw error(400, "user.sex_required");
        }
        if (preference == null) {
            throw error(400, "user.sex_preference_required");
        }
        String uuid = str(body, "uuid");
        User u = uuid == null ? null : usersByUuid.get(uuid);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.uuid = uuid;
            users.put(u.id, u);
            if (uuid != null) {
                usersByUuid.put(uuid, u);
            }
        }
        u.name = name.trim();
        u.sex = sex;
        u.sexPreference = preference;
        u.deviceId = str(body, "device_id");
        u.language = str(body, "language");
        JsonElement inv = body.get("invitations");
        u.invitations = inv != null && inv.isJsonPrimitive() && inv.getAsBoolean();
        u.lastSeen = System.currentTimeMillis();

        Login login = new Login();
        login.session = newSecret();
        sessions.put(login.session, u);
        login.user = map("id", u.id, "uuid", u.uuid, "name", u.name, "language", u.language,
                "invitations", u.invitations, "sex", u.sex, "sex_preference", u.sexPreference,
                "device_id", u.deviceId);
        return login;
    }

    /** The session's user (marked active now), or null for an unknown session. */
    synchronized User touch(String session) {
        User u = session == null ? null : sessions.get(session);
        if (u != null) {
            u.lastSeen = System.currentTimeMillis();
        }
        return u;
    }

    synchronized Map<String, Object> profile(User me) {
        return map("name", me.name, "image", me.image, "invitations", me.invitations,
                "sex", me.sex, "sex_preference", me.sexPreference);
    }

    synchronized Map<String, Object> setUserImage(User me, String name, Map<String, byte[]> imageFiles) {
        files.putAll(imageFiles);
        userImages.add(name);
        me.image = name;
        push(me, "image_reviewed", null, null, null);
        return map("image", name);
    }

    synchronized void appShared(User me) {
        me.points += 5;
    }

    synchronized void setToken(User me, String token) {
        me.token = token;
    }

    synchronized Map<String, Object> stats(User me) {
        long since = System.currentTimeMillis() - ACTIVE_MILLIS;
        int active = 0;
        for (User u : users.values()) {
            if (u.lastSeen >= since) {
                active++;
            }
        }
        return map("activeUsers", active, "points", me.points);
    }

    // ---- chats

    synchronized void newChat(User me) {
        for (Chat c : chats.values()) {
            if (c.pending && c.a == me) {
                throw error(409, "chat.already_pending");
            }
        }
        for (Chat c : chats.values()) {   // ordered by id, so oldest first
            if (c.pending && c.a != me && accepts(c.a.sexPreference, me.sex) && accepts(me.sexPreference, c.a.sex)) {
                c.pending = false;
                c.matchSex = null;
                c.b = me;
                c.level.put(c.a.id, Images.LEVELS);
                c.level.put(me.id, Images.LEVELS);
                push(c.a, "new_chat", c, null, null);
                return;
            }
        }
        Chat c = new Chat();
        c.id = nextChatId++;
        c.a = me;
        c.matchSex = "a".equals(me.sexPreference) ? null : me.sexPreference;
        chats.put(c.id, c);
    }

    /** The user's chats, pending ones and those the other side closed included (the app always asks for both). */
    synchronized Map<String, Object> chats(User me) {
        List<Object> rows = new ArrayList<Object>();
        for (Chat c : chats.values()) {
            if (visible(c, me)) {
                rows.add(row(c, me));
            }
        }
        return map("rows", rows);
    }

    synchronized Map<String, Object> chat(User me, String id) {
        return row(visibleChat(me, id), me);
    }

    synchronized void deleteChat(User me, String id) {
        Chat c = visibleChat(me, id);
        if (c.pending) {
            chats.remove(c.id);
            return;
        }
        c.deletedBy.add(me.id);
        if (c.closedById == 0) {
            c.closedById = me.id;
            push(c.other(me), "chat_closed", c, null, me.name);
        }
    }

    synchronized void rate(User me, String id, JsonObject body) {
        Chat c = chats.get(parseId(id));
        if (c == null || !c.has(me)) {     // a chat this user already left may still be rated
            throw error(404, "chat.not_found");
        }
        if (c.pending) {
            throw error(409, "chat.pending");
        }
        Integer points = null;
        try {
            JsonElement p = body.get("points");
            if (p != null && p.isJsonPrimitive() && p.getAsDouble() == p.getAsInt()) {
                points = p.getAsInt();
            }
        } catch (RuntimeException e) {
            points = null;
        }
        if (points == null || (points != 0 && points != 1)) {
            throw error(400, "rate.invalid_points");
        }
        Integer before = c.ratings.put(me.id, points);   // rating again replaces the earlier one
        c.other(me).points += points - (before == null ? 0 : before);
    }

    // ---- messages

    synchronized Map<String, Object> messages(User me, String id, long after) {
        return messageRows(visibleChat(me, id), me, after);
    }

    synchronized Map<String, Object> newMessage(User me, String id, String text, long after) {
        Chat c = openChat(me, id);
        if (text == null || text.trim().isEmpty()) {
            throw error(400, "message.empty");
        }
        Msg m = addMessage(c, me, text, null, null);
        push(c.other(me), "new_message", c, m, me.name);
        return messageRows(c, me, after);
    }

    /** The chat rules of an image message, checked before the upload is decoded. */
    synchronized void checkOpenChat(User me, String id) {
        openChat(me, id);
    }

    synchronized Map<String, Object> newImageMessage(User me, String id, String uuid, Map<String, byte[]> imageFiles) {
        Chat c = openChat(me, id);
        files.putAll(imageFiles);
        messageImages.add(uuid);
        Msg m = addMessage(c, me, null, httpUrl + "/static/messages/images/" + uuid + ".jpg",
                httpUrl + "/static/messages/thumbnails/" + uuid + ".jpg");
        push(c.other(me), "image_uploaded", c, m, me.name);
        return map("image", uuid);
    }

    private Msg addMessage(Chat c, User from, String text, String attachment, String thumb) {
        Msg m = new Msg();
        m.id = nextMessageId++;
        m.from = from;
        m.text = text;
        m.attachment = attachment;
        m.attachmentThumb = thumb;
        c.messages.add(m);
        if (c.messages.size() % MESSAGES_PER_LEVEL == 0) {
            c.clearOneLevel(c.a);
            c.clearOneLevel(c.b);
        }
        return m;
    }

    private Map<String, Object> messageRows(Chat c, User me, long after) {
        List<Object> rows = new ArrayList<Object>();
        User other = c.other(me);
        for (Msg m : c.messages) {
            if (m.id <= after) {
                continue;
            }
            String image = m.from == me ? me.image : imageAt(other, c.levelFor(me));
            rows.add(map("id", m.id, "message", m.text, "attachment", m.attachment,
                    "attachment_thumb", m.attachmentThumb, "uploading", false,
                    "user", map("id", m.from.id, "name", m.from.name), "image", image));
            Long read = c.lastRead.get(me.id);
            if (read == null || read < m.id) {
                c.lastRead.put(me.id, m.id);
            }
        }
        return map("rows", rows);
    }

    // ---- powerups

    private static Map<String, Object> powerup(String name) {
        if ("depixelate".equals(name)) {
            return map("name", name, "title", "Depixelate",
                    "description", "Clears the other user's picture by one level", "points", 5);
        }
        if ("depixelate_all".equals(name)) {
            return map("name", name, "title", "Depixelate all",
                    "description", "Clears one level in all your open chats", "points", 8);
        }
        return null;
    }

    synchronized Map<String, Object> powerups(String from) {
        List<Object> rows = new ArrayList<Object>();
        if ("chat".equals(from)) {
            rows.add(powerup("depixelate"));
        } else if ("chatlist".equals(from)) {
            rows.add(powerup("depixelate_all"));
        }
        return map("rows", rows);
    }

    synchronized Map<String, Object> usePowerup(User me, JsonObject body) {
        String name = str(body, "name");
        Map<String, Object> p = powerup(name);
        if (p == null) {
            throw error(404, "powerup.not_found");
        }
        List<Chat> targets = new ArrayList<Chat>();
        if ("depixelate".equals(name)) {
            Chat c = chats.get(parseId(str(body, "chat_id")));
            if (c == null || !visible(c, me) || c.pending || c.closedById != 0) {
                throw error(404, "chat.not_found");
            }
            targets.add(c);
        } else {
            for (Chat c : chats.values()) {
                if (visible(c, me) && !c.pending && c.closedById == 0) {
                    targets.add(c);
                }
            }
        }
        int cost = (Integer) p.get("points");
        if (me.points < cost) {
            throw error(400, "powerup.not_enough_points");
        }
        me.points -= cost;
        for (Chat c : targets) {
            c.clearOneLevel(me);
        }
        return p;
    }

    // ---- reports, video, static files and pushes

    synchronized void report(User me, String image, String type) {
        if (!"user".equals(type) && !"message".equals(type)) {
            throw error(400, "report.invalid_type");
        }
        String base = image == null ? "" : image.replaceFirst("_p\\d+$", "");
        if (!("user".equals(type) ? userImages : messageImages).contains(base)) {
            throw error(404, "image.invalid");
        }
        reports.add(new String[] {base, type, String.valueOf(me.id)});
    }

    synchronized void video(User me, String id, String action, Map<String, String> extra) {
        Chat c = openChat(me, id);
        Map<String, String> p = push(c.other(me), action, c, null, me.name);
        if (p != null && extra != null) {
            p.putAll(extra);
        }
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    synchronized List<Map<String, String>> takePushes(String token) {
        Deque<Map<String, String>> queue = token == null ? null : pushes.remove(token);
        return queue == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(queue);
    }

    /** Queues a push for the recipient's current token (dropped without one); returns it for additions. */
    private Map<String, String> push(User to, String action, Chat chat, Msg message, String fromUser) {
        if (to == null || to.token == null) {
            return null;
        }
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("action", action);
        p.put("to_user", String.valueOf(to.id));
        if (chat != null) {
            p.put("chat_id", String.valueOf(chat.id));
        }
        if (message != null) {
            p.put("message_id", String.valueOf(message.id));
        }
        if (fromUser != null) {
            p.put("from_user", fromUser);
        }
        Deque<Map<String, String>> queue = pushes.get(to.token);
        if (queue == null) {
            queue = new ArrayDeque<Map<String, String>>();
            pushes.put(to.token, queue);
        }
        queue.add(p);
        return p;
    }

    // ---- helpers

    private Map<String, Object> row(Chat c, User me) {
        User other = c.other(me);
        boolean unread = false;
        Long read = c.lastRead.get(me.id);
        for (Msg m : c.messages) {
            if (m.from != me && (read == null || m.id > read)) {
                unread = true;
            }
        }
        return map("id", c.id, "name", other == null ? null : other.name,
                "image", other == null ? null : imageAt(other, c.levelFor(me)),
                "pending", c.pending, "match_sex", c.matchSex, "safe", other != null && other.image != null,
                "closed_by_id", c.closedById, "unread", unread);
    }

    private static String imageAt(User u, int level) {
        if (u == null || u.image == null) {
            return null;
        }
        return level == 0 ? u.image : u.image + "_p" + level;
    }

    private static boolean accepts(String preference, String sex) {
        return "a".equals(preference) || preference.equals(sex);
    }

    private static boolean visible(Chat c, User me) {
        return c.has(me) && !c.deletedBy.contains(me.id);
    }

    private Chat visibleChat(User me, String id) {
        Chat c = chats.get(parseId(id));
        if (c == null || !visible(c, me)) {
            throw error(404, "chat.not_found");
        }
        return c;
    }

    private Chat openChat(User me, String id) {
        Chat c = visibleChat(me, id);
        if (c.pending) {
            throw error(409, "chat.pending");
        }
        if (c.closedById != 0) {
            throw error(409, "chat.closed");
        }
        return c;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private String newSecret() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        return e.getAsString();
    }

    private static String code(String value, String... allowed) {
        for (String a : allowed) {
            if (a.equals(value)) {
                return a;
            }
        }
        return null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
