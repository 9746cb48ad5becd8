// Stand-in for the background-removal web service: a local HTTP server that answers an uploaded
// picture with a PNG mask.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP on 127.0.0.1 (a free port). POST /remove with multipart/form-data holding the picture in the
 * field "image" gets 200 and a PNG of the same size: opaque black where a pixel differs from the
 * border colour (the most common colour along the picture's edge, inside any clear margin, within a
 * tolerance), clear elsewhere. A request without a decodable "image" part gets 400; another method 405.
 */
public class RemovalServer {
    /** Largest difference in any channel still counted as the border colour. */
    private static final int TOLERANCE = 40;
    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private final HttpServer server;

    private RemovalServer(HttpServer server) {
        this.server = server;
    }

    public static RemovalServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/remove", RemovalServer::handle);
        server.start();
        return new RemovalServer(server);
    }

    /** The address to POST to, e.g. "http://127.0.0.1:PORT/remove". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/remove";
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = in.readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] image = type == null ? null : part(body, type, "image");
            BufferedImage picture = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
            if (picture == null) {
                send(exchange, 400, "text/plain", "expected multipart/form-data with an image field".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(mask(picture), "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The content of the multipart field with the given name, or null. */
    static byte[] part(byte[] body, String contentType, String field) {
        if (!contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return null;
        }
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) {
            return null;
        }
        byte[] delimiter = ("--" + (m.group(1) != null ? m.group(1) : m.group(2))).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 2 <= body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                return null;
            }
            headersStart += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) {
                return null;
            }
            int next = indexOf(body, ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (next < 0) {
                return null;
            }
            Map<String, String> headers = new HashMap<>();
            for (String line : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String disposition = headers.get("content-disposition");
            Matcher name = disposition == null ? null : NAME.matcher(disposition);
            if (name != null && name.find() && field.equals(name.group(1))) {
                byte[] content = new byte[next - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                return content;
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Opaque black where the pixel differs from the border colour, clear elsewhere and where the
     * picture itself is clear. The border colour is read just inside any clear margin.
     */
    static BufferedImage mask(BufferedImage picture) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        Map<Integer, Integer> counts = new HashMap<>();
        for (int x = 0; x < w; x++) {
            countEdge(picture, counts, x, 0, 0, 1);
            countEdge(picture, counts, x, h - 1, 0, -1);
        }
        for (int y = 0; y < h; y++) {
            countEdge(picture, counts, 0, y, 1, 0);
            countEdge(picture, counts, w - 1, y, -1, 0);
        }
        BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        if (counts.isEmpty()) {
            return mask;
        }
        int border = counts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int pixel = picture.getRGB(x, y);
                mask.setRGB(x, y, (pixel >>> 24) != 0 && differs(pixel, border) ? 0xFF000000 : 0);
            }
        }
        return mask;
    }

    /** Counts the first pixel that is not clear on the way in from an edge point. */
    private static void countEdge(BufferedImage picture, Map<Integer, Integer> counts, int x, int y, int dx, int dy) {
        for (; x >= 0 && y >= 0 && x < picture.getWidth() && y < picture.getHeight(); x += dx, y += dy) {
            int pixel = picture.getRGB(x, y);
            if ((pixel >>> 24) != 0) {
                counts.merge(pixel, 1, Integer::sum);
                return;
            }
        }
    }

    private static boolean differs(int a, int b) {
        for (int shift = 0; shift <= 24; shift += 8) {
            if (Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)) > TOLERANCE) {
                return true;
            }
        }
        return false;
    }
}
