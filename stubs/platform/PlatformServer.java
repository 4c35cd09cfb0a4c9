package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform server, which can't be had: accounts, billing, updates, reports and
 * notices, kept in memory. Started in-process by tests and the example at the "server" address of
 * src/main/assets/xyconfig.properties.
 */
public class PlatformServer {
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final Map<String, String> lastInit = new HashMap<>();
    public final List<JSONObject> notices = new ArrayList<>();
    public final ConcurrentLinkedQueue<String> pluginMessages = new ConcurrentLinkedQueue<>();
    public String qrBoxUrl = "";
    public int newestVersion;
    private final Map<String, Integer> accounts = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final List<String> paidOrders = new ArrayList<>();
    private HttpServer server;

    public static PlatformServer start() throws Exception {
        Properties config = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/xyconfig.properties")) {
            config.load(in);
        }
        URI uri = URI.create(config.getProperty("server"));
        PlatformServer platform = new PlatformServer();
        platform.server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        platform.server.createContext("/", platform::handle);
        platform.server.start();
        return platform;
    }

    public void stop() {
        server.stop(0);
    }

    /** The test's own call: from now on this order counts as paid. */
    public synchronized void setPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public synchronized void addNotice(int id, String title, String content, String iconUrl, String startTime) {
        notices.add(new JSONObject(Map.of("id", id, "messageTitle", title, "messageContent", content,
                "messageHtmlContent", "<b>" + content + "</b>", "messageIconUrl", iconUrl, "startTime", startTime, "isRead", 0)));
    }

    public synchronized int isRead(int id) {
        for (JSONObject notice : notices) {
            if (notice.optInt("id") == id) {
                return notice.optInt("isRead");
            }
        }
        return -1;
    }

    private void handle(HttpExchange exchange) {
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            JSONObject answer;
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), form);
            }
            byte[] body = answer.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws Exception {
        JSONObject answer = new JSONObject();
        switch (path) {
            case "/update":
                newestVersion = Math.max(newestVersion, Integer.parseInt(form.getOrDefault("versionCode", "0")));
                return answer.put("versionCode", newestVersion);
            case "/init":
                lastInit.clear();
                lastInit.putAll(form);
                boolean sent = form.containsKey("channel") && form.containsKey("packageName");
                return answer.put("code", sent ? 0 : 1).put("message", sent ? "ok" : "channel and packageName are needed");
            case "/login":
                String deviceId = form.get("deviceId");
                if (deviceId == null) {
                    return answer.put("code", 1).put("message", "no deviceId");
                }
                int account = accounts.computeIfAbsent(deviceId, d -> accounts.size() + 1);
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                return answer.put("code", 0).put("message", "ok").put("loginType", 1).put("userName", "player" + account)
                        .put("accessToken", token).put("vMacNum", 1).put("uuidInt", account);
            case "/pay":
                String orderId = form.get("orderId");
                if (!tokens.contains(form.get("accessToken")) || orderId == null) {
                    return answer.put("status", 2).put("message", "unknown account or no orderId");
                }
                boolean paid = paidOrders.contains(orderId);
                return answer.put("status", paid ? 0 : 1).put("message", paid ? orderId : "unpaid");
            case "/report":
                events.add(form.get("event") + "=" + form.get("value"));
                String message = pluginMessages.poll();
                return answer.put("code", 0).put("message", message == null ? "" : message);
            case "/notice/list":
                int page = Integer.parseInt(form.getOrDefault("page", "0"));
                int size = Integer.parseInt(form.getOrDefault("size", "10"));
                JSONArray list = new JSONArray();
                for (int i = page * size; i < Math.min(notices.size(), (page + 1) * size); i++) {
                    list.put(notices.get(i));
                }
                return answer.put("qrBoxUrl", qrBoxUrl).put("list", list);
            case "/notice/report":
                for (JSONObject notice : notices) {
                    if (notice.optString("id").equals(form.get("id"))) {
                        notice.put("isRead", 1);
                        return answer.put("code", 0);
                    }
                }
                return answer.put("code", 1);
            default:
                return answer.put("code", 404).put("message", "unknown path " + path);
        }
    }
}
