/*
 * Stand-in for the app's server (dev.app-host.example), which can't be had here. A program of its own, not
 * part of the app build: run from the project root as `java stubs/server/AppServer.java <port>`, and point
 * the app's JVM at it with http.proxyHost=localhost and http.proxyPort=<port>.
 * POST /dome/appapi/startup/get answers posters.json, POST /dome/appapi/startup/getlist answers devices.json,
 * and /dome/uploadfiles/<name> serves files/<name> (the poster, its page and the server's device frames).
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppServer {
    public static void main(String[] args) throws Exception {
        Path dir = Paths.get("stubs", "server");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = null;
            if (path.equals("/dome/appapi/startup/get")) {
                file = dir.resolve("posters.json");
            } else if (path.equals("/dome/appapi/startup/getlist")) {
                file = dir.resolve("devices.json");
            } else if (path.startsWith("/dome/uploadfiles/")) {
                file = dir.resolve("files").resolve(Paths.get(path).getFileName().toString());
            }
            System.out.println(exchange.getRequestMethod() + " " + path);
            if (file == null || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String name = file.toString();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("AppServer on localhost:" + args[0]);
    }
}
