// Stand-in for the online sticker service: a local HTTP server that lists stickers as JSON and
// serves each as a PNG it draws.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * HTTP on 127.0.0.1 (a free port). GET listUrl() answers a JSON array [{"title": url}, ...], each
 * url naming a sticker this server draws: GET /sticker/&lt;n&gt;.png answers a 256x256 PNG of two or
 * three plain coloured shapes on a clear background. Unknown paths get 404.
 */
public class StickerServer {
    private static final Color[][] PALETTES = {
            {new Color(0xE53935), new Color(0xFFEB3B)},
            {new Color(0x1E88E5), new Color(0x43A047), new Color(0xFFFFFF)},
            {new Color(0x8E24AA), new Color(0xFB8C00), new Color(0x00ACC1)},
    };

    private final HttpServer server;

    private StickerServer(HttpServer server) {
        this.server = server;
    }

    public static StickerServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StickerServer stickers = new StickerServer(server);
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

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/stickers.json")) {
            StringBuilder json = new StringBuilder("[");
            for (int n = 0; n < PALETTES.length; n++) {
                json.append(n == 0 ? "" : ",").append("{\"title\":\"").append(base()).append("/sticker/").append(n).append(".png\"}");
            }
            send(exchange, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/sticker/\\d+\\.png") && Integer.parseInt(path.replaceAll("\\D", "")) < PALETTES.length) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(draw(PALETTES[Integer.parseInt(path.replaceAll("\\D", ""))]), "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A circle, a square and (with a third colour) a triangle, one colour each. */
    private static BufferedImage draw(Color[] colors) {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(colors[0]);
        g.fillOval(16, 16, 160, 160);
        g.setColor(colors[1]);
        g.fillRect(112, 112, 128, 128);
        if (colors.length > 2) {
            g.setColor(colors[2]);
            g.fillPolygon(new int[]{24, 104, 64}, new int[]{240, 240, 170}, 3);
        }
        g.dispose();
        return image;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
