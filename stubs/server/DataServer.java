// Stand-in for the app's backend, which can't be had: a small HTTP server on loopback that serves
// the files of a data folder (stubs/data under the working directory, or the folder named by the
// system property dataserver.dir) at the paths app/support/UrlBuilder.java builds. In served text,
// ${DAY}, ${DAY+N} and ${DAY-N} become today's date plus or minus N days as yyyy-MM-dd, and
// ${LONGDAY…} the same as "dd MMMM yyyy" (the form of the news and video dates). The body is
// gzip-compressed when the request's Accept-Encoding names gzip; a missing file answers 404.
// Start it with: java stubs/server/DataServer.java [port]   (default port 8089)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class DataServer {

    private static final Pattern DAY = Pattern.compile("\\$\\{(LONG)?DAY(?:([+-])(\\d+))?\\}");
    private static final DateTimeFormatter LONG_DAY = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH);

    private static HttpServer server;
    private static ExecutorService executor;

    /**
     * Starts serving on 127.0.0.1:port and returns once the server is listening. Does nothing when
     * it is already running.
     */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        Path root = Paths.get(System.getProperty("dataserver.dir", "stubs/data")).toAbsolutePath().normalize();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "DataServer");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
            server = null;
        }
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        try (exchange) {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String name = file.getFileName().toString();
            byte[] body = Files.readAllBytes(file);
            String type = contentType(name);
            if (!type.startsWith("image/")) {
                body = withDates(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                if (type.isEmpty()) {
                    type = body.length > 0 && body[0] == '<' ? "application/xml" : "application/json";
                }
                type += "; charset=utf-8";
            }
            String acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if (acceptEncoding != null && acceptEncoding.contains("gzip")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                    gzip.write(body);
                }
                body = bytes.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * The type by the file's extension; "" for a text file whose type its first character tells.
     */
    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "js": return "application/javascript";
            case "html": return "text/html";
            default: return "";
        }
    }

    private static String withDates(String text) {
        LocalDate today = LocalDate.now();
        Matcher matcher = DAY.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            long days = matcher.group(2) == null ? 0 : Long.parseLong(matcher.group(3));
            LocalDate date = "-".equals(matcher.group(2)) ? today.minusDays(days) : today.plusDays(days);
            matcher.appendReplacement(result, matcher.group(1) == null ? date.toString() : date.format(LONG_DAY));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("DataServer serving " + System.getProperty("dataserver.dir", "stubs/data")
                + " at http://127.0.0.1:" + port + "/");
    }
}
