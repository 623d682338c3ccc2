/*
 * Stand-in for the signage management server, not part of the app. The real server commands the
 * terminals and can't be had here, so this small HTTP server answers the app's calls from a data
 * folder and keeps what the terminals send in it. It is reached through the JVM's HTTP proxy
 * setting (http.proxyHost/http.proxyPort), so the app's own URLs stay as they are.
 *
 * Data folder:
 *   terminals.json              {"registered":[uuid..],"deleted":[uuid..]}
 *   schedules.json              the schedule list (ScheduleInfoRPTO) every registered terminal gets
 *   programs/<scheduleId>.json  the program (ProgramInfoRPTP) of a schedule
 *   weather/<location>.json     the weather API's answer for that location
 *   upgrade.json                the version that the update server offers (isUpgrade's "result"
 *                               fields); an app whose editionMark is not below it gets upgrade false
 *   www/                        files served by GET: media, the APK, the QR page (index.html)
 *   received/                   written here: <call>.jsonl for each call, screenshots/*.jpg
 *
 * Push commands (the JPush cloud's part): an operator queues a payload for a terminal with
 *   curl -d '{"type":2,"data":{"instructId":7,"value":0}}' 'http://127.0.0.1:PORT/admin/push?alias=UUID'
 * (alias "all" for every terminal seen); the app's JPush stand-in fetches it from /jpush/messages.
 * A REGISTER payload also registers the terminal, a DELETE payload marks it deleted.
 *
 * Start: java standin.StandInServer <dataFolder> <port> [signKey]
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class StandInServer implements HttpHandler {

    public static final String DEFAULT_SIGN_KEY = "YOUR_SIGN_KEY";

    private final File data;
    private final String signKey;
    private HttpServer server;
    private final Set<String> seen = new LinkedHashSet<>();
    private final Map<String, List<String>> queued = new HashMap<>();

    public StandInServer(File data, String signKey) {
        this.data = data;
        this.signKey = signKey;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(args[0]), args.length > 2 ? args[2] : DEFAULT_SIGN_KEY);
        server.start(Integer.parseInt(args[1]));
        System.out.println("stand-in server on 127.0.0.1:" + server.port() + ", data " + server.data.getAbsolutePath());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            byte[] body = readAll(exchange.getRequestBody());
            log(exchange.getRequestMethod() + " " + uri + " " + preview(exchange, body));
            if (path.startsWith("/zto/inspect/")) {
                inspect(exchange, path.substring("/zto/inspect/".length()), body);
            } else if (path.startsWith("/zto/api/v1/")) {
                upgrade(exchange, path.substring("/zto/api/v1/".length()), body);
            } else if (path.equals("/telematics/v3/weather")) {
                File answer = new File(data, "weather/" + query(uri).get("location") + ".json");
                sendFile(exchange, answer, "application/json; charset=UTF-8");
            } else if (path.equals("/admin/push")) {
                queuePush(query(uri).get("alias"), new String(body, StandardCharsets.UTF_8));
                send(exchange, 200, "application/json", ok(null));
            } else if (path.equals("/jpush/messages")) {
                send(exchange, 200, "application/json", JSON.toJSONString(takePushes(query(uri).get("alias"))));
            } else {
                File file = new File(data, "www" + (path.endsWith("/") ? path + "index.html" : path));
                sendFile(exchange, file, null);
            }
        } catch (RuntimeException e) {
            log("error " + e);
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void inspect(HttpExchange exchange, String call, byte[] body) throws IOException {
        if (call.equals("saveScreenShot")) {
            saveScreenShot(exchange, body);
            send(exchange, 200, "application/json", ok(null));
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        boolean signed = sign(text).equals(exchange.getRequestHeaders().getFirst("x-sign"));
        JSONObject record = new JSONObject(true);
        record.put("time", now());
        record.put("signOk", signed);
        record.put("body", JSON.parse(text));
        append("received/" + call + ".jsonl", record.toJSONString());
        if (!signed) {
            send(exchange, 200, "application/json", fail("签名错误"));
            return;
        }
        Object result = null;
        if (call.equals("isRegister")) {
            String uuid = JSON.parseObject(text).getString("terminalUuid");
            seen.add(uuid);
            JSONObject terminals = terminals();
            JSONObject verify = new JSONObject(true);
            verify.put("isRegister", terminals.getJSONArray("registered").contains(uuid));
            verify.put("isDelete", terminals.getJSONArray("deleted").contains(uuid));
            result = verify;
        } else if (call.equals("changeStatus")) {
            seen.add(JSON.parseObject(text).getString("terminalUuid"));
        } else if (call.equals("querySchedules")) {
            // an unregistered terminal has no schedules
            File schedules = new File(data, "schedules.json");
            boolean registered = terminals().getJSONArray("registered").contains(JSON.parseObject(text).getString("terminalUuid"));
            result = registered && schedules.exists() ? JSON.parseArray(read(schedules)) : new JSONArray();
        } else if (call.equals("getSchedulePrograms")) {
            JSONArray programs = new JSONArray();
            for (Object id : JSON.parseObject(text).getJSONArray("scheduleIds")) {
                File program = new File(data, "programs/" + id + ".json");
                if (program.exists()) {
                    programs.add(JSON.parseObject(read(program)));
                }
            }
            // the server hands the programs over as a JSON text
            result = programs.toJSONString();
        }
        send(exchange, 200, "application/json", ok(result));
    }

    private void upgrade(HttpExchange exchange, String call, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8);
        append("received/" + call + ".jsonl", text);
        if (!sign(text).equals(exchange.getRequestHeaders().getFirst("x-sign"))) {
            send(exchange, 200, "application/json", fail("签名错误"));
            return;
        }
        Object result = null;
        if (call.equals("isUpgrade")) {
            // the offered version goes only to an app whose editionMark is below its own
            File upgrade = new File(data, "upgrade.json");
            JSONObject offer = upgrade.exists() ? JSON.parseObject(read(upgrade)) : null;
            if (offer != null && offer.getIntValue("editionMark") > JSON.parseObject(text).getIntValue("editionMark")) {
                offer.put("upgrade", true);
                result = offer;
            } else {
                result = JSON.parseObject("{\"upgrade\":false}");
            }
        }
        send(exchange, 200, "application/json", ok(result));
    }

    /**
     * multipart/form-data with the parts terminalUuid and file
     */
    private void saveScreenShot(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String uuid = "unknown";
        byte[] image = null;
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(body, boundary, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, at, headerEnd - at, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            if (headers.contains("name=\"terminalUuid\"")) {
                uuid = new String(content, StandardCharsets.UTF_8);
            } else if (headers.contains("name=\"file\"")) {
                image = content;
            }
            at = next;
        }
        if (image != null) {
            File file = new File(data, "received/screenshots/" + uuid + "-" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), image);
            log("screenshot saved: " + file);
        }
    }

    /**
     * Queues a push payload; REGISTER (1) registers the terminal, DELETE (5) marks it deleted.
     */
    public synchronized void queuePush(String alias, String payload) throws IOException {
        List<String> aliases = new ArrayList<>();
        if ("all".equals(alias)) {
            aliases.addAll(seen);
        } else {
            aliases.add(alias);
        }
        int type = JSON.parseObject(payload).getIntValue("type");
        for (String a : aliases) {
            queued.computeIfAbsent(a, k -> new ArrayList<>()).add(payload);
            if (type == 1 || type == 5) {
                JSONObject terminals = terminals();
                terminals.getJSONArray(type == 1 ? "registered" : "deleted").add(a);
                Files.write(new File(data, "terminals.json").toPath(), terminals.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private synchronized List<String> takePushes(String alias) {
        List<String> pushes = queued.remove(alias);
        return pushes == null ? new ArrayList<String>() : pushes;
    }

    private JSONObject terminals() throws IOException {
        File file = new File(data, "terminals.json");
        JSONObject terminals = file.exists() ? JSON.parseObject(read(file)) : new JSONObject(true);
        for (String key : new String[]{"registered", "deleted"}) {
            if (terminals.getJSONArray(key) == null) {
                terminals.put(key, new JSONArray());
            }
        }
        return terminals;
    }

    /**
     * The app's x-sign: Base64(MD5(body + signKey)) over UTF-8
     */
    private String sign(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return Base64.getEncoder().encodeToString(md5.digest((text + signKey).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(Object result) {
        JSONObject entity = new JSONObject(true);
        entity.put("status", true);
        entity.put("message", "");
        entity.put("statusCode", "200");
        entity.put("result", result);
        return JSON.toJSONString(entity, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
    }

    private static String fail(String message) {
        JSONObject entity = new JSONObject(true);
        entity.put("status", false);
        entity.put("message", message);
        entity.put("statusCode", "401");
        return entity.toJSONString();
    }

    private void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        if (type == null) {
            type = Files.probeContentType(file.toPath());
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + (type.contains("charset") ? "" : "; charset=UTF-8"));
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized void append(String name, String line) throws IOException {
        File file = new File(data, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String preview(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0) {
            return "";
        }
        if (type != null && type.startsWith("multipart")) {
            return "(multipart, " + body.length + " bytes)";
        }
        String text = new String(body, StandardCharsets.UTF_8);
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    private static void log(String line) {
        System.out.println("[stand-in " + now() + "] " + line);
    }

    private static String now() {
        return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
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
