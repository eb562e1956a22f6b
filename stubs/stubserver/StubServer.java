// The stand-in of the company's server (not the real one): a small working replacement, seeded from seed.json.
// On 127.0.0.1 it serves the JSON API of api/ApiService and a BOS object store (/v1/<bucket>/<key>) on the
// API port, uploads and uploaded files on 9000 (api/UploadService, /upload/...), and the H5 pages on 89.
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Data.i;
import static stubserver.Data.isShop;
import static stubserver.Data.name;
import static stubserver.Data.o;
import static stubserver.Data.s;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each port gets its own loopback-only HttpServer, and the API, files and pages handlers share one
 * daemon thread pool and lock the same Data object while they read or change it; this handle
 * imitates the company's server and, on the API port, Baidu BOS with fewer checks.
 */
public final class StubServer {
    public static final int FILES_PORT = 9000, PAGES_PORT = 89;
    private static final String PORT_PROPERTY = "stubserver.apiPort";
    static final Pattern BOS_MEDIA = Pattern.compile("(?:image|video)/([^/?]+)/\\d{4}-\\d{2}-\\d{2}/([^/?]+)");
    private static StubServer running;

    private final int apiPort;
    private final Data data;      // null in a handle on a server that another class loader started
    private final Api api;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private StubServer(int apiPort) {
        this.apiPort = apiPort;
        this.data = null;
        this.api = null;
        this.pool = null;
    }

    private StubServer(Data data, int port) throws IOException {
        this.data = data;
        this.api = new Api(data, FILES_PORT, PAGES_PORT);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        try {
            HttpServer a = bind(port, this::api);
            bind(FILES_PORT, this::files);
            bind(PAGES_PORT, this::pages);
            this.apiPort = a.getAddress().getPort();
        } catch (IOException e) {
            for (HttpServer s : servers) s.stop(0);
            pool.shutdownNow();
            throw e;
        }
    }

    /**
     * Starts the server once per JVM (apiPort 0: a free port) and returns it; later calls return the
     * running one. Seed file: system property stubserver.seed, default stubs/stubserver/seed.json.
     */
    public static synchronized StubServer start(int apiPort) {
        if (running != null) return running;
        String other = System.getProperty(PORT_PROPERTY);     // started from another class loader
        if (other != null) return running = new StubServer(Integer.parseInt(other));
        try {
            Path dir = Files.createTempDirectory("stubserver");
            Data d = new Data(Paths.get(System.getProperty("stubserver.seed", "stubs/stubserver/seed.json")), dir);
            placeholders(d);
            running = new StubServer(d, apiPort);
            System.setProperty(PORT_PROPERTY, String.valueOf(running.apiPort));
            return running;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("stub server: " + e.getMessage(), e);
        }
    }

    public int apiPort() { return apiPort; }

