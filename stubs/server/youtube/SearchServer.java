// Stand-in for the YouTube Data API v3 search endpoint, which can't be had here: a small HTTP
// server on this machine's loopback that answers GET /youtube/v3/search from the catalog in
// stubs/server/catalog.tsv, and GET /thumbnails/<id>.png with a small plain image of that video.
// Run on its own: java stubs/server/youtube/SearchServer.java [port]
package youtube;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class SearchServer implements Runnable {

    /** One catalog line: id, live or not, title, description, split by tabs. */
    private final List<String[]> catalog = new ArrayList<>();
    private final ServerSocket socket;

    public SearchServer(int port, String catalogFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(catalogFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                catalog.add(line.split("\t"));
            }
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** The address that the app's youtube.api.base.url setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void start() {
        Thread thread = new Thread(this, "youtube-search-server");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (IOException | RuntimeException e) {
                // the connection is dropped; the next one is served
            }
        }
    }

    private void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            // headers are not needed
        }
        OutputStream out = client.getOutputStream();
        if (requestLine == null || !requestLine.startsWith("GET ")) {
            send(out, 405, "text/plain", "only GET".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // a client may send spaces unencoded: the target ends at the last " HTTP/"
        String target = requestLine.substring(4, Math.max(4, requestLine.lastIndexOf(" HTTP/")));
        String path = target.split("\\?", 2)[0];
        Map<String, String> params = new HashMap<>();
        if (target.contains("?")) {
            for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        if (path.equals("/youtube/v3/search")) {
            search(out, params);
        } else if (path.startsWith("/thumbnails/") && path.endsWith(".png")) {
            send(out, 200, "image/png", thumbnail(path.substring(12, path.length() - 4)));
        } else {
            send(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void search(OutputStream out, Map<String, String> params) throws IOException {
        String key = params.get("key");
        // Any non-empty key is accepted; the YouTube Data API checks the key and refuses one it
        // does not know.
        if (key == null || key.isEmpty()) {
            sendJson(out, 403, "{\"error\":{\"code\":403,\"message\":\"The request is missing a valid API key.\","
                    + "\"errors\":[{\"reason\":\"forbidden\"}]}}");
            return;
        }
        // Ranks by how many query words appear in the title and description, unlike the API's own
        // relevance ranking. regionCode and every other parameter not read here have no effect.
        String[] words = params.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
        boolean liveOnly = "live".equals(params.get("eventType"));
        // the matches, those with most words matched first
        List<String[]> found = new ArrayList<>();
        Map<String[], Integer> scores = new HashMap<>();
        for (String[] video : catalog) {
            if (liveOnly && !video[1].equals("live")) {
                continue;
            }
            String text = " " + (video[2] + " " + video[3]).toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ") + " ";
            int score = 0;
            for (String word : words) {
                if (word.isEmpty() || text.contains(" " + word + " ")) {
                    score++;
                }
            }
            if (score > 0) {
                found.add(video);
                scores.put(video, score);
            }
        }
        found.sort((a, b) -> scores.get(b) - scores.get(a)); // stable: catalog order among equals
        int start;
        int max;
        try {
            String token = params.getOrDefault("pageToken", "");
            // Tokens are "page" followed by the offset of the first result, so page6 starts at the
            // seventh match; the API's tokens are opaque strings.
            start = token.isEmpty() ? 0 : Integer.parseInt(token.substring(4));
            // maxResults is not held to the API's range of 0 to 50.
            max = Integer.parseInt(params.getOrDefault("maxResults", "5"));
        } catch (RuntimeException e) {
            sendJson(out, 400, "{\"error\":{\"code\":400,\"message\":\"Invalid value\",\"errors\":[{\"reason\":\"invalidParameter\"}]}}");
            return;
        }
        int end = Math.min(found.size(), start + max);
        StringBuilder json = new StringBuilder("{\"kind\":\"youtube#searchListResponse\",");
        if (end < found.size()) {
            json.append("\"nextPageToken\":\"page").append(end).append("\",");
        }
        json.append("\"pageInfo\":{\"totalResults\":").append(found.size()).append("},\"items\":[");
        for (int i = start; i < end; i++) {
            String[] video = found.get(i);
            // Each item carries only the id, title, description and a medium thumbnail, fewer
            // fields than the API returns, which include channelId and publishedAt among others.
            json.append(i > start ? "," : "").append("{\"id\":{\"kind\":\"youtube#video\",\"videoId\":").append(quote(video[0]))
                    .append("},\"snippet\":{\"title\":").append(quote(video[2]))
                    .append(",\"description\":").append(quote(video[3]))
                    .append(",\"thumbnails\":{\"medium\":{\"url\":").append(quote(baseUrl() + "/thumbnails/" + video[0] + ".png"))
                    .append("}}}}");
        }
        sendJson(out, 200, json.append("]}").toString());
    }

    /** A small image in one colour of the video's own. */
    private static byte[] thumbnail(String videoId) throws IOException {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        int rgb = (videoId.hashCode() * 0x45d9f3b) & 0x7f7f7f;
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 18; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void sendJson(OutputStream out, int status, String json) throws IOException {
        send(out, status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) throws IOException {
        SearchServer server = new SearchServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, "stubs/server/catalog.tsv");
        System.out.println("YouTube Data API stand-in at " + server.baseUrl() + "/youtube/v3/search");
        server.run();
    }
}
