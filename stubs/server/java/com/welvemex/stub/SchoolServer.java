/*
 * STAND-IN: a small replacement for the school's server, which this machine cannot reach. It is
 * not the real server: it serves the app's calls from an in-memory store loaded from
 * stubs/server/school.json, on a free loopback port, and the files under stubs/server/files/.
 */
package com.welvemex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

public class SchoolServer {
    /** One call of the app: the request body and the signed-in user that the token names. */
    interface Call {
        JsonObject answer(JsonObject body, JsonObject user);
    }

    private static final Path HOME = Paths.get("stubs", "server");

    private final HttpServer http;
    private final JsonObject store;
    /** Files the app uploads, kept for this server's run only. */
    private final Path uploads = Files.createTempDirectory("school-uploads");
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Call> calls = new HashMap<>();

    private SchoolServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(HOME.resolve("school.json"))) {
            store = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        on("login", (body, user) -> login(body));
        NoticeCalls.register(this);
        HomeworkCalls.register(this);
        TimetableCalls.register(this);
        StudentCalls.register(this);
        PerformanceCalls.register(this);
        NotificationCalls.register(this);
        SettingsCalls.register(this);
    }

    /** Serves the app's call api/name. */
    void on(String name, Call call) {
        calls.put(name, call);
    }

    /** A table of the store, e.g. "Students"; a new one is empty. */
    JsonArray table(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    /** The record of the table whose field key has the value (compared as text), or null. */
    JsonObject find(String table, String key, Object value) {
        for (JsonElement row : table(table)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(String.valueOf(value))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Starts a server with a fresh store on a free loopback port. */
    public static SchoolServer start() throws IOException {
        SchoolServer server = new SchoolServer();
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() throws IOException {
        http.stop(0);
        try (Stream<Path> files = Files.walk(uploads)) {
            for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(file);
            }
        }
    }

    /** The password of a user of school.json, for a sign-in by user name. */
    public String passwordOf(String userName) {
        JsonObject user = findUser(userName);
        return user == null ? null : user.get("Password").getAsString();
    }

    private JsonObject findUser(String userName) {
        return find("Users", "UserName", userName);
    }

    private JsonObject login(JsonObject body) {
        JsonObject user = findUser(body.get("UserName").getAsString());
        if (user == null || !user.get("Password").getAsString().equals(body.get("Password").getAsString())) {
            return fail("Invalid user name or password.");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        JsonObject answer = success();
        answer.addProperty("Token", token);
        JsonObject fields = user.deepCopy();
        fields.remove("Password");
        answer.add("User", fields);
        return answer;
    }

    /** The served file at the path (e.g. "NoticeImages/WMX01/a.png"), uploaded or from stubs/server/files, or null. */
    Path file(String path) {
        for (Path root : new Path[]{uploads, HOME.resolve("files")}) {
            Path file = root.resolve(path).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                return file;
            }
        }
        return null;
    }

    /** Keeps an uploaded file (its Data in base64) as folder/SchoolCode/name, served from then on. */
    void storeFile(String folder, JsonObject user, String name, JsonObject file) throws IOException {
        Path target = uploads.resolve(folder).resolve(user.get("SchoolCode").getAsString()).resolve(name);
        Files.createDirectories(target.getParent());
        Files.write(target, Base64.getDecoder().decode(file.get("Data").getAsString()));
    }

    /** The records of a table. */
    List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        table(table).forEach(row -> rows.add(row.getAsJsonObject()));
        return rows;
    }

    /** The records of the table whose field has the value, compared as text. */
    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (text(row, key).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** One more than the largest number the records hold under the key (1 for none). */
    static int nextId(JsonArray records, String key) {
        int max = 0;
        for (JsonElement record : records) {
            max = Math.max(max, num(record.getAsJsonObject(), key));
        }
        return max + 1;
    }

    /** The field as text, "" when absent or null. */
    static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The field as a number (numbers may come as text), 0 when absent or empty. */
    static int num(JsonObject record, String key) {
        String value = text(record, key);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** Whether the record has the field with the value the request sent under the same key, as text. */
    static boolean same(JsonObject record, String key, JsonObject body) {
        return record.has(key) && text(record, key).equals(text(body, key));
    }

    /** A Success answer that carries the value under the key. */
    static JsonObject answer(String key, JsonElement value) {
        JsonObject answer = success();
        answer.add(key, value);
        return answer;
    }

    /** A Success answer that carries the records under the key. */
    static JsonObject answer(String key, List<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return answer(key, array);
    }

    static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Success");
        answer.addProperty("Message", "Success");
        return answer;
    }

    static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Fail");
        answer.addProperty("Message", message);
        return answer;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (exchange.getRequestMethod().equals("GET")) {
            Path file = file(path);
            send(exchange, file != null ? 200 : 404, file != null ? Files.readAllBytes(file) : new byte[0]);
            return;
        }
        Call call = path.startsWith("api/") ? calls.get(path.substring(4)) : null;
        JsonObject body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject user = sessions.get(exchange.getRequestHeaders().getFirst("Authorization"));
        JsonObject answer;
        if (call == null) {
            answer = fail("Unknown call " + path);
        } else if (user == null && !path.equals("api/login") && !path.equals("api/downloadFile")) {
            answer = fail("Session expired. Please sign in again.");
        } else {
            answer = call.answer(body, user);
        }
        send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
