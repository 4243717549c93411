package standin;

import com.android.volley.toolbox.HurlStack;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in web server for the outside servers the app talks to: its own app server, RSS feeds and
 * images, Flickr's REST API, Facebook's page lookup and page feed, YouTube's video search and
 * Twitter's REST API 1.1. It listens on a free 127.0.0.1 port; the first path segment names the
 * host it stands in for (http://127.0.0.1:PORT/api.flickr.com/services/rest/?method=... is Flickr).
 * Every answer is computed from the request and the data folder DIR; any file there is optional.
 * <ul>
 * <li>GET /HOST/PATH where DIR/HOST/PATH is a file (HOST a host name) serves it, typed by its
 * extension; in .json .xml .html .txt files {@code ${server}} becomes http://127.0.0.1:PORT. This
 * comes before every rule below, and is how feeds, pages and images are served.</li>
 * <li>{@code api.vendor.example}, the app server (the host of AppConfig.url's default):
 * <ul>
 * <li>GET any path with {@code slugline=SLUG}: DIR/apps/SLUG.json (trimmed) with Last-Modified
 * (its mtime); 304 when If-Modified-Since is not older; 404 for an unknown slug. This answers the
 * config, the list refresh and the reseller lookup (a server url there ends with
 * {@code slugline=}).</li>
 * <li>POST with a form-encoded body (login: slugline, email, password): when email and password
 * match an entry of DIR/login/users.json {@code [{"email","password"}]}, 200 with
 * DIR/login/modules.json ({@code {"modules":{...}}}, else {@code {}}) and a session cookie;
 * otherwise 401.</li>
 * <li>Any other POST (a form's JSON): appended as one line to DIR/received/forms.jsonl; 200.</li>
 * <li>GET /api.vendor.example/push/ID (a pushRegistration url ending in {@code push/}): ID is
 * appended as a line to DIR/received/push.txt; 200.</li>
 * </ul></li>
 * <li>{@code api.flickr.com/services/rest/} from DIR/flickr.json {@code {"photos":[{id, owner,
 * secret, server, farm, title}], "photosets":[{id, owner, title, description?, photos:[photo
 * ids]}]}}: flickr.people.getPublicPhotos (user_id = owner), flickr.photosets.getList (user_id),
 * flickr.photosets.getPhotos (photoset_id); JSONP unless nojsoncallback=1, as Flickr does.</li>
 * <li>From DIR/facebook.json {@code [{id, name, entries:[{title, content}]}]}:
 * {@code graph.facebook.com/PAGE} (name or id) gives {@code {"id","name"}};
 * {@code www.facebook.com/feeds/page.php?id=ID} gives {@code {"title","entries"}}; else 404.</li>
 * <li>{@code gdata.youtube.com/feeds/api/videos?q=&orderby=&alt=json} from DIR/youtube.json
 * {@code [{id, title, description?, published (ISO), views, rating}]}: the videos whose title
 * holds every word of q, ordered by orderby (published, viewCount, rating; relevance or empty: by
 * how often the words occur in title and description; anything else: 400).</li>
 * <li>{@code api.twitter.com/1.1/search/tweets.json?q=} (statuses holding every word of q) and
 * {@code statuses/user_timeline.json?screen_name=} from DIR/twitter.json {@code {"users":[{id,
 * name, screen_name, profile_image_url}], "statuses":[{id, user (screen_name), text, created_at
 * (ISO, e.g. 2015-04-20T09:00:00Z)}]}}, newest first, at most count (15), in Twitter's JSON; an
 * unknown screen name gives 404, a request without an Authorization header 400.</li>
 * </ul>
 * It speaks plain HTTP/1.1 over a socket, one request per connection, so that header names keep
 * their case ("Last-Modified": HttpRequests compares it case-sensitively). Request bodies need a
 * Content-Length.
 */
public class StandInServer {

    /** The app server's host: the host of AppConfig.url's default. */
    public static final String APP_HOST = "api.vendor.example";

    private static final DateTimeFormatter TWITTER_DATE =
            DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);

    private final File dir;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in server");
        t.setDaemon(true);
        return t;
    });

    private StandInServer(File dataDir) throws IOException {
        dir = dataDir.getCanonicalFile();
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts a server for the data folder on a free 127.0.0.1 port. */
    public static StandInServer start(File dataDir) throws IOException {
        StandInServer server = new StandInServer(dataDir);
        server.pool.execute(server::acceptLoop);
        return server;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** Returns http://127.0.0.1:PORT/ + hostAndPath. */
    public String url(String hostAndPath) {
        return base() + "/" + hostAndPath;
    }

    /** Turns scheme://host/path?q into http://127.0.0.1:PORT/host/path?q; 127.0.0.1 is kept. */
    public HurlStack.UrlRewriter rewriter() {
        return new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String original) {
                int scheme = original.indexOf("://");
                String rest = original.substring(scheme + 3);
                return scheme < 0 || rest.startsWith("127.0.0.1") ? original : url(rest);
            }
        };
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        pool.shutdownNow();
    }

    private String base() {
        return "http://127.0.0.1:" + getPort();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                try {
                    pool.execute(() -> handle(client));
                } catch (RejectedExecutionException e) {
                    client.close(); // stopped meanwhile: the client fails at once
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** One request and one answer per connection. */
    private void handle(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] line = readLine(in).split(" ");
            if (line.length < 2) return;
            Request request = new Request(line[0], line[1]);
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) request.headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
            }
            String length = request.headers.get("Content-Length");
            request.body = length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
            Reply reply;
            try {
                reply = answer(request);
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain", e.toString());
            }
            System.out.println("StandInServer: " + line[0] + " " + line[1] + " -> " + reply.status);
            boolean noBody = reply.status == 304 || line[0].equals("HEAD");
            StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status + " " + reason(reply.status) + "\r\n");
            for (Map.Entry<String, String> e : reply.headers.entrySet()) {
                head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            if (!noBody) head.append("Content-Length: ").append(reply.body.length).append("\r\n");
            head.append("Connection: close\r\n\r\n");
            OutputStream out = c.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!noBody) out.write(reply.body);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private Reply answer(Request r) throws Exception {
        String[] parts = r.path.split("/", 3);
        String host = parts.length > 1 ? parts[1] : "";
        String rest = parts.length > 2 ? parts[2] : "";
        File file = hostFile(host, rest);
        if (r.method.equals("GET") && file != null && file.isFile()) return fileReply(file);
        switch (host) {
            case APP_HOST:
                return appServer(r, rest);
            case "api.flickr.com":
                return rest.startsWith("services/rest") ? flickr(r) : notFound();
            case "graph.facebook.com":
                return facebookPage(rest);
            case "www.facebook.com":
                return rest.equals("feeds/page.php") ? facebookFeed(r.query("id")) : notFound();
            case "gdata.youtube.com":
                return rest.equals("feeds/api/videos") ? youtube(r) : notFound();
            case "api.twitter.com":
                return twitter(r, rest);
            default:
                return notFound();
        }
    }

    // The app server

    private Reply appServer(Request r, String rest) throws Exception {
        if (r.method.equals("POST")) {
            String type = r.headers.getOrDefault("Content-Type", "");
            return type.startsWith("application/x-www-form-urlencoded") ? login(r) : storeForm(r);
        }
        if (rest.startsWith("push/")) {
            append("push.txt", URLDecoder.decode(rest.substring("push/".length()), "UTF-8"));
            return new Reply(200, "text/plain", "");
        }
        String slug = r.query("slugline");
        if (slug == null || !slug.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*")) return notFound();
        File app = new File(dir, "apps/" + slug + ".json");
        if (!app.isFile()) return notFound();
        long modified = app.lastModified() / 1000 * 1000;
        // Trimmed: the app takes only text that starts with { and ends with } (JsonUtils).
        Reply reply = new Reply(200, "application/json; charset=UTF-8", text(app).trim());
        reply.headers.put("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                ZonedDateTime.ofInstant(Instant.ofEpochMilli(modified), ZoneOffset.UTC)));
        String since = r.headers.get("If-Modified-Since");
        try {
            if (since != null && ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME)
                    .toInstant().toEpochMilli() >= modified) {
                reply.status = 304;
            }
        } catch (RuntimeException e) {
            // an unreadable date counts as absent
        }
        return reply;
    }

    private Reply login(Request r) throws Exception {
        Map<String, String> form = parseQuery(new String(r.body, StandardCharsets.UTF_8));
        String email = form.getOrDefault("email", "");
        String password = form.getOrDefault("password", "");
        JSONArray users = new JSONArray(dataText("login/users.json", "[]"));
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.optString("email").equalsIgnoreCase(email) && user.optString("password").equals(password)) {
                Reply reply = new Reply(200, "application/json; charset=UTF-8", dataText("login/modules.json", "{}").trim());
                String token = hex(MessageDigest.getInstance("SHA-256").digest(
                        (email + "\n" + form.get("slugline") + "\n" + System.nanoTime()).getBytes(StandardCharsets.UTF_8)));
                reply.headers.put("Set-Cookie", "session=" + token.substring(0, 32) + "; Path=/; HttpOnly");
                return reply;
            }
        }
        return new Reply(401, "application/json; charset=UTF-8", "");
    }

    private Reply storeForm(Request r) throws IOException {
        String body = new String(r.body, StandardCharsets.UTF_8);
        try {
            body = new JSONObject(body).toString();
        } catch (JSONException e) {
            body = body.replace('\n', ' ');
        }
        append("forms.jsonl", body);
        return new Reply(200, "text/plain", "");
    }

    private synchronized void append(String name, String line) throws IOException {
        File file = new File(dir, "received/" + name);
        file.getParentFile().mkdirs();
        try (Writer w = new FileWriter(file, StandardCharsets.UTF_8, true)) {
            w.write(line + "\n");
        }
    }

    // Flickr

    private Reply flickr(Request r) throws Exception {
        JSONObject data = new JSONObject(dataText("flickr.json", "{}"));
        JSONArray photos = array(data, "photos");
        JSONArray sets = array(data, "photosets");
        String method = String.valueOf(r.query("method"));
        JSONObject answer = new JSONObject().put("stat", "ok");
        if (method.equals("flickr.people.getPublicPhotos")) {
            JSONArray mine = new JSONArray(select(photos, "owner", r.query("user_id")));
            answer.put("photos", page(mine).put("photo", mine));
        } else if (method.equals("flickr.photosets.getList")) {
            JSONArray list = new JSONArray();
            for (JSONObject set : select(sets, "owner", r.query("user_id"))) {
                JSONArray ids = array(set, "photos");
                JSONObject primary = find(photos, "id", ids.optString(0));
                primary = primary != null ? primary : new JSONObject();
                list.put(new JSONObject().put("id", set.optString("id")).put("primary", primary.optString("id"))
                        .put("secret", primary.optString("secret")).put("server", primary.optString("server"))
                        .put("farm", primary.optInt("farm")).put("photos", ids.length()).put("videos", 0)
                        .put("title", new JSONObject().put("_content", set.optString("title")))
                        .put("description", new JSONObject().put("_content", set.optString("description"))));
            }
            answer.put("photosets", page(list).put("photoset", list));
        } else if (method.equals("flickr.photosets.getPhotos")) {
            JSONObject set = find(sets, "id", r.query("photoset_id"));
            if (set == null) return flickrReply(r, flickrFail(1, "Photoset not found"));
            JSONArray ids = array(set, "photos");
            JSONArray list = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject photo = find(photos, "id", ids.optString(i));
                if (photo != null) list.put(new JSONObject(photo.toString()).put("isprimary", i == 0 ? "1" : "0"));
            }
            answer.put("photoset", page(list).put("per_page", list.length()).put("id", set.optString("id"))
                    .put("primary", ids.optString(0)).put("owner", set.optString("owner"))
                    .put("title", set.optString("title")).put("photo", list));
        } else {
            answer = flickrFail(112, "Method \"" + method + "\" not found");
        }
        return flickrReply(r, answer);
    }

    private static JSONObject flickrFail(int code, String message) throws JSONException {
        return new JSONObject().put("stat", "fail").put("code", code).put("message", message);
    }

    private static Reply flickrReply(Request r, JSONObject answer) {
        // Without format=json the real Flickr API answers in XML; here the answer is still plain
        // JSON.
        boolean plain = "1".equals(r.query("nojsoncallback")) || !"json".equals(r.query("format"));
        return new Reply(200, "application/json; charset=UTF-8",
                plain ? answer.toString() : "jsonFlickrApi(" + answer + ")");
    }

    private static JSONObject page(JSONArray items) throws JSONException {
        return new JSONObject().put("page", 1).put("pages", 1).put("perpage", items.length()).put("total", items.length());
    }

    // Facebook

    private Reply facebookPage(String page) throws Exception {
        JSONArray pages = new JSONArray(dataText("facebook.json", "[]"));
        for (int i = 0; i < pages.length(); i++) {
            JSONObject p = pages.getJSONObject(i);
            if (p.optString("name").equalsIgnoreCase(page) || p.optString("id").equals(page)) {
                return json(200, new JSONObject().put("id", p.optString("id")).put("name", p.optString("name")));
            }
        }
        return json(404, new JSONObject().put("error", new JSONObject().put("code", 803)
                .put("message", "(#803) Some of the aliases you requested do not exist: " + page)));
    }

    private Reply facebookFeed(String id) throws Exception {
        JSONObject p = find(new JSONArray(dataText("facebook.json", "[]")), "id", id);
        if (p == null) return notFound();
        return json(200, new JSONObject().put("title", p.optString("name")).put("entries", array(p, "entries")));
    }

    // YouTube

    private Reply youtube(Request r) throws Exception {
        // The real feed defaults to Atom XML; here anything but alt=json gets 400.
        if (!"json".equals(r.query("alt"))) return new Reply(400, "text/plain", "Only alt=json is served here");
        String[] words = words(r.query("q"));
        String order = r.query("orderby") == null ? "" : r.query("orderby");
        Comparator<JSONObject> by;
        if (order.equals("published")) {
            by = Comparator.comparing((JSONObject v) -> v.optString("published")).reversed();
        } else if (order.equals("viewCount")) {
            by = Comparator.comparingLong((JSONObject v) -> v.optLong("views")).reversed();
        } else if (order.equals("rating")) {
            by = Comparator.comparingDouble((JSONObject v) -> v.optDouble("rating", 0)).reversed();
        } else if (order.isEmpty() || order.equals("relevance")) {
            by = Comparator.comparingInt((JSONObject v) -> -occurrences(v.optString("title") + " " + v.optString("description"), words));
        } else {
            return new Reply(400, "text/plain", "Invalid value for orderby: " + order);
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject v : select(new JSONArray(dataText("youtube.json", "[]")), null, null)) {
            if (holdsAll(v.optString("title"), words)) found.add(v);
        }
        found.sort(by);
        JSONObject feed = new JSONObject().put("openSearch$totalResults", new JSONObject().put("$t", found.size()));
        for (JSONObject v : found) {
            feed.append("entry", new JSONObject()
                    .put("id", new JSONObject().put("$t", "http://gdata.youtube.com/feeds/api/videos/" + v.optString("id")))
                    .put("published", new JSONObject().put("$t", v.optString("published")))
                    .put("title", new JSONObject().put("$t", v.optString("title")).put("type", "text"))
                    .put("content", new JSONObject().put("$t", v.optString("description")).put("type", "text"))
                    .put("yt$statistics", new JSONObject().put("viewCount", String.valueOf(v.optLong("views"))))
                    .put("gd$rating", new JSONObject().put("average", v.optDouble("rating", 0))));
        }
        return json(200, new JSONObject().put("version", "1.0").put("encoding", "UTF-8").put("feed", feed));
    }

    // Twitter

    private Reply twitter(Request r, String rest) throws Exception {
        // Any Authorization header passes; unlike Twitter, its credentials are never checked.
        if (!r.headers.containsKey("Authorization")) {
            return twitterError(400, 215, "Bad Authentication data");
        }
        JSONObject data = new JSONObject(dataText("twitter.json", "{}"));
        JSONArray users = array(data, "users");
        List<JSONObject> found = new ArrayList<>();
        if (rest.equals("1.1/search/tweets.json")) {
            String[] words = words(r.query("q"));
            for (JSONObject s : select(array(data, "statuses"), null, null)) {
                if (holdsAll(s.optString("text"), words)) found.add(s);
            }
        } else if (rest.equals("1.1/statuses/user_timeline.json")) {
            String name = String.valueOf(r.query("screen_name")).replaceFirst("^@", "");
            if (find(users, "screen_name", name) == null) return twitterError(404, 34, "Sorry, that page does not exist");
            found = select(array(data, "statuses"), "user", name);
        } else {
            return twitterError(404, 34, "Sorry, that page does not exist");
        }
        found.sort(Comparator.comparing((JSONObject s) -> Instant.parse(s.optString("created_at"))).reversed());
        int count = r.query("count") == null ? 15 : Integer.parseInt(r.query("count"));
        JSONArray statuses = new JSONArray();
        long maxId = 0;
        for (JSONObject s : found.subList(0, Math.min(count, found.size()))) {
            JSONObject user = find(users, "screen_name", s.optString("user"));
            user = new JSONObject(user != null ? user.toString() : "{}");
            user.put("id_str", user.optString("id"));
            statuses.put(new JSONObject().put("id", s.optLong("id")).put("id_str", s.optString("id"))
                    .put("text", s.optString("text")).put("user", user).put("created_at",
                            TWITTER_DATE.format(Instant.parse(s.optString("created_at")).atZone(ZoneOffset.UTC))));
            maxId = Math.max(maxId, s.optLong("id"));
        }
        if (rest.startsWith("1.1/statuses")) return new Reply(200, "application/json; charset=utf-8", statuses.toString());
        String q = URLEncoder.encode(String.valueOf(r.query("q")), "UTF-8");
        return json(200, new JSONObject().put("statuses", statuses).put("search_metadata", new JSONObject()
                .put("completed_in", 0.001).put("max_id", maxId).put("max_id_str", String.valueOf(maxId))
                .put("query", q).put("refresh_url", "?since_id=" + maxId + "&q=" + q + "&include_entities=1")
                .put("count", count).put("since_id", 0).put("since_id_str", "0")));
    }

    private static Reply twitterError(int status, int code, String message) throws JSONException {
        return json(status, new JSONObject().put("errors",
                new JSONArray().put(new JSONObject().put("message", message).put("code", code))));
    }

    // Helpers

    /** DIR/HOST/PATH for a host name, or null when the path leaves DIR/HOST. */
    private File hostFile(String host, String path) throws IOException {
        if (!host.matches("[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+")) return null;
        File file = new File(dir, host + "/" + URLDecoder.decode(path, "UTF-8")).getCanonicalFile();
        return file.getPath().startsWith(dir.getPath() + File.separator + host + File.separator) ? file : null;
    }

    private Reply fileReply(File file) throws IOException {
        String name = file.getName().toLowerCase(Locale.US);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type;
        switch (ext) {
            case "json": type = "application/json; charset=UTF-8"; break;
            case "xml": case "rss": type = "text/xml; charset=UTF-8"; break;
            case "html": case "htm": type = "text/html; charset=UTF-8"; break;
            case "txt": type = "text/plain; charset=UTF-8"; break;
            case "png": type = "image/png"; break;
            case "jpg": case "jpeg": type = "image/jpeg"; break;
            case "gif": type = "image/gif"; break;
            default: type = "application/octet-stream";
        }
        boolean text = type.contains("charset");
        return text ? new Reply(200, type, text(file)) : new Reply(200, type, Files.readAllBytes(file.toPath()));
    }

    /** A file's text with ${server} replaced by this server's address. */
    private String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${server}", base());
    }

    private String dataText(String name, String missing) throws IOException {
        File file = new File(dir, name);
        return file.isFile() ? text(file) : missing;
    }

    private static JSONArray array(JSONObject data, String key) {
        JSONArray a = data.optJSONArray(key);
        return a != null ? a : new JSONArray();
    }

    /** The records whose key has the value (all records for a null key). */
    private static List<JSONObject> select(JSONArray items, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && (key == null || item.optString(key).equals(value))) out.add(item);
        }
        return out;
    }

    private static JSONObject find(JSONArray items, String key, String value) {
        List<JSONObject> found = select(items, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String[] words(String q) {
        return q == null || q.trim().isEmpty() ? new String[0] : q.trim().toLowerCase(Locale.ROOT).split("\\s+");
    }

    private static boolean holdsAll(String text, String[] words) {
        for (String w : words) {
            if (!text.toLowerCase(Locale.ROOT).contains(w)) return false;
        }
        return true;
    }

    private static int occurrences(String text, String[] words) {
        String lower = text.toLowerCase(Locale.ROOT);
        int n = 0;
        for (String w : words) {
            for (int at = lower.indexOf(w); at >= 0; at = lower.indexOf(w, at + w.length())) n++;
        }
        return n;
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=UTF-8", body.toString());
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "Not found");
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) b.append(String.format("%02x", x & 0xff));
        return b.toString();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            default: return "Internal Server Error";
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** A request: method, path (without the query), query parameters, headers and body. */
    private static class Request {
        final String method;
        final String path;
        final Map<String, String> params;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body;

        Request(String method, String target) throws IOException {
            this.method = method;
            int q = target.indexOf('?');
            path = q < 0 ? target : target.substring(0, q);
            params = parseQuery(q < 0 ? "" : target.substring(q + 1));
        }

        String query(String name) {
            return params.get(name);
        }
    }

    /** An answer: status, headers (Content-Type first) and body. */
    private static class Reply {
        int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.body = body;
            headers.put("Content-Type", type);
        }

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }
}
