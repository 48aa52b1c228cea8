// Stand-in for the promo feed server, which can't be had here: serves the files of stubs/feed
// (the two feeds and the app images) over HTTP on 127.0.0.1. In the feeds, {base} becomes this
// server's own address, so the image links point back at it.
// Run alone: java stubs/feedserver/FeedServer.java [port]
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FeedServer {
    private final HttpServer server;
    private final String base;

    /**
     * Serves the folder on 127.0.0.1 at the given port (0 picks a free one).
     */
    public FeedServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
                byte[] body;
                int status = 200;
                if (!file.isFile()) {
                    status = 404;
                    body = new byte[0];
                } else if (file.getName().endsWith(".xml")) {
                    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    body = text.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = Files.readAllBytes(file.toPath());
                }
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /**
     * The address of a file of the folder.
     */
    public String url(String name) {
        return base + "/" + name;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FeedServer feed = new FeedServer(new File("stubs/feed"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving stubs/feed at " + feed.url(""));
    }
}
