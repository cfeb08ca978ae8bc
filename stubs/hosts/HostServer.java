/*
 * Stand-in for the web hosts that ValidatorAPI's example reads (daml.umbc.edu), which can't be
 * reached from here. It is an HTTP proxy on localhost that answers GET for any host from the files
 * under a folder laid out as host/path, and 404 for what that folder doesn't hold. Java programs
 * reach it through -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 *
 * Usage: java -cp target/classes hosts.HostServer [port [folder]]   (8080, stubs/hosts)
 */
package hosts;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class HostServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "stubs/hosts");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            // A proxy is asked for the absolute URI; a plain request names its host in a header
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
            File file = new File(new File(root, host), uri.getPath());
            boolean found = exchange.getRequestMethod().equals("GET") && file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : ("Not found: " + uri + "\n").getBytes();
            exchange.getResponseHeaders().set("Content-Type", found ? "application/rdf+xml" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            System.out.println((found ? 200 : 404) + " " + uri);
        });
        server.start();
        System.out.println("Serving " + root + " on localhost:" + port);
    }
}
