// Stand-in for the app's backend (the server behind server/ServerAPI): a small HTTP server on 127.0.0.1.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every endpoint of ServerAPI: the config and the proxy list come from the settings file
 * (stubs/backend/settings.json, or the file named by the system property backend.settings), the
 * link and profile lookups fetch the page they are asked about, and the logs and feedback are kept
 * in memory (stored) and appended to target/backend/stored.jsonl.
 */
public class Backend {

    public static final String SETTINGS = "stubs/backend/settings.json";
    public static final String STORE = "target/backend/stored.jsonl";

    public HttpServer server;
    // The whole settings file; tests change "config" in place to try other answers.
    public JsonObject settings;
    // Every stored log and feedback, in arrival order, each with its "endpoint" and the posted fields.
    public List<JsonObject> stored = Collections.synchronizedList(new ArrayList<JsonObject>());

    /**
     * Port 0 picks a free one; url() then tells which.
     */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        String file = System.getProperty("backend.settings", SETTINGS);
        backend.settings = JsonParser.parseString(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/app/", new AppHandler(backend));
        backend.server.setExecutor(Executors.newCachedThreadPool());
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the backend alone: java -cp target/classes:... backend.Backend [port]
     */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend at " + backend.url() + "  (run the app with -Dbackend.url=" + backend.url() + ")");
    }

    public static class AppHandler implements HttpHandler {
        public final Backend backend;