    /** Stops the servers this instance started (and lets start() begin afresh). */
    public synchronized void stop() {
        synchronized (StubServer.class) {
            for (HttpServer s : servers) s.stop(0);
            if (pool != null) {
                pool.shutdownNow();
                System.clearProperty(PORT_PROPERTY);
            }
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 && args[0].trim().matches("\\d+") ? Integer.parseInt(args[0].trim()) : 8091;
        StubServer s = start(port);
        System.out.println("Stand-in of the company's server on 127.0.0.1: API and BOS on port " + s.apiPort()
                + ", uploads and files on port " + FILES_PORT + ", H5 pages on port " + PAGES_PORT
                + " (files in " + s.data.dir + ")");
        new CountDownLatch(1).await();
    }

    // ---- HTTP plumbing --------------------------------------------------------------------

    interface Handler { void handle(HttpExchange ex) throws IOException; }

    private HttpServer bind(int port, Handler h) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        s.createContext("/", ex -> {
            try {
                h.handle(ex);
            } catch (Exception e) {
                try { send(ex, 500, "text/plain; charset=utf-8", ("500 " + e).getBytes(UTF_8)); } catch (IOException ignored) { }
            } finally {
                ex.close();
            }
        });
        s.setExecutor(pool);
        s.start();
        servers.add(s);
        return s;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
                q.put(URLDecoder.decode(k, UTF_8).toLowerCase(), URLDecoder.decode(v, UTF_8));
            }
        return q;
    }

    private static String host(HttpExchange ex, int port) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isEmpty() ? "127.0.0.1:" + port : h;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) ex.getResponseBody().write(body);
    }

    private void sendJson(HttpExchange ex, int code, JsonObject o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(o).getBytes(UTF_8));
    }

    private static String route(String path) { return path.replaceAll("^/+|/+$", "").toLowerCase(); }

    // ---- the API port: JSON API and BOS ----------------------------------------------------------

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/v1") || path.startsWith("/v1/")) {
            bos(ex, path.substring(3).replaceAll("^/+", ""));
            return;
        }
        String text = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        JsonObject body = null;
        if (text.startsWith("{")) {
            try { body = gson.fromJson(text, JsonObject.class); } catch (RuntimeException e) {
                sendJson(ex, 400, Api.fail(0, "请求内容不是有效的JSON"));
                return;
            }
        }
        Api.Req r = new Api.Req(query(ex), body, host(ex, apiPort));
        JsonObject out;
        synchronized (data) { out = api.handle(route(path), r); }
        if (out == null) sendJson(ex, 404, Api.fail(0, "接口不存在：" + path));
        else sendJson(ex, 200, out);
    }

    /** Baidu BOS, path style: /v1/<bucket> and /v1/<bucket>/<key>; only the access key is checked. */
    private void bos(HttpExchange ex, String rest) throws IOException {
        String method = ex.getRequestMethod();
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash), key = slash < 0 ? "" : rest.substring(slash + 1);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) auth = query(ex).get("authorization");
        byte[] in = ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("x-bce-request-id", UUID.randomUUID().toString());
        if (auth != null && !auth.isEmpty()) {
            String[] a = auth.split("/");
            // Only the prefix, access key, timestamp and expiry of the authorization string are
            // read; the signature after them is never verified, unlike Baidu BOS, which rejects a
            // wrong signature with 403 SignatureDoesNotMatch.
            if (a.length < 4 || !a[0].equals("bce-auth-v1") || !a[1].equals(s(data.bos, "AK"))) {
                bosError(ex, 403, "InvalidAccessKeyId", "The access key id does not exist.");
                return;
            }
            try {
                if (Instant.now().isAfter(Instant.parse(a[2]).plusSeconds(Long.parseLong(a[3])))) {
                    bosError(ex, 403, "RequestExpired", "The request (or its presigned URL) has expired.");
                    return;
                }
            } catch (RuntimeException e) {
                bosError(ex, 400, "InvalidAuthorization", "Bad authorization string.");
                return;
            }
        } else if (!(method.equals("GET") || method.equals("HEAD")) || key.isEmpty()) {
            bosError(ex, 403, "AccessDenied", "An authorization is required.");
            return;
        }
        if (!bucket.matches("[a-z0-9][a-z0-9-]{1,61}[a-z0-9]") || key.contains("..") || key.startsWith("/")) {
            bosError(ex, 400, "InvalidArgument", "Invalid bucket name or object key.");
            return;
        }
        Path b = data.dir.resolve("bos").resolve(bucket), f = b.resolve(key);
        synchronized (data) {
            boolean exists = data.buckets.contains(bucket);
            if (key.isEmpty()) {
                if (method.equals("PUT")) {
                    if (exists) { bosError(ex, 409, "BucketAlreadyExists", "The bucket already exists."); return; }
                    Files.createDirectories(b);
                    data.buckets.add(bucket);
                    ex.getResponseHeaders().set("Location", "/" + bucket);
                    send(ex, 200, null, new byte[0]);
                } else if (method.equals("HEAD")) {
                    if (exists) send(ex, 200, null, new byte[0]);
                    else bosError(ex, 404, "NoSuchBucket", "The bucket does not exist.");
                } else bosError(ex, 405, "MethodNotAllowed", "Not supported here.");
                return;
            }
            if (!exists) { bosError(ex, 404, "NoSuchBucket", "The bucket does not exist."); return; }
            switch (method) {
                case "PUT": {
                    Files.createDirectories(f.getParent());
                    Files.write(f, in);
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    data.objectTypes.put(bucket + "/" + key, type == null ? "application/octet-stream" : type);
                    Matcher m = BOS_MEDIA.matcher(key);
                    if (m.matches() && bucket.equals(s(data.bos, "BucketName")))
                        data.pending.computeIfAbsent(m.group(1) + "|1", k -> new ArrayList<>()).add(m.group(2));
                    ex.getResponseHeaders().set("ETag", "\"" + md5(in) + "\"");
                    send(ex, 200, null, new byte[0]);
                    return;
                }
                case "GET":
                case "HEAD": {
                    if (!f.toFile().isFile()) { bosError(ex, 404, "NoSuchKey", "The object does not exist."); return; }
                    byte[] bytes = Files.readAllBytes(f);
                    ex.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
                    send(ex, 200, data.objectTypes.getOrDefault(bucket + "/" + key, type(key)), bytes);
                    return;
                }
                // Any other method, DELETE included, gets 405 here, unlike BOS, which removes the
                // object on DELETE.
                default: bosError(ex, 405, "MethodNotAllowed", "Not supported here.");
            }
        }
    }

    private void bosError(HttpExchange ex, int status, String code, String message) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(o("code", code, "message", message,
                "requestId", ex.getResponseHeaders().getFirst("x-bce-request-id"))).getBytes(UTF_8));
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- port 9000: uploads (multipart, ?MediaToken) and the uploaded files -----------------

    private void files(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("POST")) {
            upload(ex, route(path));
            return;
        }
        Path root = data.dir.resolve("upload").normalize(), f = data.dir.resolve(path.replaceAll("^/+", "")).normalize();
        if (!f.startsWith(root) || !f.toFile().isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", ("404 Not Found: " + path).getBytes(UTF_8));
            return;
        }
        send(ex, 200, type(f.toString()), Files.readAllBytes(f));
    }

    static final class Part {
        String name = "", file, type;
        byte[] bytes;
    }

    private void upload(HttpExchange ex, String route) throws IOException {
        if (!Set.of("shop/uploadvideo", "event/mulupload", "user/upload").contains(route)) {
            sendJson(ex, 404, Api.fail(0, "接口不存在：" + route));
            return;
        }
        Map<String, String> q = query(ex);
        List<Part> files = new ArrayList<>();
        for (Part p : multipart(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type")))
            if (p.file != null) files.add(p);
        JsonObject out;
        synchronized (data) {
            JsonObject u = data.byMediaToken(q.get("mediatoken"));
            JsonObject shop = data.shop(q.get("shopuuid"));
            List<String> names = new ArrayList<>();
            if (u == null) out = Api.fail(6, "登录已失效或账号已在其他设备登录，请重新登录");
            else if (files.isEmpty()) out = Api.fail(0, "没有上传的文件");
            else if (route.equals("shop/uploadvideo")) {
                if (shop == null || !data.shopsFor(u, null).contains(shop)) out = Api.fail(0, "门店不存在");
                else {
                    Path dir = data.dir.resolve("upload/ccp/" + s(shop, "ShopUUID") + "/" + Data.today().format(Data.DAY));
                    Files.createDirectories(dir);
                    for (Part p : files) {
                        String n = safeName(p.file);
                        Files.write(dir.resolve(n), p.bytes);
                        names.add(n);
                    }
                    data.pending.put(s(shop, "ShopUUID") + "|0", new ArrayList<>(names));   // one request, one batch
                    out = o("Code", 1, "Message", String.join(",", names), "Remark", "");
                }
            } else {
                Path dir = data.dir.resolve("upload/workimg");
                Files.createDirectories(dir);
                for (Part p : route.equals("user/upload") ? files.subList(0, 1) : files) {
                    String n = safeName(p.file), base = n.replaceAll("\\.[^.]*$", ""), ext = n.substring(base.length());
                    for (int k = 1; dir.resolve(n).toFile().exists(); k++) n = base + "_" + k + ext;
                    Files.write(dir.resolve(n), p.bytes);
                    names.add(n);
                }
                out = o("Code", 1, "Message", "上传成功", "Remark", route.equals("user/upload")
                        ? "http://" + host(ex, FILES_PORT) + "/upload/workimg/" + names.get(0) : String.join(",", names));
            }
        }
        sendJson(ex, 200, out);
    }

    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!m.find()) return parts;
        byte[] delim = ("--" + m.group(1)).getBytes(UTF_8), next = ("\r\n--" + m.group(1)).getBytes(UTF_8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start), end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) p.type = line.substring(13).trim();
                if (!lower.startsWith("content-disposition:")) continue;
                Matcher n = Pattern.compile("(?i)\\b(name|filename)=\"([^\"]*)\"").matcher(line);
                while (n.find()) if (n.group(1).equalsIgnoreCase("name")) p.name = n.group(2); else p.file = n.group(2);
            }
            p.bytes = Arrays.copyOfRange(body, headEnd + 4, end);
            parts.add(p);
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }

    static String safeName(String file) {
        String n = new File(file.replace('\\', '/')).getName().replaceAll("[^\\p{L}\\p{N}._-]", "_");
        return n.isEmpty() || n.startsWith(".") ? "file" + n : n;
    }

    static String type(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
    }

    /** Seed pictures and recorded files get plain generated pictures, so every seeded URL answers. */
    private static void placeholders(Data d) throws IOException {
        List<String> paths = new ArrayList<>();
        for (List<JsonObject> l : List.of(d.users, d.types, d.items)) for (JsonObject x : l) paths.add(picPath(s(x, x.has("UserPic") ? "UserPic" : "Pic")));
        for (JsonObject e : d.events) {
            paths.add(picPath(s(e, "Pic")));
            for (JsonObject r : Data.objs(e.getAsJsonArray("RelayList")))
                for (String n : s(r, "Pic").split(",")) if (!n.isEmpty()) paths.add("upload/workimg/" + n);
        }
        for (JsonObject n : d.notices) for (String f : s(n, "Files").split(",")) if (!f.isEmpty()) paths.add("upload/" + f);
        Api api = new Api(d, FILES_PORT, PAGES_PORT);
        for (JsonObject r : d.records)
            for (String n : s(r, "FilePath").split(","))
                if (!n.isEmpty()) paths.add((i(r, "UploadType") == 1 ? "bos/" : "") + api.key(i(r, "UploadType"), s(r, "ShopUUID"), Data.day(s(r, "UploadTime")), n));
        for (JsonObject r : d.records) if (i(r, "UploadType") == 1) d.buckets.add(s(d.bos, "BucketName"));   // seeded BOS recordings
        for (String p : paths) {
            if (p == null) continue;
            Path f = d.dir.resolve(p);
            Files.createDirectories(f.getParent());
            Files.write(f, png(p));
        }
    }

    private static String picPath(String name) {
        return name.isEmpty() || name.startsWith("http") ? null : "upload/" + (name.contains("/") ? name : "pic/" + name);
    }

    /** A 96x96 PNG of one colour taken from the name. */
    static byte[] png(String seed) throws IOException {
        int w = 96, c = seed.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (c >> 16);
                row[2 + 3 * x] = (byte) (c >> 8);
                row[3 + 3 * x] = (byte) c;
            }
            for (int y = 0; y < w; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(UTF_8));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- port 89: the H5 pages (plain HTML) ------------------------------------------------------

    private void pages(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String[] page;
        synchronized (data) { page = page(route(ex.getRequestURI().getPath()), q); }
        send(ex, page[0].startsWith("404") ? 404 : 200, "text/html; charset=utf-8", html(page[0], page[1]).getBytes(UTF_8));
    }

    private static int n(Map<String, String> q, String k) {
        try { return Integer.parseInt(q.getOrDefault(k.toLowerCase(), "").trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** {title, body}; a title starting with 404 makes the app show its error page. */
    private String[] page(String route, Map<String, String> q) {
        if (route.equals("informationdetailed/index")) {
            for (JsonObject no : data.notices)
                if (i(no, "ID") == n(q, "InfId")) {
                    JsonObject by = data.user(i(no, "CreateUserID"));
                    StringBuilder b = new StringBuilder("<p class=\"meta\">发布人：" + esc(by == null ? "" : s(by, "UserName"))
                            + "　发布时间：" + esc(s(no, "CreateTime")) + "</p>");
                    for (String line : s(no, "Content").split("\n")) b.append("<p>").append(esc(line)).append("</p>");
                    for (String file : s(no, "Files").split(",")) {   // attachments: a picture is shown, a file is saved
                        if (file.isEmpty()) continue;
                        String call = gson.toJson(o("evenName", type(file).startsWith("image/") ? "CallShare" : "FileShare",
                                "evenParam", gson.toJson(o("port", String.valueOf(FILES_PORT), "short_url", "upload/" + file))));
                        b.append("<p><a href=\"#\" data-msg=\"").append(esc(call)).append("\" onclick=\"jsInterface.postMessage(this.dataset.msg)\">")
                                .append(esc(new File(file).getName())).append("</a></p>");
                    }
                    return new String[]{s(no, "Title"), b.toString()};
                }
            return new String[]{"404 信息不存在", ""};
        }
        if (!Set.of("phonemap/index", "phoneccpevent/index", "queryccplist/index").contains(route)) return new String[]{"404 页面不存在", ""};
        JsonObject u = data.user(n(q, route.startsWith("queryccplist") ? "in_UserID" : "userId"));
        if (u == null) return new String[]{"404 用户不存在", ""};
        int grp = n(q, route.startsWith("queryccplist") ? "GrpID" : "grpId");
        JsonObject unit = grp == 0 ? null : data.unit(grp);
        LocalDate yesterday = Data.today().minusDays(1);
        switch (route) {
            case "phonemap/index": {
                LocalDate from = or(Data.day(q.get("starttime")), yesterday), to = or(Data.day(q.get("endtime")), from);
                List<String[]> rows = new ArrayList<>();
                List<String> calls = new ArrayList<>();
                for (JsonObject shop : data.shopsFor(u, unit)) {
                    Data.Stat st = data.stat(List.of(shop), from, to, data.itemsFor(List.of(shop)));
                    List<JsonObject> path = data.path(shop);
                    rows.add(new String[]{s(shop, "ShopID"), s(shop, "ShopAlias"), path.isEmpty() ? "" : s(path.get(path.size() - 1), "GrpName"),
                            i(shop, "Exemption") == 1 ? "豁免" : st.not + "/" + st.req});
                    // tapping a row sends the shop's days to the app: CallStatistic [{name, date, totalCount (required), count (not uploaded)}]
                    com.google.gson.JsonArray days = new com.google.gson.JsonArray();
                    st.days.forEach((day, v) -> days.add(o("name", s(shop, "ShopAlias"), "date", day.format(Data.DAY), "totalCount", v[1], "count", v[0])));
                    calls.add(o("evenName", "CallStatistic", "evenParam", days).toString());
                }
                return new String[]{"门店分布", "<p class=\"meta\">" + from + " 至 " + to + "（未上传/需上传）</p>"
                        + table(new String[]{"编号", "门店", "组织", "未上传/需上传"}, rows, calls)};
            }
            case "phoneccpevent/index": {
                int level = Math.max(1, n(q, "level") == 0 ? 2 : n(q, "level"));
                Set<Integer> statuses = Data.csvInts(q.getOrDefault("operatesta", ""));
                Map<String, int[]> counts = new LinkedHashMap<>();
                List<JsonObject> shops = data.shopsFor(u, unit);
                for (JsonObject e : data.events) {
                    JsonObject shop = data.shop(s(e, "ShopUUID"));
                    if (!shops.contains(shop) || (!statuses.isEmpty() && !statuses.contains(i(e, "OperateStatus")))) continue;
                    List<JsonObject> path = data.path(shop);
                    String by = level >= 6 || path.isEmpty() ? s(shop, "ShopAlias") : s(path.get(Math.min(level, path.size()) - 1), "GrpName");
                    counts.computeIfAbsent(by, k -> new int[2])[i(e, "OperateStatus") == 1 ? 1 : 0]++;
                }
                List<String[]> rows = new ArrayList<>();
                counts.forEach((k, v) -> rows.add(new String[]{k, String.valueOf(v[0]), String.valueOf(v[1]), String.valueOf(v[0] + v[1])}));
                return new String[]{"工作圈统计", table(new String[]{"组织", "未改善", "已改善", "合计"}, rows)};
            }
            case "queryccplist/index": {
                LocalDate from = or(Data.day(q.get("startdate")), yesterday), to = or(Data.day(q.get("enddate")), from);
                List<JsonObject> projects = new ArrayList<>();
                for (int id : Data.csvInts(q.getOrDefault("ccpid", ""))) if (data.item(id) != null) projects.add(data.item(id));
                if (projects.isEmpty()) projects = data.itemsFor(data.shopsFor(u, null));
                List<String> head = new ArrayList<>(List.of("单位"));
                for (JsonObject p : projects) head.add(s(p, "CCPName"));
                head.add("合计");
                List<String[]> rows = new ArrayList<>();
                for (JsonObject top : unit == null ? data.tops(u) : List.of(unit))
                    for (JsonObject row : isShop(top) ? List.of(top) : data.children(top)) {
                        if (data.shopsFor(u, row).isEmpty()) continue;
                        Data.Stat st = data.stat(data.shopsFor(u, row), from, to, projects);
                        List<String> cells = new ArrayList<>(List.of(name(row)));
                        for (JsonObject p : projects) {
                            int[] v = st.projects.get(i(p, "CCPID"));
                            cells.add(v[1] == 0 ? "-" : v[0] + "/" + v[1]);
                        }
                        cells.add(st.not + "/" + st.req);
                        rows.add(cells.toArray(new String[0]));
                    }
                return new String[]{"单项统计", "<p class=\"meta\">" + from + " 至 " + to + "（未上传/需上传）</p>"
                        + table(head.toArray(new String[0]), rows)};
            }
            default: return new String[]{"404 页面不存在", ""};
        }
    }

    private static LocalDate or(LocalDate d, LocalDate other) { return d == null ? other : d; }

    private static String table(String[] head, List<String[]> rows) { return table(head, rows, null); }

    /** With calls, each row posts its message to the app's jsInterface when tapped. */
    private static String table(String[] head, List<String[]> rows, List<String> calls) {
        StringBuilder b = new StringBuilder("<table><tr>");
        for (String h : head) b.append("<th>").append(esc(h)).append("</th>");
        b.append("</tr>");
        for (String[] r : rows) {
            b.append(calls == null ? "<tr>" : "<tr onclick=\"jsInterface.postMessage(this.dataset.msg)\" data-msg=\""
                    + esc(calls.get(rows.indexOf(r))) + "\">");
            for (String c : r) b.append("<td>").append(esc(c)).append("</td>");
            b.append("</tr>");
        }
        return b.append(rows.isEmpty() ? "<tr><td colspan=\"" + head.length + "\">暂无数据</td></tr>" : "").append("</table>").toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}table{border-collapse:collapse;width:100%}"
                + "th,td{border:1px solid #ccc;padding:4px;font-size:13px}.meta{color:#888;font-size:12px}</style></head>"
                + "<body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
