// Stands in for the splash-ad configuration server, which is not rebuilt here. It serves the files
// of one folder on loopback: a request's last path segment names the file, and a name without an
// extension means <name>.json (so /SupportService/GetScreenSupports?time=.. gives
// GetScreenSupports.json). "{server}" in a JSON file becomes this server's own address, so the image
// and download URLs of the configuration point back here.
// Run: java stubs/splashserver/SplashConfigServer.java [port, default 8421] [folder, default stubs/splashserver/site]
package splashserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SplashConfigServer {
    private final HttpServer server;

    public SplashConfigServer(final File dir, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            File file = new File(dir, name.contains(".") ? name : name + ".json");
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json")) {
                String self = "http://" + exchange.getRequestHeaders().getFirst("Host");
                body = new String(body, StandardCharsets.UTF_8).replace("{server}", self)
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8421;
        File dir = new File(args.length > 1 ? args[1] : "stubs/splashserver/site");
        SplashConfigServer server = new SplashConfigServer(dir, port);
        System.out.println("Splash config server on http://127.0.0.1:" + server.getPort() + "/ serving " + dir);
    }
}
