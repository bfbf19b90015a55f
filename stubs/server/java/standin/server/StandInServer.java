// The backend's stand-in: the company's logistics server the app talks to can't be had, so this
// small HTTP server on 127.0.0.1 answers the paths the app's gateways call, from the records of
// one seed file plus what the app posts (kept in memory). Replies are in the envelope the app's
// ZysApiUtil reads: HTTP 200 with the data as the whole body, else a status with
// {"errCode": ..., "errMsg": ...}. Every path needs the token login issued (Authorization header)
// unless it is open; a missing or stale token gets 401, an unknown path 404. A file the app uploads
// is kept under the name its upload's reply gives it (a url under files/, or the files/ folder plus
// its "url") and answered to GET files/<name>, with the token like any path (the app's image loader
// sends the common headers); a file never uploaded is 404.
// Run: java standin.server.StandInServer [port (0 = any free port)] [seed file]
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /**
     * Answers one path: the returned object (a JsonElement, String, Map, List or any bean) is the
     * reply's data, null an empty 200.
     */
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String FILES = "files/";

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> openPaths = new HashSet<>();
    private final Map<String, Call.Upload> files = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private Store store;
    private Sessions sessions;
    private AccountPaths account;
    private String baseUrl;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        StandInServer server = new StandInServer();
        server.start(port, seed);
        System.out.println("Stand-in server listening on " + server.baseUrl());
    }

    /**
     * Loads the seed, registers every path and starts answering. Returns the bound port.
     */
    public synchronized int start(int port, String seedPath) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store = new Store(seedPath, baseUrl);
        JsonElement settings = store.value("settings");
        JsonElement minutes = settings != null ? settings.getAsJsonObject().get("tokenMinutes") : null;
        sessions = new Sessions(minutes != null ? minutes.getAsLong() : 720);
        routes.clear();
        openPaths.clear();
        files.clear();
        registerPaths();
        server.createContext("/", this::answer);
        // One thread answers all calls in turn, so paths share the store without locks.
        executor = Executors.newSingleThreadExecutor();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * Each feature adds the class of its paths here, one line each.
     */
    private void registerPaths() {
        account = new AccountPaths(this);
        new MeetingPaths(this);
        new DormitoryPaths(this, new DormitoryManagePaths(this));
        new RepairPaths(this);
        new ServiceOrderPaths(this);
        new AttendancePaths(this);
        new CommutePaths(this);
        new InspectionPaths(this);
        new WebVpnPaths(this);
        new AssetAdminPaths(this, new AssetPaths(this));
        new ApprovalPaths(this);
        new HomePaths(this);
        new MinePaths(this);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /**
     * The handler registered for the path, or null: lets a feature extend a path another one
     * answers.
     */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /**
     * A path that needs the caller's token; call.user is the caller's record.
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /**
     * A path anyone may call, logged in or not.
     */
    public void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        openPaths.add(path);
    }

    public Store store() {
        return store;
    }

    public Sessions sessions() {
        return sessions;
    }

    /**
     * "http://127.0.0.1:port/": the app's base URL for this server.
     */
    public String baseUrl() {
        return baseUrl;
    }

    /**
     * The SMS code last sent to the mobile and not yet used, as the user would read it; null if none.
     */
    public String smsCode(String mobile) {
        return account.smsCode(mobile);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        byte[] raw = null;
        String type = "application/json; charset=utf-8";
        String path = exchange.getRequestURI().getPath();
        try {
            Call call = new Call(exchange);
            path = call.path;
            Handler handler = call.path.startsWith(FILES) ? this::file : routes.get(call.path);
            if (handler == null) {
                throw new ApiError(404, "404", "接口不存在：" + call.path);
            }
            if (!openPaths.contains(call.path)) {
                String userId = sessions.userOf(call.token);
                call.user = userId == null ? null : store.find("users", "userId", userId);
                if (call.user == null) {
                    throw ApiError.unauthorized();
                }
            }
            Object data = handler.handle(call);
            keepUpload(call, data);
            if (data instanceof Call.Upload) {
                Call.Upload file = (Call.Upload) data;
                String named = URLConnection.guessContentTypeFromName(file.fileName);
                type = file.contentType != null ? file.contentType : named != null ? named : "application/octet-stream";
                data = file.content;
            }
            // A byte[] is a file's content, sent as it is.
            raw = data instanceof byte[] ? (byte[]) data : null;
            body = data == null || raw != null ? "" : GSON.toJson(data);
        } catch (ApiError e) {
            status = e.status;
            body = errorBody(e.errCode, e.getMessage());
        } catch (RuntimeException e) {
            // A fault in a path shows in the app's message rather than as a dropped connection.
            status = 500;
            body = errorBody("500", "服务器内部错误：" + e);
            e.printStackTrace();
        }
        System.out.println(exchange.getRequestMethod() + " /" + path + " -> " + status);
        byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Keeps the call's uploaded file under the name its reply gives it: a text that is a url under
     * files/ names it by the rest, or, when it is the files/ folder itself, by the reply's "url".
     */
    private void keepUpload(Call call, Object data) {
        if (call.files.isEmpty() || !(data instanceof JsonObject)) {
            return;
        }
        JsonObject reply = (JsonObject) data;
        String folder = baseUrl + FILES;
        for (String field : reply.keySet()) {
            String text = Store.text(reply, field);
            if (text != null && text.startsWith(folder)) {
                String name = text.length() > folder.length() ? text.substring(folder.length()) : Store.text(reply, "url");
                if (name != null && !name.isEmpty()) {
                    files.put(name, call.files.values().iterator().next());
                }
            }
        }
    }

    private Object file(Call call) throws ApiError {
        Call.Upload file = files.get(call.path.substring(FILES.length()));
        if (file == null) {
            throw new ApiError(404, "404", "文件不存在：" + call.path);
        }
        return file;
    }

    private static String errorBody(String errCode, String errMsg) {
        JsonObject error = new JsonObject();
        error.addProperty("errCode", errCode);
        error.addProperty("errMsg", errMsg);
        return GSON.toJson(error);
    }
}
