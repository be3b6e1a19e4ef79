/*
 * A small stand-in for the recommended-apps server that the app's CallAPI asks. It answers
 * GET /exit_17/<appID> with the JSON file apps/<appID>.json and 404 for any other path or an app
 * id with no file; it listens on loopback only. JDK only; from the repository root:
 *   java stubs/server/stubserver/AppsServer.java [port] [dataDir]
 * (port 8390 and dataDir stubs/server/apps by default), then run the app with
 * -Dcallapi.base.url=http://127.0.0.1:<port>/ .
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppsServer {
    private static final Pattern EXIT_PATH = Pattern.compile("/exit_17/(\\d+)");

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port, see getAddress().getPort()),
     * serving the files of dataDir. Stop it with stop(0).
     */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange, dataDir));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path dataDir) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Matcher m = EXIT_PATH.matcher(exchange.getRequestURI().getPath());
            Path file = m.matches() ? dataDir.resolve(m.group(1) + ".json") : null;
            if (file == null || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8390;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/server/apps");
        HttpServer server = start(port, dataDir);
        System.out.println("Apps server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/ serving " + dataDir.toAbsolutePath());
    }
}
