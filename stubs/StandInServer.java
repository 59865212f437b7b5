// StandInServer: a stand-in for the game's score server (smleaderboard) and ad server (adsconfig, ad images).
// It is NOT the real server of either service; it only mimics their answers, keeps everything in memory
// (lost on exit) and uses the JDK only. The game reaches it as an HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort),
// so requests carry absolute URIs; dispatch is done on the URI's path and the host is ignored.
// Run: java stubs/StandInServer.java [PORT=8099] [ADS=Yes|No, default No]

package stubs;

import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

    static final class Row { String app, name, level, comment, deviceId, datetime, country; long score; }

    private final List<Row> rows = new ArrayList<Row>();
    private final AtomicInteger adCounter = new AtomicInteger();
    private volatile String ads = "No";
    private HttpServer server;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        start(port, args.length > 1 ? args[1] : "No");
    }

    public static StandInServer start(int port, String ads) throws IOException {
        StandInServer s = new StandInServer();
        s.setAds(ads);
        s.server = HttpServer.create(new InetSocketAddress(port), 0);
        s.server.createContext("/", s);
        s.executor = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.executor);
        s.server.start();
        System.out.println("StandInServer listening on port " + s.server.getAddress().getPort() + ", ads: " + s.ads);
        return s;
    }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    public void setAds(String ads) {
        this.ads = "yes".equalsIgnoreCase(ads == null ? "" : ads.trim()) ? "Yes" : "No";
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            InputStream in = ex.getRequestBody();
            while (in.read(new byte[4096]) >= 0) { } // drain and ignore any body
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if ("/smleaderboard/SaveScore".equals(path)) saveScore(ex, q);
            else if ("/smleaderboard/GetScore".equals(path)) getScore(ex, q);
            else if ("/adsconfig".equals(path)) {
                ex.getResponseHeaders().set("VservAppAdsEnabled", ads);
                send(ex, 200, "text/plain", "ok");
            } else if ("/ad".equals(path)) ad(ex, q);
            else send(ex, 404, "text/plain", "not found");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "error");
        } finally {
            ex.close();
        }
    }

    private void saveScore(HttpExchange ex, Map<String, String> q) throws IOException {
        Row r = new Row();
        try {
            r.score = Long.parseLong(get(q, "score", "").trim());
        } catch (NumberFormatException e) { send(ex, 400, "text/plain", "bad score"); return; }
        r.app = get(q, "smAppId", "");
        r.name = get(q, "name", "");
        r.level = get(q, "level", "");
        r.comment = get(q, "comment", "");
        r.deviceId = get(q, "deviceId", "");
        r.country = get(q, "country", "--");
        r.datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (rows) { rows.add(r); }
        send(ex, 200, "text/plain", "saved");
    }

    private void getScore(HttpExchange ex, Map<String, String> q) throws IOException {
        String app = get(q, "smAppId", ""), device = get(q, "deviceId", null);
        int limit = 10;
        try { limit = Math.max(0, Integer.parseInt(get(q, "limit", "10").trim())); } catch (NumberFormatException e) { }
        final boolean asc = "ASC".equalsIgnoreCase(get(q, "order", "DESC").trim());
        List<Row> list = new ArrayList<Row>();
        synchronized (rows) { for (Row r : rows) if (r.app.equals(app)) list.add(r); }
        Collections.sort(list, new Comparator<Row>() { // stable: ties keep save order
            public int compare(Row a, Row b) {
                return asc ? Long.compare(a.score, b.score) : Long.compare(b.score, a.score);
            }
        });
        int position = 0;
        for (int i = 0; i < list.size() && device != null; i++) {
            if (list.get(i).deviceId.equals(device)) { position = i + 1; break; }
        }
        StringBuilder arr = new StringBuilder("[");
        for (int i = 0; i < list.size() && i < limit; i++) {
            Row r = list.get(i);
            if (i > 0) arr.append(',');
            arr.append("{\"name\":").append(str(r.name)).append(",\"score\":").append(str(String.valueOf(r.score)))
               .append(",\"level\":").append(str(r.level)).append(",\"comment\":").append(str(r.comment))
               .append(",\"datetime\":").append(str(r.datetime)).append(",\"country\":").append(str(r.country)).append('}');
        }
        arr.append(']');
        send(ex, 200, "application/json",
             "{\"score\":" + str(arr.toString()) + ",\"user-position\":" + str(String.valueOf(position)) + "}");
    }

    private void ad(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!"Yes".equals(ads)) { send(ex, 404, "text/plain", "no ads"); return; }
        int w, h;
        try {
            w = Math.min(2000, Math.max(1, Integer.parseInt(get(q, "w", "").trim())));
            h = Math.min(2000, Math.max(1, Integer.parseInt(get(q, "h", "").trim())));
        } catch (NumberFormatException e) { send(ex, 400, "text/plain", "bad size"); return; }
        int n = adCounter.incrementAndGet();
        int rgb = java.awt.Color.HSBtoRGB((n * 0.618034f) % 1f, 0.6f, 0.9f) & 0xFFFFFF;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("X-Click-Url",
            "http://ads.example/click?zone=" + URLEncoder.encode(get(q, "zone", ""), "UTF-8") + "&n=" + n);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException e) { // malformed %-escape: keep the raw text
                m.put(k, v);
            }
        }
        return m;
    }

    private static String get(Map<String, String> q, String key, String dflt) {
        return q.containsKey(key) ? q.get(key) : dflt;
    }

    /** JSON string literal with quotes, backslash and control characters escaped. */
    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
