// Stand-in for the Facebook Graph API at graph.facebook.com: a small local server (HTTPS on
// port 443, HTTP on port 80 of the loopback address that the hosts file gives the name) that answers the requests the app makes from a seed file
// of users, access tokens, home feeds, posts, statuses, comments, likes and image files. Like
// state changes with the requests. The host name reaches it through a JVM hosts file
// (-Djdk.net.hosts.file) and its certificate through the trust store; see the pom.
package graph;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphServer {

    /** System property: path of the PKCS12 key store holding the graph.facebook.com key. */
    public static final String KEYSTORE = "graph.keystore";
    /** System property: password of that key store. */
    public static final String STOREPASS = "graph.storepass";
    /** System property: path of seed.json (images are read from images/ beside it). */
    public static final String SEED = "graph.seed";

    private static final String HOST = "graph.facebook.com";
    private static final int DEFAULT_LIMIT = 25;

    /** The fields a post or status may be asked for besides its comments and likes. */
    private static final List<String> POST_FIELDS = Arrays.asList("id", "from", "to", "message",
            "story", "description", "type", "status_type", "picture", "source", "link", "name",
            "created_time", "updated_time", "place");
    /** The user fields a request without a token may ask for. */
    private static final List<String> PUBLIC_USER_FIELDS = Arrays.asList("id", "name",
            "first_name", "last_name", "cover");

    private final Object lock = new Object();
    private final File imageDir;
    private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** Posts and statuses by id. */
    private final Map<String, JSONObject> objects = new HashMap<String, JSONObject>();
    /** Per user: post ids of the home feed, newest first. */
    private final Map<String, List<String>> home = new HashMap<String, List<String>>();
    /** Per user: status ids, newest first. */
    private final Map<String, List<String>> statuses = new HashMap<String, List<String>>();
    /** Per object id: comments, oldest first. */
    private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
    /** Per object id: ids of the users who like it. */
    private final Map<String, List<String>> likes = new HashMap<String, List<String>>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private ExecutorService executor;
    private HttpsServer httpsServer;
    private HttpServer httpServer;

    private GraphServer(File seedFile) throws IOException, JSONException {
        imageDir = new File(seedFile.getAbsoluteFile().getParentFile(), "images");
        JSONObject seed = new JSONObject(
                new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));

        JSONArray userArray = seed.getJSONArray("users");
        for (int i = 0; i < userArray.length(); i++) {
            JSONObject user = userArray.getJSONObject(i);
            users.put(user.getString("id"), user);
        }
        JSONObject tokenObject = seed.getJSONObject("tokens");
        for (String token : keys(tokenObject)) {
            tokens.put(token, tokenObject.getString(token));
        }
        JSONArray postArray = seed.getJSONArray("posts");
        for (int i = 0; i < postArray.length(); i++) {
            JSONObject post = postArray.getJSONObject(i);
            objects.put(post.getString("id"), post);
        }
        JSONObject homeObject = seed.getJSONObject("home");
        for (String userId : keys(homeObject)) {
            home.put(userId, strings(homeObject.getJSONArray(userId)));
        }
        JSONObject statusObject = seed.getJSONObject("statuses");
        for (String userId : keys(statusObject)) {
            JSONArray array = statusObject.getJSONArray(userId);
            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject status = array.getJSONObject(i);
                objects.put(status.getString("id"), status);
                ids.add(status.getString("id"));
            }
            statuses.put(userId, ids);
        }
        JSONObject commentObject = seed.getJSONObject("comments");
        for (String id : keys(commentObject)) {
            JSONArray array = commentObject.getJSONArray(id);
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
            comments.put(id, list);
        }
        JSONObject likeObject = seed.getJSONObject("likes");
        for (String id : keys(likeObject)) {
            likes.put(id, strings(likeObject.getJSONArray(id)));
        }
    }

    /**
     * Loads the seed named by graph.seed and serves it on port 443 (HTTPS, with the key in
     * graph.keystore / graph.storepass) and port 80 (HTTP) of the address graph.facebook.com
     * resolves to (stubs/graph/hosts: 127.0.0.1).
     */
    public static GraphServer start() throws Exception {
        GraphServer server = new GraphServer(new File(property(SEED)));
        server.open(property(KEYSTORE), property(STOREPASS));
        return server;
    }

    private static String property(String name) {
        String value = System.getProperty(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalStateException("System property " + name + " is not set");
        }
        return value;
    }

    private void open(String keystore, String storepass) throws Exception {
        char[] password = storepass.toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystore);
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagers =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "graph-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                GraphServer.this.handle(exchange);
            }
        };
        InetAddress loopback = InetAddress.getByName("graph.facebook.com");
        try {
            httpsServer = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            httpsServer.createContext("/", handler);
            httpsServer.setExecutor(executor);
            httpsServer.start();

            httpServer = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
            httpServer.createContext("/", handler);
            httpServer.setExecutor(executor);
            httpServer.start();
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    /**
     * Stops both servers at once.
     */
    public void stop() {
        if (httpsServer != null) {
            httpsServer.stop(0);
            httpsServer = null;
        }
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Stores the post (it needs an "id") and puts it first, as the newest, in the user's home feed.
     */
    public void addHomePost(String userId, JSONObject post) {
        synchronized (lock) {
            String id = post.optString("id", "");
            if (id.isEmpty()) {
                throw new IllegalArgumentException("The post has no id");
            }
            try {
                objects.put(id, new JSONObject(post.toString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            List<String> feed = home.get(userId);
            if (feed == null) {
                feed = new ArrayList<String>();
                home.put(userId, feed);
            }
            feed.remove(id);
            feed.add(0, id);
        }
    }

    /**
     * Each request received, in order, as "METHOD /path?query" (query as sent). The list is
     * synchronized and live: synchronize on it to iterate while requests may arrive.
     */
    public List<String> requests() {
        return requests;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String rawPath = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        requests.add(method + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery));

        Response response;
        try {
            // Parameters come only from the URL query, so form fields in a POST body and a token
            // sent in an Authorization header are ignored in this stub; the Graph API accepts
            // both.
            Map<String, String> params = parseForm(rawQuery);
            List<String> segments = new ArrayList<String>();
            for (String segment : exchange.getRequestURI().getPath().split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
            synchronized (lock) {
                response = route(method, segments, params);
            }
        } catch (Exception e) {
            response = error(500, "Internal error: " + e, "GraphMethodException", 1);
        }

        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response.body);
        out.close();
    }

    private Response route(String method, List<String> segments, Map<String, String> params)
            throws Exception {
        if (segments.size() == 2 && segments.get(0).equals("images")) {
            return "GET".equals(method) ? image(segments.get(1)) : unknownPath(segments);
        }
        String token = params.get("access_token");
        String viewer = null;
        if (token != null) {
            viewer = tokens.get(token);
            if (viewer == null) {
                return invalidToken();
            }
        }
        // Paths of more than two segments are rejected, so a version prefix before the id gives an
        // unknown-path error here, while the Graph API accepts versioned paths.
        if (segments.isEmpty() || segments.size() > 2) {
            return unknownPath(segments);
        }
        String id = segments.get(0);
        if (id.equals("me")) {
            // /me without a token answers code 190 here; the Graph API answers code 2500, saying
            // an active access token is needed to query the current user.
            if (viewer == null) {
                return invalidToken();
            }
            id = viewer;
        }
        if (segments.size() == 1) {
            return "GET".equals(method) ? object(id, viewer, params) : unknownPath(segments);
        }
        String edge = segments.get(1);
        if (edge.equals("picture") && "GET".equals(method)) {
            return picture(id);
        }
        // Edges other than picture get code 190 here when no token is given, where the Graph API
        // reports the missing token with code 104.
        if (viewer == null) {
            return invalidToken();
        }
        if (edge.equals("home") && "GET".equals(method)) {
            return home(segments.get(0), id, viewer, token, params);
        }
        if (edge.equals("statuses") && "GET".equals(method)) {
            return statuses(segments.get(0), id, viewer, token, params);
        }
        if (edge.equals("comments") && "GET".equals(method)) {
            return comments(id);
        }
        if (edge.equals("likes")) {
            return likes(method, id, viewer);
        }
        return unknownPath(segments);
    }

    // ---- Endpoints ----

    private Response object(String id, String viewer, Map<String, String> params)
            throws JSONException {
        List<Field> fields = parseFields(params.get("fields"));
        JSONObject user = users.get(id);
        if (user != null) {
            if (fields == null) {
                fields = parseFields(viewer == null
                        ? "id,name,first_name,last_name" : "id,name,first_name,last_name,location");
            }
            JSONObject result = new JSONObject();
            result.put("id", id);
            for (Field field : fields) {
                if (viewer == null && !PUBLIC_USER_FIELDS.contains(field.name)) {
                    return invalidToken();
                }
                if (field.name.equals("id")) {
                    continue;
                } else if (field.name.equals("name") || field.name.equals("first_name")
                        || field.name.equals("last_name")) {
                    result.put(field.name, user.optString(field.name));
                } else if (field.name.equals("location")) {
                    if (user.has("city")) {
                        // The location carries only a name here; in the Graph API it is a page
                        // reference with an id as well.
                        result.put("location", new JSONObject().put("name", user.getString("city")));
                    }
                } else if (field.name.equals("cover")) {
                    if (user.has("cover")) {
                        // The cover carries only source here; the Graph API's cover also has an id
                        // and offset fields.
                        result.put("cover",
                                new JSONObject().put("source", imageUrl(user.getString("cover"))));
                    }
                } else {
                    return noSuchField(field.name);
                }
            }
            return json(200, result);
        }

        if (viewer == null) {
            return invalidToken();
        }
        String canonical = resolve(id);
        if (canonical == null) {
            return notFound(id);
        }
        JSONObject result = render(id, canonical, fields, viewer);
        return result == null ? noSuchField(firstUnknownField(fields)) : json(200, result);
    }

    private Response picture(String id) throws IOException {
        JSONObject user = users.get(id);
        if (user == null || !user.has("picture")) {
            return notFound(id);
        }
        // The image bytes are sent directly with status 200, and type, width, height and redirect
        // parameters are ignored; the Graph API's picture edge redirects to the image unless
        // redirect=false is given.
        return image(user.optString("picture"));
    }

    private Response image(String name) throws IOException {
        File file = new File(imageDir, name);
        if (name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            return notFound("images/" + name);
        }
        String type = name.endsWith(".png") ? "image/png"
                : (name.endsWith(".jpg") || name.endsWith(".jpeg")) ? "image/jpeg"
                : "application/octet-stream";
        return new Response(200, type, Files.readAllBytes(file.toPath()));
    }

    private Response home(String asked, String userId, String viewer, String token,
            Map<String, String> params) throws JSONException {
        if (!users.containsKey(userId)) {
            return notFound(userId);
        }
        if (!userId.equals(viewer)) {
            return error(400, "(#200) Requires the access token of user " + userId,
                    "OAuthException", 200);
        }
        List<String> ids = home.get(userId);
        return feed(asked + "/home", ids == null ? new ArrayList<String>() : ids, viewer, token,
                params);
    }

    private Response statuses(String asked, String userId, String viewer, String token,
            Map<String, String> params) throws JSONException {
        if (!users.containsKey(userId)) {
            return notFound(userId);
        }
        List<String> ids = statuses.get(userId);
        return feed(asked + "/statuses", ids == null ? new ArrayList<String>() : ids, viewer,
                token, params);
    }

    /**
     * One page of a feed: limit and offset from the request, each entry rendered with the asked
     * fields, paging.next on a non-empty page.
     */
    private Response feed(String path, List<String> ids, String viewer, String token,
            Map<String, String> params) throws JSONException {
        int limit;
        int offset;
        try {
            limit = intParam(params, "limit", DEFAULT_LIMIT);
            offset = intParam(params, "offset", 0);
        } catch (NumberFormatException e) {
            return error(400, "(#100) Invalid limit or offset", "OAuthException", 100);
        }
        List<Field> fields = parseFields(params.get("fields"));
        JSONArray data = new JSONArray();
        for (int i = offset; i < ids.size() && i < offset + limit; i++) {
            String id = ids.get(i);
            String canonical = resolve(id);
            if (canonical == null) {
                continue;
            }
            JSONObject entry = render(id, canonical, fields, viewer);
            if (entry == null) {
                return noSuchField(firstUnknownField(fields));
            }
            data.put(entry);
        }
        JSONObject result = new JSONObject();
        result.put("data", data);
        if (data.length() > 0) {
            // Only a next link is given, built from limit and offset, and only while the page is
            // non-empty; Graph API feed paging also gives a previous link and pages by time or
            // cursors.
            String next = "https://" + HOST + "/" + path + "?access_token=" + encode(token);
            if (params.containsKey("fields")) {
                next += "&fields=" + params.get("fields").replace(" ", "%20");
            }
            next += "&limit=" + limit + "&offset=" + (offset + limit);
            result.put("paging", new JSONObject().put("next", next));
        }
        return json(200, result);
    }

    private Response comments(String id) throws JSONException {
        String canonical = resolve(id);
        if (canonical == null) {
            return notFound(id);
        }
        List<JSONObject> list = comments.get(canonical);
        List<Object> items = new ArrayList<Object>();
        if (list != null) {
            items.addAll(list);
        }
        // All comments come in one answer with no paging, limit or summary, unlike the Graph API's
        // comments edge.
        return list(items);
    }

    private Response likes(String method, String id, String viewer) throws JSONException {
        String canonical = resolve(id);
        if (canonical == null) {
            return notFound(id);
        }
        List<String> likers = likes.get(canonical);
        if (likers == null) {
            likers = new ArrayList<String>();
            likes.put(canonical, likers);
        }
        if ("POST".equals(method)) {
            if (!likers.contains(viewer)) {
                likers.add(viewer);
            }
            return json(200, new JSONObject().put("success", true));
        }
        if ("DELETE".equals(method)) {
            likers.remove(viewer);
            return json(200, new JSONObject().put("success", true));
        }
        if (!"GET".equals(method)) {
            return error(400, "Unsupported " + method + " request.", "GraphMethodException", 100);
        }
        List<Object> items = new ArrayList<Object>();
        for (String userId : likers) {
            items.add(userRef(userId));
        }
        return list(items);
    }

    /**
     * A plain list answer {"data":[...]}.
     */
    private static Response list(List<Object> items) throws JSONException {
        return json(200, new JSONObject().put("data", new JSONArray(items)));
    }

    // ---- Objects ----

    /**
     * The stored id of a post or status: the id itself, or for "{userId}_{statusId}" the status
     * of that user. Null if unknown.
     */
    private String resolve(String id) {
        if (objects.containsKey(id)) {
            return id;
        }
        int underscore = id.indexOf('_');
        if (underscore > 0) {
            List<String> ids = statuses.get(id.substring(0, underscore));
            String statusId = id.substring(underscore + 1);
            if (ids != null && ids.contains(statusId)) {
                return statusId;
            }
        }
        return null;
    }

    /**
     * The object as asked for: all of it without fields, else id plus the fields (comments and
     * likes computed). The id is given in the form it was asked by. Null for an unknown field.
     */
    private JSONObject render(String id, String canonical, List<Field> fields, String viewer)
            throws JSONException {
        JSONObject stored = objects.get(canonical);
        JSONObject result = new JSONObject();
        result.put("id", id);
        if (fields == null) {
            for (String key : keys(stored)) {
                if (!key.equals("id")) {
                    result.put(key, stored.get(key));
                }
            }
            return result;
        }
        for (Field field : fields) {
            if (field.name.equals("comments")) {
                List<JSONObject> list = comments.get(canonical);
                List<Object> items = new ArrayList<Object>();
                if (list != null) {
                    items.addAll(list);
                }
                result.put("comments", connection(items, field, null));
            } else if (field.name.equals("likes")) {
                List<String> likers = likes.get(canonical);
                List<Object> items = new ArrayList<Object>();
                if (likers != null) {
                    for (String userId : likers) {
                        items.add(userRef(userId));
                    }
                }
                Boolean hasLiked = likers != null && likers.contains(viewer);
                result.put("likes", connection(items, field, hasLiked));
            } else if (POST_FIELDS.contains(field.name)) {
                if (!field.name.equals("id") && stored.has(field.name)) {
                    result.put(field.name, stored.get(field.name));
                }
            } else {
                return null;
            }
        }
        return result;
    }

    /**
     * {"data":[at most the limit], "summary":{"total_count":n (, "has_liked":b)}} with the summary
     * only when asked for.
     */
    private JSONObject connection(List<Object> items, Field field, Boolean hasLiked)
            throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < items.size() && i < field.limit; i++) {
            data.put(items.get(i));
        }
        // No paging object is added to the nested connection, unlike the Graph API, which also
        // pages comments and likes inside a post.
        JSONObject result = new JSONObject().put("data", data);
        if (field.summary) {
            // The summary has only total_count and, for likes, has_liked; the Graph API's
            // summaries add fields such as can_like, can_comment or order.
            JSONObject summary = new JSONObject().put("total_count", items.size());
            if (hasLiked != null) {
                summary.put("has_liked", hasLiked.booleanValue());
            }
            result.put("summary", summary);
        }
        return result;
    }

    private JSONObject userRef(String userId) throws JSONException {
        JSONObject user = users.get(userId);
        return new JSONObject().put("id", userId)
                .put("name", user == null ? "" : user.optString("name"));
    }

    private static String imageUrl(String file) {
        return "http://" + HOST + "/images/" + file;
    }

    // ---- Fields ----

    private static final Pattern MODIFIER = Pattern.compile("\\.(\\w+)\\(([^)]*)\\)");

    private static class Field {
        String name;
        int limit = DEFAULT_LIMIT;
        boolean summary;
    }

    /**
     * "comments.limit(1).summary(true),likes" into fields; null for no fields parameter.
     */
    private static List<Field> parseFields(String value) {
        if (value == null) {
            return null;
        }
        List<Field> fields = new ArrayList<Field>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i <= value.length(); i++) {
            char c = i < value.length() ? value.charAt(i) : ',';
            if (c == '(' || c == '{') {
                depth++;
            } else if (c == ')' || c == '}') {
                depth--;
            } else if (c == ',' && depth <= 0) {
                String part = value.substring(start, i).trim();
                start = i + 1;
                if (part.isEmpty()) {
                    continue;
                }
                Field field = new Field();
                int end = part.length();
                for (int j = 0; j < part.length(); j++) {
                    // In the Graph API a '{' starts a nested field selection; here everything from
                    // it on is dropped, so likes{name} acts as plain likes.
                    if (part.charAt(j) == '.' || part.charAt(j) == '{') {
                        end = j;
                        break;
                    }
                }
                field.name = part.substring(0, end);
                Matcher matcher = MODIFIER.matcher(part.substring(end));
                // Only limit and summary are read here; other modifiers such as order or filter
                // are silently ignored, whereas the Graph API applies them.
                while (matcher.find()) {
                    if (matcher.group(1).equals("limit")) {
                        try {
                            field.limit = Integer.parseInt(matcher.group(2).trim());
                        } catch (NumberFormatException e) {
                            field.limit = DEFAULT_LIMIT;
                        }
                    } else if (matcher.group(1).equals("summary")) {
                        field.summary = matcher.group(2).trim().equals("true")
                                || matcher.group(2).trim().equals("1");
                    }
                }
                fields.add(field);
            }
        }
        return fields;
    }

    private static String firstUnknownField(List<Field> fields) {
        for (Field field : fields) {
            if (!field.name.equals("comments") && !field.name.equals("likes")
                    && !POST_FIELDS.contains(field.name)) {
                return field.name;
            }
        }
        return "";
    }

    // ---- Answers ----

    private static class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static Response json(int status, JSONObject body) {
        return new Response(status, "application/json; charset=UTF-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Response error(int status, String message, String type, int code) {
        try {
            JSONObject error = new JSONObject().put("message", message).put("type", type)
                    .put("code", code);
            return json(status, new JSONObject().put("error", error));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Response invalidToken() {
        return error(400, "Invalid OAuth access token.", "OAuthException", 190);
    }

    private static Response notFound(String id) {
        return error(404, "Unsupported get request. Object with ID '" + id + "' does not exist.",
                "GraphMethodException", 100);
    }

    private static Response noSuchField(String name) {
        return error(400, "(#100) Tried accessing nonexisting field (" + name + ")",
                "OAuthException", 100);
    }

    private static Response unknownPath(List<String> segments) {
        StringBuilder path = new StringBuilder();
        for (String segment : segments) {
            path.append('/').append(segment);
        }
        return error(400, "Unknown path components: " + path, "OAuthException", 2500);
    }

    // ---- Helpers ----

    private static int intParam(Map<String, String> params, String name, int fallback) {
        String value = params.get(name);
        if (value == null) {
            return fallback;
        }
        int number = Integer.parseInt(value.trim());
        if (number < 0) {
            throw new NumberFormatException(name + " < 0");
        }
        return number;
    }

    private static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<String>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        return keys;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
