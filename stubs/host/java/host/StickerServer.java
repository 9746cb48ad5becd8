// Stand-in for the online sticker service: a local HTTP server that lists the PNG files of a folder
// as JSON and serves each file's bytes.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * HTTP on 127.0.0.1 (a free port) over one folder. GET listUrl() answers a JSON array
 * [{"title": url}, ...] with one entry for each PNG file in the folder, by name; GET
 * /sticker/&lt;file name&gt; answers that file's bytes. Unknown paths get 404.
 */
public class StickerServer {
    private final HttpServer server;
    private final File folder;

    private StickerServer(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /** Serves the PNG files of the folder. */
    public static StickerServer start(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StickerServer stickers = new StickerServer(server, folder);
        server.createContext("/", stickers::handle);
        server.start();
        return stickers;
    }

    /** The address of the JSON list. */
    public String listUrl() {
        return base() + "/stickers.json";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The folder's PNG file names, sorted. */
    private List<String> stickers() {
        String[] names = folder.list((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".png"));
        List<String> sorted = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
        sorted.sort(null);
        return sorted;
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getRawPath();
        String name = path.startsWith("/sticker/") ? URLDecoder.decode(path.substring(9), StandardCharsets.UTF_8) : null;
        if (path.equals("/stickers.json")) {
            StringBuilder json = new StringBuilder("[");
            for (String file : stickers()) {
                json.append(json.length() == 1 ? "" : ",").append("{\"title\":\"").append(base()).append("/sticker/")
                        .append(URLEncoder.encode(file, StandardCharsets.UTF_8).replace("+", "%20")).append("\"}");
            }
            send(exchange, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
        } else if (name != null && stickers().contains(name)) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(folder, name).toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
