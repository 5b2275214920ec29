/*
 * Stand-in for the app's backend server (the real one can't be had here): a JDK HTTP server on the
 * loopback address that answers the app's JSON endpoints (StubApi), takes and serves uploaded
 * files, serves the article and system HTML pages and the update package, and adds the
 * stand-in-only review call POST /stub/review {kind, id, ok}. State lives in memory while it runs.
 *
 * Command line: StubServer [port]  (default 18080). Tests start it in-process with start(port).
 */
package com.velnetro.iur.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velnetro.chxy.packet.constant.ResponseCode;
import com.velnetro.iur.stub.server.StubApi.Blob;
import com.velnetro.iur.stub.server.StubApi.Item;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    public static final int DEFAULT_PORT = 18080;
    private static final Pattern SEED_FILE = Pattern.compile("\\{base}/files/([\\w.-]+)");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    private final Gson gson = new Gson();
    private HttpServer http;
    private StubApi api;
    private String url;
    private final Map<String, Integer> calls = new HashMap<>();
    private final java.util.Set<String> failing = new java.util.HashSet<>();

    public static void main(String[] args) throws IOException {
        String url = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in listening on " + url + "/  (review call: POST " + url + "/stub/review {kind, id, ok})");
    }

    /** Starts with fresh seeded state on the loopback address; port 0 picks a free port. Returns the base URL (no trailing slash). */
    public synchronized String start(int port) throws IOException {
        String seed;
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed = new String(in.readAllBytes(), UTF_8);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
        api = new StubApi(url, seed);
        for (Matcher m = SEED_FILE.matcher(seed); m.find(); ) api.files.put(m.group(1), generated(m.group(1)));
        http.createContext("/", this::handle);
        http.start();
        return url;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public String url() { return url; }

    public int port() { return http.getAddress().getPort(); }

    /** For tests: while on, requests to the API path (e.g. "api/app/demand/search") answer HTTP 500, as a server in trouble does. */
    public synchronized void fail(String path, boolean on) {
        if (on) failing.add(path);
        else failing.remove(path);
    }

    /** The last SMS code made for the phone (register or forgotten password), or null. */
    public synchronized String lastSmsCode(String phone) {
        return api.lastCodes.get(phone);
    }

    /** How many requests reached the API path (e.g. "api/app/common/login") since start. */
    public synchronized int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    /** How many views the app has counted for the type (1 demand, 2 harvest, 3 article, 4 user, 5 org) and id. */
    public synchronized long views(int type, long id) {
        return api.views.getOrDefault(type + ":" + id, 0L);
    }

    /** The feedback and complaints received so far, oldest first. */
    public synchronized java.util.List<String> feedback() {
        return new java.util.ArrayList<>(api.feedback);
    }

    /** The staff's review: kind "demand" or "harvest" with the item id, or "org" with the applicant's user id. */
    public synchronized void review(String kind, long id, boolean ok) {
        api.review(kind, id, ok);
    }

    /** For tests: the push token the user with this phone sent, or null. */
    public synchronized String pushToken(String phone) {
        return api.users.values().stream().filter(u -> u.phone.equals(phone)).map(u -> u.pushToken).filter(t -> t != null).findFirst().orElse(null);
    }

    /** For tests: what the user with this phone follows or collects, as "type:id". */
    public synchronized java.util.Set<String> follows(String phone) {
        return api.users.values().stream().filter(u -> u.phone.equals(phone)).flatMap(u -> u.follows.stream()).collect(java.util.stream.Collectors.toSet());
    }

    /** For tests: the demands and harvests of the user with that phone, oldest first, as JSON (fields of StubApi.Item). */
    public synchronized java.util.List<JsonObject> items(String phone) {
        return api.items.values().stream().filter(i -> i.kind != StubApi.ARTICLE && api.users.get(i.ownerId).phone.equals(phone))
                .map(i -> gson.toJsonTree(i).getAsJsonObject()).collect(java.util.stream.Collectors.toList());
    }

    /** For tests: the names of the own (custom) tags of the user with that phone. */
    public synchronized java.util.List<String> myTags(String phone) {
        return api.users.values().stream().filter(u -> u.phone.equals(phone)).flatMap(u -> u.myTags.stream())
                .map(t -> t.getTagName()).collect(java.util.stream.Collectors.toList());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().toString().replaceAll("[?#].*", "").replace("+", "%2B"), UTF_8)
                    .replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/")) { // served outside the lock, as file() takes its time
                Blob f;
                synchronized (this) {
                    f = api.files.get(path.substring(6));
                }
                file(ex, f);
                return;
            }
            synchronized (this) {
                if (path.startsWith("upload/")) upload(ex, path.substring(7), body);
                else if (path.startsWith("api/app/article/html/")) article(ex, path.substring(21));
                else if (path.startsWith("api/app/system/html/")) {
                    String html = api.seed.pages.get(path.substring(20));
                    send(ex, html == null ? 404 : 200, "text/html;charset=utf-8", page("", html == null ? "<p>页面不存在</p>" : html));
                } else if (path.startsWith("api/") || path.equals("stub/review")) json(ex, path, body);
                else send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void json(HttpExchange ex, String path, byte[] body) throws IOException {
        JsonObject o;
        calls.merge(path, 1, Integer::sum);
        if (failing.contains(path)) {
            send(ex, 500, "text/plain;charset=utf-8", "server error".getBytes(UTF_8));
            return;
        }
        try {
            JsonObject b = params(ex, body);
            Object r;
            if (path.equals("stub/review")) {
                String ok = StubApi.s(b, "ok");
                api.review(StubApi.s(b, "kind"), StubApi.n(b, "id", 0), ok == null || ok.equals("true") || ok.equals("1"));
                r = null;
            } else {
                r = api.call(path, b, ex.getRequestHeaders().getFirst("token"));
            }
            o = r == null ? new JsonObject() : gson.toJsonTree(r).getAsJsonObject();
            o.addProperty("code", ResponseCode.OK.code);
            o.addProperty("msg", ResponseCode.OK.msg);
        } catch (StubApi.Fail | JsonParseException | IllegalStateException f) {
            o = new JsonObject();
            o.addProperty("code", ResponseCode.FAIL.code);
            o.addProperty("msg", f instanceof StubApi.Fail ? f.getMessage() : "请求格式错误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            o = new JsonObject();
            o.addProperty("code", ResponseCode.ERROR.code);
            o.addProperty("msg", ResponseCode.ERROR.msg);
        }
        System.out.println(ex.getRequestMethod() + " /" + path + " -> " + o.get("code") + (o.get("code").getAsInt() == 0 ? "" : " " + o.get("msg").getAsString()));
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(o).getBytes(UTF_8));
    }

    /** The JSON body ({} when empty); form or query parameters are taken too. */
    private static JsonObject params(HttpExchange ex, byte[] body) {
        String text = new String(body, UTF_8).strip();
        JsonObject b = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : form(text.equals("null") ? "" : text);
        form(ex.getRequestURI().getRawQuery()).entrySet().forEach(e -> { if (!b.has(e.getKey())) b.add(e.getKey(), e.getValue()); });
        return b;
    }

    private static JsonObject form(String s) {
        JsonObject o = new JsonObject();
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            o.addProperty(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return o;
    }

    /** The upload slot from fileDirectUpload: PUT or POST, a raw body or multipart (the first file part). */
    private void upload(HttpExchange ex, String id, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        if (!(method.equals("PUT") || method.equals("POST")) || !api.uploadSlots.contains(id)) {
            send(ex, 404, "text/plain;charset=utf-8", "no such upload slot".getBytes(UTF_8));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Blob f = type != null && type.startsWith("multipart/") ? firstPart(body, type) : new Blob(type == null ? "application/octet-stream" : type, body);
        if (f == null) {
            send(ex, 400, "text/plain;charset=utf-8", "no file part".getBytes(UTF_8));
            return;
        }
        api.uploadSlots.remove(id);
        api.files.put(id, f);
        System.out.println(method + " /upload/" + id + " -> " + f.data().length + " bytes " + f.type());
        send(ex, 200, "application/json;charset=utf-8", "{\"code\":0,\"msg\":\"OK\"}".getBytes(UTF_8));
    }

    private static Blob firstPart(byte[] body, String type) {
        Matcher bm = BOUNDARY.matcher(type);
        if (!bm.find()) return null;
        byte[] open = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), close = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Blob first = null;
        for (int pos = indexOf(body, open, 0); pos >= 0; ) {
            int hs = pos + open.length + 2, he = indexOf(body, "\r\n\r\n".getBytes(UTF_8), hs);
            if (hs > body.length || body[hs - 2] == '-' || he < 0) break;
            int end = indexOf(body, close, he + 4);
            if (end < 0) break;
            String headers = new String(body, hs, he - hs, UTF_8);
            Matcher tm = PART_TYPE.matcher(headers);
            Blob part = new Blob(tm.find() ? tm.group(1).trim() : "application/octet-stream", Arrays.copyOfRange(body, he + 4, end));
            if (headers.contains("filename=")) return part;
            if (first == null) first = part;
            pos = end + 2;
        }
        return first;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void file(HttpExchange ex, Blob f) throws IOException {
        if (f == null) {
            send(ex, 404, "text/plain;charset=utf-8", "no such file".getBytes(UTF_8));
        } else if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", f.type());
            ex.getResponseHeaders().set("Content-Length", String.valueOf(f.data().length));
            ex.sendResponseHeaders(200, -1);
        } else {
            // Paced like a network link (16 KB every 16 ms, about 1 MB/s), so a client's download progress shows.
            ex.getResponseHeaders().set("Content-Type", f.type());
            ex.sendResponseHeaders(200, f.data().length == 0 ? -1 : f.data().length);
            for (int i = 0; i < f.data().length; i += 16384) {
                if (i > 0) try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                ex.getResponseBody().write(f.data(), i, Math.min(16384, f.data().length - i));
                ex.getResponseBody().flush();
            }
        }
    }

    private void article(HttpExchange ex, String id) throws IOException {
        Item a = id.matches("\\d+") ? api.items.get(Long.parseLong(id)) : null;
        if (a == null || a.kind != StubApi.ARTICLE) send(ex, 404, "text/html;charset=utf-8", page("", "<p>文章不存在</p>"));
        else send(ex, 200, "text/html;charset=utf-8", page(a.title, "<h2>" + a.title + "</h2><p style=\"color:#888\">" + a.publishTime + "</p>" + a.content));
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + title + "</title></head><body>" + body + "</body></html>").getBytes(UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    /** The seed's files: an update package (a small zip standing in for an APK) or a plain picture. */
    private static Blob generated(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".apk")) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("Stand-in update package " + name + " served by the backend stand-in.\n").getBytes(UTF_8));
            }
            return new Blob("application/vnd.android.package-archive", out.toByteArray());
        }
        BufferedImage img = new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0x7F7F7F | 0x404040));
        g.fillRect(0, 0, 640, 320);
        g.dispose();
        ImageIO.write(img, "png", out);
        return new Blob("image/png", out.toByteArray());
    }
}