        public AppHandler(Backend backend) {
            this.backend = backend;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath().substring("/app/".length());
                Map<String, String> form = readForm(exchange);
                // The app signs every call with a checksum header (Utils.getAuthKey); only its
                // presence is checked, the algorithm being the app's own.
                String checksum = exchange.getRequestHeaders().getFirst("checksum");
                if (checksum == null || checksum.isEmpty()) {
                    send(exchange, 403, "{\"code\":0,\"msg\":\"checksum missing\"}", "application/json");
                    return;
                }
                if (path.equals("newconfigapp2")) {
                    send(exchange, 200, backend.settings.get("config").toString(), "application/json");
                } else if (path.equals("fetchdlinks")) {
                    JsonObject answer = new JsonObject();
                    answer.add("links_list", backend.findVideoLinks(form.get("url"), form.get("title")));
                    send(exchange, 200, answer.toString(), "application/json");
                } else if (path.equals("localparselog") || path.equals("sendreferlog") || path.equals("purchlog") || path.equals("savefeedback")) {
                    backend.store(path, form);
                    send(exchange, 200, "{\"code\":1,\"msg\":\"Thank you, saved\"}", "application/json");
                } else if (path.equals("getproxyval")) {
                    send(exchange, 200, backend.proxyList(), "text/plain");
                } else if (path.equals("getdplinks")) {
                    send(exchange, 200, backend.profile(form.get("username")).toString(), "application/json");
                } else {
                    send(exchange, 404, "{\"code\":0,\"msg\":\"no such endpoint\"}", "application/json");
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "{\"code\":0,\"msg\":\"server error\"}", "application/json");
            }
        }
    }

    public static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    public static void send(HttpExchange exchange, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    public void store(String endpoint, Map<String, String> form) throws IOException {
        JsonObject record = new JsonObject();
        record.addProperty("endpoint", endpoint);
        record.addProperty("time", System.currentTimeMillis());
        for (Map.Entry<String, String> field : form.entrySet()) record.addProperty(field.getKey(), field.getValue());
        stored.add(record);
        File file = new File(STORE);
        file.getParentFile().mkdirs();
        synchronized (this) {
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(record + "\n");
            }
        }
    }

    /**
     * The app decrypts this answer (ActivityProxy.loadProxyList): Base64 of the AES/CBC list,
     * followed by the 16 single-byte characters of the IV. The key is the settings' proxy_key.
     */
    public String proxyList() throws Exception {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder iv = new StringBuilder();
        for (int i = 0; i < 16; i++) iv.append(chars.charAt(random.nextInt(chars.length())));
        byte[] key = Base64.getDecoder().decode(settings.get("proxy_key").getAsString());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv.toString().getBytes(StandardCharsets.UTF_8)));
        byte[] enc = cipher.doFinal(settings.get("proxies").toString().getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(enc) + iv;
    }

    public static final Pattern TAG = Pattern.compile("<(video|source|meta|a)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    public static final Pattern ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
    public static final Pattern PAGE_TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    // Links to video files anywhere in the page text, scripts and escaped JSON included.
    public static final Pattern VIDEO_URL = Pattern.compile("https?:(?://|\\\\/\\\\/)[^\\s\"'<>()]+?\\.(mp4|webm|m3u8|mov|3gp|mkv|m4v)(\\?[^\\s\"'<>()]*)?(?=[\\s\"'<>()]|$)", Pattern.CASE_INSENSITIVE);
    public static final Pattern VIDEO_EXT = Pattern.compile("\\.(mp4|webm|m3u8|mov|3gp|mkv|m4v)$", Pattern.CASE_INSENSITIVE);

    /**
     * Fetches the page and lists the videos in it: video/source tags, og:video meta tags, links to
     * video files and video file URLs in the page text. A URL that is itself a video gives that one
     * link. A page that can't be fetched gives an empty list.
     */
    public JsonArray findVideoLinks(String pageUrl, String postedTitle) {
        JsonArray links = new JsonArray();
        if (pageUrl == null || pageUrl.isEmpty()) return links;
        Map<String, JsonObject> found = new LinkedHashMap<>();
        String title = postedTitle == null ? "" : postedTitle.trim();
        String image = "";
        try {
            HttpURLConnection conn = open(pageUrl, "GET");
            String type = conn.getContentType() == null ? "" : conn.getContentType();
            if (type.startsWith("video/")) {
                addLink(found, conn.getURL().toString(), type, 0, 0, "");
                conn.disconnect();
            } else {
                String html;
                try (InputStream in = conn.getInputStream()) {
                    html = new String(in.readNBytes(5 << 20), StandardCharsets.UTF_8);
                }
                URI base = conn.getURL().toURI();
                Map<String, String> og = new LinkedHashMap<>();
                // A <source> takes its size and poster from the <video> around it.
                Map<String, String> video = new LinkedHashMap<>();
                Matcher tag = TAG.matcher(html);
                while (tag.find()) {
                    Map<String, String> attrs = attributes(tag.group(2));
                    String name = tag.group(1).toLowerCase();
                    if (name.equals("meta")) {
                        String prop = attrs.containsKey("property") ? attrs.get("property") : attrs.getOrDefault("name", "");
                        if (prop.startsWith("og:") && attrs.containsKey("content") && !og.containsKey(prop)) og.put(prop, attrs.get("content"));
                    } else if (name.equals("a")) {
                        String href = attrs.getOrDefault("href", "");
                        if (VIDEO_EXT.matcher(href.replaceAll("[?#].*$", "")).find()) addLink(found, resolve(base, href), "", 0, 0, "");
                    } else {
                        if (name.equals("video")) video = attrs;
                        for (String key : new String[]{"width", "height", "poster"}) {
                            if (!attrs.containsKey(key) && video.containsKey(key)) attrs.put(key, video.get(key));
                        }
                        if (attrs.containsKey("src") && !attrs.getOrDefault("type", "").startsWith("audio/")) addLink(found, resolve(base, attrs.get("src")), attrs.getOrDefault("type", ""), number(attrs.get("width")), number(attrs.get("height")), resolve(base, attrs.getOrDefault("poster", "")));
                    }
                }
                for (String key : new String[]{"og:video:secure_url", "og:video:url", "og:video"}) {
                    if (og.containsKey(key)) addLink(found, resolve(base, og.get(key)), og.getOrDefault("og:video:type", ""), number(og.get("og:video:width")), number(og.get("og:video:height")), "");
                }
                Matcher text = VIDEO_URL.matcher(html);
                while (text.find()) addLink(found, text.group().replace("\\/", "/"), "", 0, 0, "");
                if (og.containsKey("og:image")) image = resolve(base, og.get("og:image"));
                if (title.isEmpty() && og.containsKey("og:title")) title = unescape(og.get("og:title"));
                Matcher pageTitle = PAGE_TITLE.matcher(html);
                if (title.isEmpty() && pageTitle.find()) title = unescape(pageTitle.group(1).trim());
            }
        } catch (Exception e) {
            System.err.println("backend: can't fetch " + pageUrl + ": " + e);
        }
        int n = 0;
        for (JsonObject link : found.values()) {
            n++;
            link.addProperty("n_link_title", title.isEmpty() ? "video_" + n : (found.size() > 1 ? title + "_" + n : title));
            if (!link.has("n_link_image") && !image.isEmpty()) link.addProperty("n_link_image", image);
            // Sizes come from the server's Content-Length; streams (m3u8) have none.
            if (!link.get("n_link_extension").getAsString().equals("m3u8")) link.addProperty("n_link_size", size(link.get("n_link_url").getAsString()));
            links.add(link);
        }
        return links;
    }

    public static void addLink(Map<String, JsonObject> found, String url, String type, int width, int height, String poster) {
        if (url.isEmpty() || !url.startsWith("http") || found.containsKey(url)) return;
        Matcher ext = VIDEO_EXT.matcher(url.replaceAll("[?#].*$", ""));
        String extension = ext.find() ? ext.group(1).toLowerCase() : (type.startsWith("video/") ? type.substring(6).replaceAll("[;\\s].*$", "") : "mp4");
        if (extension.equals("x-mpegurl") || type.toLowerCase().contains("mpegurl")) extension = "m3u8";
        JsonObject link = new JsonObject();
        link.addProperty("n_link_url", url);
        link.addProperty("n_link_extension", extension);
        link.addProperty("n_link_format", height > 0 ? height + "p" : extension);
        link.addProperty("n_link_width", width);
        link.addProperty("n_link_height", height);
        if (!poster.isEmpty()) link.addProperty("n_link_image", poster);
        found.put(url, link);
    }

    /**
     * Profile data for getdplinks: the settings' dp_profile_url with the username in it is
     * fetched, and its og:title / og:image give the name and picture. An unfetchable profile
     * answers without dpinfo_list.
     */
    public JsonObject profile(String username) {
        JsonObject answer = new JsonObject();
        if (username == null || username.isEmpty()) return answer;
        try {
            String url = String.format(settings.get("dp_profile_url").getAsString(), URLEncoder.encode(username, "UTF-8"));
            HttpURLConnection conn = open(url, "GET");
            if (conn.getResponseCode() != 200) return answer;
            String html;
            try (InputStream in = conn.getInputStream()) {
                html = new String(in.readNBytes(5 << 20), StandardCharsets.UTF_8);
            }
            URI base = conn.getURL().toURI();
            String name = "", picture = "";
            Matcher tag = TAG.matcher(html);
            while (tag.find()) {
                Map<String, String> attrs = attributes(tag.group(2));
                String prop = attrs.getOrDefault("property", "");
                if (prop.equals("og:title") && name.isEmpty()) name = unescape(attrs.getOrDefault("content", ""));
                if (prop.equals("og:image") && picture.isEmpty()) picture = resolve(base, attrs.getOrDefault("content", ""));
            }
            if (name.isEmpty() && picture.isEmpty()) return answer;
            JsonObject info = new JsonObject();
            info.addProperty("dp_username", username);
            info.addProperty("dp_fullname", name);
            info.addProperty("dp_profile_pic", picture);
            info.addProperty("dp_profile_pic_hd", picture);
            answer.add("dpinfo_list", info);
        } catch (Exception e) {
            System.err.println("backend: no profile for " + username + ": " + e);
        }
        return answer;
    }

    public static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setInstanceFollowRedirects(true);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36");
        return conn;
    }

    public static long size(String url) {
        try {
            HttpURLConnection conn = open(url, "HEAD");
            long length = conn.getContentLengthLong();
            conn.disconnect();
            return Math.max(length, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static Map<String, String> attributes(String text) {
        Map<String, String> attrs = new LinkedHashMap<>();
        Matcher m = ATTR.matcher(text);
        while (m.find()) {
            String value = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
            attrs.put(m.group(1).toLowerCase(), unescape(value));
        }
        return attrs;
    }

    public static String resolve(URI base, String href) {
        if (href == null || href.trim().isEmpty()) return "";
        try {
            return base.resolve(href.trim().replace(" ", "%20")).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
