// Stand-in for the apps/ads server that the app asks for its lists of other apps and house ads: a small HTTP
// server on this machine. GET /<type>/<app id> answers the JSON document <data>/<type>/<app id>.json, any other
// path the file of that name under <data> (the images), and 404 when there is none. "{host}" in a JSON document
// becomes this server's host and port, so that its icon links point back at it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppsServer implements HttpHandler {
    private final File dataDir;
    private final HttpServer server;

    /** Serves dataDir on a free port of this machine's loopback address. */
    public AppsServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getUrl() {
        return "http://" + host() + "/";
    }

    private String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File json = new File(dataDir, path + ".json");
        File file = new File(dataDir, path);
        byte[] body = null;
        if (json.isFile()) {
            body = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8)
                    .replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
