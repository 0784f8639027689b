// Stand-in for the track server that Pg2, Pg3 and Pg4 download and stream from, which can't be
// had here. It serves real files from a folder: GET /android/Enfejar%20Noor/<group>/<file>
// returns <folder>/<group>/<file> with its Content-Length, and 404 when the folder has no such
// file. It binds to loopback only. The app's URLs name other hosts; the JVM's http.proxyHost and
// http.proxyPort point them here, and this server answers their absolute-form requests for any host.
// Run on its own: java stubs/trackserver/TrackServer.java <folder> [port]
package trackserver;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class TrackServer {
    static final String PREFIX = "/android/Enfejar Noor/";
    private final HttpServer server;

    public TrackServer(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "");
            if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith(PREFIX) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TrackServer server = new TrackServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + server.port()
                + "; start the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }
}
