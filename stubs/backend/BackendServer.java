// Stand-in for the app's backend (the *.example hosts): serves the four .php endpoints and the TV pages from data.tsv, for runs and tests that reach it through the JVM's http.proxyHost/http.proxyPort.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class BackendServer {
    private static final int PAGE_SIZE = 6;
    private static final String[] SETTINGS = {"view", "update", "msg", "type", "simple", "web", "web_msg",
            "showad", "key", "screen", "end_ad", "banner", "banner_view", "status", "banner_img", "privacy", "keyword"};

    /** One data.tsv line; the columns keep their names whatever the kind uses them for. */
    private record Row(String kind, String key, String logNo, String title, String date,
                       String content, String image, String url, String extra) {}

    private final List<Row> rows;

    private BackendServer(List<Row> rows) {
        this.rows = rows;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/backend/data.tsv");
        HttpServer server = start(port, dataFile);
        System.out.println("backend listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the backend on 127.0.0.1 (port 0 picks a free port) and returns the running server. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        BackendServer backend = new BackendServer(load(dataFile));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    private static List<Row> load(Path dataFile) throws IOException {
        List<Row> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] c = Arrays.copyOf(line.split("\t", -1), 9);
            for (int i = 0; i < c.length; i++) {
                c[i] = c[i] == null ? "" : c[i];
            }
            rows.add(new Row(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8]));
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        if (path.endsWith("/gcm.php")) {
            send(exchange, 200, "application/json; charset=utf-8", register(params));
        } else if (path.endsWith("/post_list.php")) {
            send(exchange, 200, "application/json; charset=utf-8", feedList("post", params));
        } else if (path.endsWith("/tv_list.php")) {
            send(exchange, 200, "application/json; charset=utf-8", feedList("tv", params));
        } else if (path.endsWith("/blog_list.php")) {
            send(exchange, 200, "application/json; charset=utf-8", ")]}',\n" + blogList(params));
        } else {
            Row tv = exchange.getRequestMethod().equals("GET") ? tvPage(path) : null;
            if (tv == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                String title = html(tv.title());
                send(exchange, 200, "text/html; charset=utf-8", "<html><head><title>" + title
                        + "</title><meta property=\"og:video:url\" content=\"" + html(tv.extra())
                        + "\"></head><body>" + title + "</body></html>");
            }
        }
    }

    private String register(Map<String, String> params) {
        System.out.println("registered " + params.get("Package") + " " + params.get("Regidx"));
        List<String> pairs = new ArrayList<>();
        for (String name : SETTINGS) {
            pairs.add(name);
            pairs.add(rows.stream().filter(r -> r.kind().equals("setting") && r.key().equals(name))
                    .map(Row::logNo).findFirst().orElse(""));
        }
        return object(pairs.toArray(new String[0]));
    }

    private String feedList(String kind, Map<String, String> params) {
        String keyword = params.getOrDefault("keyword", "");
        List<String> items = new ArrayList<>();
        for (Row r : page(rows.stream().filter(r -> r.kind().equals(kind) && r.key().equals(keyword)).toList(),
                params.get("page"))) {
            items.add(object("title", r.title(), "date", r.date(), "image", r.image(), "logNo", r.logNo(),
                    "url", r.url(), "content", r.content()));
        }
        return "{\"list\":[" + String.join(",", items) + "]}";
    }

    private String blogList(Map<String, String> params) {
        String[] words = params.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<Row> matches = rows.stream().filter(r -> r.kind().equals("blog")).filter(r -> Arrays.stream(words)
                .allMatch(w -> r.title().toLowerCase(Locale.ROOT).contains(w)
                        || r.content().toLowerCase(Locale.ROOT).contains(w))).toList();
        List<String> items = new ArrayList<>();
        for (Row r : page(matches, params.get("currentPage"))) {
            items.add(object("logNo", r.logNo(), "title", r.title(), "titleWithInspectMessage", r.title(),
                    "content", r.content(), "blogId", r.key(), "addDate", r.date(), "thumbnailUrl", r.image(),
                    "thumbnailCount", r.extra()));
        }
        return "{\"result\":{\"list\":[" + String.join(",", items) + "]}}";
    }

    private Row tvPage(String path) {
        return rows.stream().filter(r -> r.kind().equals("tv") && path.equals(URI.create(r.url()).getPath()))
                .findFirst().orElse(null);
    }

    /** Returns the given 1-based page; a missing, non-numeric or non-positive page counts as 1. */
    private static List<Row> page(List<Row> all, String page) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(page == null ? "" : page.trim()));
        } catch (NumberFormatException e) {
            n = 1;
        }
        long from = (long) (n - 1) * PAGE_SIZE;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + PAGE_SIZE));
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    /** Builds a JSON object of string fields from alternating names and values. */
    private static String object(String... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(json(pairs[i])).append(':').append(json(pairs[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepted != null && accepted.contains("gzip")) {
            // gzipped when the client asks for it, as web servers commonly do
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(bytes);
            }
            bytes = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
