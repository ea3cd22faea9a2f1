// Stand-in for the app's HTTP back end (the server behind API/APIConfig.java), which can't be had
// here: a small working server on loopback that keeps the accounts, the organization's catalog and
// the uploads of ../seed.json in memory and serves the media of ../media. Start it in-process with
// start(), or on its own with main() (see the README).
package server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** The folder that holds seed.json and media/, found from the working directory. */
    public static final File HOME = new File(new File("stubs/backend").exists() ? "stubs/backend" : "../stubs/backend");
    static final String API = "/api/v1/";

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final HttpServer http;
    private final String base;
    private final Map<String, Object> organization;
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    @SuppressWarnings("unchecked")
    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String seed = new String(Files.readAllBytes(new File(HOME, "seed.json").toPath()), StandardCharsets.UTF_8);
        Map<String, Object> data = (Map<String, Object>) wholeNumbers(json.fromJson(seed.replace("{base}", base)));
        organization = (Map<String, Object>) data.get("organization");
        users.addAll((List<Map<String, Object>>) data.get("users"));
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, error("Server error"));
            }
        });
    }

    /** Starts a server with the seed data on a free loopback port. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(0);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.http.start();
        System.out.println("Back-end stand-in at " + server.apiUrl());
    }

    /** The base URL the app's API takes, ending in /api/v1/. */
    public String apiUrl() {
        return base + API;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body = read(exchange.getRequestBody());
        if (method.equals("GET") && (path.startsWith("/media/") || path.startsWith("/uploads/") || path.equals("/terms.html"))) {
            serveFile(exchange, path);
            return;
        }
        if (!path.startsWith(API)) {
            send(exchange, 404, error("Not found"));
            return;
        }
        String route = method + " " + path.substring(API.length());
        Map<String, Object> request = body.length > 0 && !route.equals("POST image") ? object(body) : new HashMap<String, Object>();

        // Calls without an Authorization header
        if (route.equals("POST session")) {
            Map<String, Object> user = findUser("email", request.get("email"));
            if (user == null || user.get("password") == null || !user.get("password").equals(request.get("password"))) {
                send(exchange, 401, error("Invalid email or password"));
            } else {
                send(exchange, 201, login(user));
            }
            return;
        } else if (route.equals("POST user/verify")) {
            Map<String, Object> user = findUser("email", request.get("email"));
            if (user == null || !String.valueOf(user.get("verificationCode")).equals(request.get("verificationCode"))) {
                send(exchange, 400, error("Invalid email or verification code"));
            } else {
                send(exchange, 201, login(user));
            }
            return;
        } else if (route.equals("POST password/reset")) {
            Map<String, Object> user = findUser("email", request.get("email"));
            if (user == null) {
                send(exchange, 404, error("No account with that email"));
                return;
            }
            String code = String.format(Locale.US, "%06d", (int) (Math.random() * 1000000));
            resetCodes.put(code, (String) user.get("id"));
            // Stands for the e-mail that carries the code
            System.out.println("Password reset code for " + user(user).get("email") + ": " + code);
            send(exchange, 204, null);
            return;
        } else if (route.equals("POST password/reset/verify")) {
            String userId = resetCodes.remove(String.valueOf(request.get("confirmationCode")));
            if (userId == null || request.get("newPassword") == null) {
                send(exchange, 422, error("Invalid confirmation code"));
            } else {
                findUser("id", userId).put("password", request.get("newPassword"));
                send(exchange, 204, null);
            }
            return;
        }

        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization == null ? null : authorization.replaceFirst("^Bearer ", "");
        Map<String, Object> caller = token == null ? null : findUser("id", sessions.get(token));
        if (caller == null) {
            send(exchange, 401, error("Not signed in"));
            return;
        }
        Matcher userPath = Pattern.compile("(GET|POST|PUT) user/([^/]+)(/\\w+)?").matcher(route);
        if (route.equals("GET users")) {
            List<Object> peers = new ArrayList<>();
            for (Map<String, Object> user : users) {
                if (user.get("companyId").equals(caller.get("companyId"))) peers.add(publicUser(user, false));
            }
            send(exchange, 200, peers);
        } else if (route.equals("GET profile")) {
            send(exchange, 200, publicUser(caller, true));
        } else if (route.equals("GET content/summary")) {
            send(exchange, 200, organization);
        } else if (route.equals("PATCH profile")) {
            for (String field : new String[]{"firstName", "lastName", "title", "imageUrl"}) {
                if (request.get(field) != null) user(caller).put(field, request.get(field));
            }
            send(exchange, 200, publicUser(caller, true));
        } else if (route.equals("PATCH password")) {
            caller.put("password", request.get("newPassword"));
            send(exchange, 204, null);
        } else if (route.equals("POST token")) {
            caller.put("gcmToken", request.get("gcmToken"));
            send(exchange, 200, new HashMap<String, Object>());
        } else if (route.equals("POST onboard")) {
            caller.put("onboardingStatus", "onboarded");
            send(exchange, 200, new HashMap<String, Object>());
        } else if (route.equals("DELETE session")) {
            sessions.remove(String.valueOf(request.get("sessionToken")));
            send(exchange, 200, new HashMap<String, Object>());
        } else if (route.equals("POST image")) {
            uploadImage(exchange, caller, body);
        } else if (userPath.matches()) {
            Map<String, Object> user = findUser("id", userPath.group(2));
            String action = userPath.group(1) + " " + (userPath.group(3) == null ? "" : userPath.group(3));
            if (user == null) {
                send(exchange, 404, error("No such user"));
            } else if (action.equals("GET ")) {
                send(exchange, 200, publicUser(user, true));
            } else if (action.equals("POST /exercise")) {
                Map<String, Object> entry = new LinkedHashMap<>();
                for (String field : new String[]{"exerciseId", "sessionId", "trackId", "categoryId"}) {
                    entry.put(field, request.get(field));
                }
                entry.put("rating", Double.parseDouble(String.valueOf(request.get("rating"))));
                String completedOn = String.valueOf(request.get("completedOn"));
                entry.put("completedOn", completedOn.matches("\\d+") ? now(new Date(Long.parseLong(completedOn))) : completedOn);
                entry.put("checkedOutroQuestions", new ArrayList<>());
                entry.put("_id", newId());
                list(user(user), "history").add(entry);
                send(exchange, 201, entry);
            } else if (action.equals("POST /sticker")) {
                String date = now(new Date());
                String id = newId();
                Map<String, Object> received = new LinkedHashMap<>();
                received.put("_id", id);
                received.put("stickerId", request.get("stickerId"));
                received.put("message", request.get("message"));
                received.put("date", date);
                received.put("givenBy", caller.get("id"));
                list(user(user), "stickers").add(received);
                Map<String, Object> sent = new LinkedHashMap<>();
                sent.put("_id", id);
                sent.put("stickerId", request.get("stickerId"));
                sent.put("sentTo", user.get("id"));
                sent.put("message", request.get("message"));
                sent.put("date", date);
                list(user(caller), "sentStickers").add(sent);
                send(exchange, 204, null);
            } else if (action.equals("PUT /favorites")) {
                Object favorites = request.get("favorites");
                user(user).put("favorites", favorites == null ? new ArrayList<>() : favorites);
                send(exchange, 200, user(user).get("favorites"));
            } else {
                send(exchange, 404, error("Not found"));
            }
        } else {
            send(exchange, 404, error("Not found"));
        }
    }

    private Map<String, Object> login(Map<String, Object> user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, (String) user.get("id"));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("companyId", user.get("companyId"));
        response.put("accessLevel", user.get("accessLevel"));
        response.put("userId", user.get("id"));
        response.put("sessionToken", token);
        response.put("onboardingDate", user.get("onboardingDate"));
        response.put("onboardingStatus", user.get("onboardingStatus"));
        return response;
    }

    /**
     * An account as the app reads it, without password or codes. With expand, received stickers
     * name their giver by id and profile (GET profile, GET user); else by id alone (GET users).
     */
    private Map<String, Object> publicUser(Map<String, Object> user, boolean expand) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String field : new String[]{"id", "companyId", "accessLevel", "onboardingStatus", "onboardingDate"}) {
            result.put(field, user.get(field));
        }
        Map<String, Object> profile = new LinkedHashMap<>(user(user));
        for (String list : new String[]{"history", "favorites", "sentStickers", "stickers"}) {
            list(profile, list);
        }
        if (expand) {
            List<Object> stickers = new ArrayList<>();
            for (Object item : list(profile, "stickers")) {
                Map<String, Object> sticker = new LinkedHashMap<>((Map<String, Object>) item);
                Map<String, Object> giver = findUser("id", sticker.get("givenBy"));
                Map<String, Object> givenBy = new LinkedHashMap<>();
                givenBy.put("id", sticker.get("givenBy"));
                givenBy.put("profile", giver == null ? new HashMap<>() : profileOnly(giver));
                sticker.put("givenBy", givenBy);
                stickers.add(sticker);
            }
            profile.put("stickers", stickers);
        }
        result.put("profile", profile);
        return result;
    }

    private Map<String, Object> profileOnly(Map<String, Object> user) {
        Map<String, Object> profile = new LinkedHashMap<>();
        for (String field : new String[]{"email", "title", "firstName", "lastName", "username", "imageUrl"}) {
            profile.put(field, user(user).get(field));
        }
        return profile;
    }

    private void uploadImage(HttpExchange exchange, Map<String, Object> caller, byte[] body) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int header = boundary.find() ? text.indexOf("name=\"image\"") : -1;
        if (header < 0) {
            send(exchange, 400, error("No image part"));
            return;
        }
        int start = text.indexOf("\r\n\r\n", header) + 4;
        int end = text.indexOf("\r\n--" + boundary.group(1), start);
        String id = newId();
        Matcher filename = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(text.substring(header, start));
        String name = id + (filename.find() && filename.group(1) != null ? filename.group(1) : "");
        byte[] image = new byte[end - start];
        System.arraycopy(body, start, image, 0, image.length);
        uploads.put(name, image);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("imageURL", base + "/uploads/" + name);
        response.put("dateCreated", now(new Date()));
        response.put("companyId", caller.get("companyId"));
        response.put("userId", caller.get("id"));
        response.put("id", id);
        response.put("awsId", name);
        send(exchange, 201, response);
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] content = null;
        if (path.startsWith("/uploads/")) {
            content = uploads.get(path.substring("/uploads/".length()));
        } else {
            File file = new File(HOME, path.equals("/terms.html") ? "terms.html" : path);
            if (file.isFile() && !path.contains("..")) content = Files.readAllBytes(file.toPath());
        }
        if (content == null) {
            send(exchange, 404, error("Not found"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html" : path.endsWith(".png") ? "image/png"
                : path.endsWith(".wav") ? "audio/wav" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        exchange.sendResponseHeaders(200, content.length);
        exchange.getResponseBody().write(content);
        exchange.close();
    }

    private void send(HttpExchange exchange, int code, Object body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = json.toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }

    private Map<String, Object> findUser(String field, Object value) {
        for (Map<String, Object> user : users) {
            Object own = field.equals("email") ? user(user).get("email") : user.get(field);
            if (value != null && (field.equals("email") ? value.toString().equalsIgnoreCase(String.valueOf(own)) : value.equals(own))) {
                return user;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(Map<String, Object> user) {
        return (Map<String, Object>) user.get("profile");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> map, String key) {
        if (!(map.get(key) instanceof List)) map.put(key, new ArrayList<>());
        return (List<Object>) map.get(key);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> object(byte[] body) throws IOException {
        Object value = json.fromJson(new String(body, StandardCharsets.UTF_8));
        return value instanceof Map ? (Map<String, Object>) wholeNumbers(value) : new HashMap<String, Object>();
    }

    /** JSON numbers come back as doubles; whole ones are kept as longs, so they are sent back as 1, not 1.0. */
    @SuppressWarnings("unchecked")
    private static Object wholeNumbers(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return ((Double) value).longValue();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) entry.setValue(wholeNumbers(entry.getValue()));
        } else if (value instanceof List) {
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) list.set(i, wholeNumbers(list.get(i)));
        }
        return value;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> error = new HashMap<>();
        error.put("message", message);
        return error;
    }

    private static String now(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
