// Stand-in for the catalog API server (audiobookapi): a small HTTP server on this machine that
// serves the books in catalog.json (beside this file, read from the class path as
// /catalog/catalog.json), sorted and filtered per request, plus generated covers and chapter audio.
package catalog;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import okio.Buffer;

public final class CatalogServer {
    private final HttpServer server;
    private final List<Map<String, Object>> books;

    @SuppressWarnings("unchecked")
    private CatalogServer(int port) throws IOException {
        try (InputStream in = CatalogServer.class.getResourceAsStream("/catalog/catalog.json")) {
            if (in == null) throw new IOException("catalog/catalog.json is not on the class path");
            books = (List<Map<String, Object>>) JsonReader.of(new Buffer().readFrom(in)).readJsonValue();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CatalogServer start(int port) throws IOException {
        return new CatalogServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CatalogServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Catalog server at " + s.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String[] parts = exchange.getRequestURI().getRawPath().split("/");
            for (int i = 0; i < parts.length; i++) parts[i] = URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
            String route = parts.length == 3 ? parts[1] + "/" + parts[2] : parts.length == 4 ? parts[1] + "/" + parts[2] + "/" : "";
            String name = parts[parts.length - 1].replaceFirst("\\.(png|wav)$", "");
            Map<String, Object> book = find(parts.length == 3 ? name : parts.length == 4 ? parts[2] : null);
            if (route.equals("audiobookapi/new")) {
                json(exchange, list(b -> true, Comparator.comparing(b -> (String) b.get("catalog_date"))));
            } else if (route.equals("audiobookapi/popular")) {
                json(exchange, list(b -> true, Comparator.comparing(b -> (Double) b.get("views"))));
            } else if (route.equals("audiobookapi/search")) {
                String q = query(exchange.getRequestURI().getRawQuery(), "q").trim().toLowerCase();
                json(exchange, q.isEmpty() ? List.of() : list(b -> ((String) b.get("title")).toLowerCase().contains(q)
                        || ((String) b.get("author_title")).toLowerCase().contains(q), null));
            } else if (route.equals("audiobookapi/book/")) {
                json(exchange, find(parts[3]) == null ? List.of() : List.of(find(parts[3])));
            } else if (route.startsWith("covers/") && book != null && parts[2].endsWith(".png")) {
                send(exchange, "image/png", png(name));
            } else if (route.startsWith("audio/") && book != null && parts[3].equals(name + ".wav")
                    && name.matches("\\d{1,2}") && Integer.parseInt(name) < ((List<?>) book.get("chapter_list")).size()) {
                send(exchange, "audio/wav", wav(440 + 110 * Integer.parseInt(name)));
            } else {
                send(exchange, "text/plain", null);
            }
        }
    }

    /** The matching books without their chapter lists, newest or most viewed first when sorted. */
    private List<Object> list(Predicate<Map<String, Object>> filter, Comparator<Map<String, Object>> order) {
        return books.stream().filter(filter).sorted(order == null ? (a, b) -> 0 : order.reversed()).map(b -> {
            Map<String, Object> copy = new LinkedHashMap<>(b);
            copy.remove("chapter_list");
            return copy;
        }).collect(Collectors.toList());
    }

    private Map<String, Object> find(String slug) {
        return books.stream().filter(b -> b.get("slug").equals(slug)).findFirst().orElse(null);
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name)) return URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private void json(HttpExchange exchange, Object value) throws IOException {
        Buffer out = new Buffer();
        JsonWriter.of(out).jsonValue(absolute(value, "http://127.0.0.1:" + port()));
        send(exchange, "application/json; charset=utf-8", out.readByteArray());
    }

    /** Whole numbers become longs and paths ("/...") become URLs on this server. */
    private static Object absolute(Object value, String origin) {
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(k, absolute(v, origin)));
            return map;
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(v -> list.add(absolute(v, origin)));
            return list;
        } else if (value instanceof Double && (Double) value % 1 == 0) {
            return ((Double) value).longValue();
        } else if (value instanceof String && ((String) value).startsWith("/")) {
            return origin + value;
        }
        return value;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** A 64x64 PNG in one colour taken from the slug's hash. */
    private static byte[] png(String slug) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((slug.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Two seconds of a sine tone as 8 kHz, 16-bit, mono PCM WAV. */
    private static byte[] wav(int frequency) {
        int rate = 8000, samples = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * frequency * i / rate)));
        return b.array();
    }
}
