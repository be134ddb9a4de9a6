/*
 * Stand-in for the update server the client asks (its maker's, which cannot be had here): a small
 * HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that serves one file, the upgrade, at
 * /<its name>, and answers /update with what UpdateInfo reads, as properties: version, build,
 * message, and "length<name>" and "chksum<name>" (CRC32, upper-case hex), computed from the file at
 * each request.
 *
 * Start: StandInUpdateServer <port> <file> <version> <build> [message]   (port 0: a free port)
 * The client finds it with -Dftp.update.url=http://127.0.0.1:<port>/
 */
package update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.CRC32;

public class StandInUpdateServer {

    private final HttpServer http;
    private final File file;
    private final String version, build, message;

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: StandInUpdateServer <port> <file> <version> <build> [message]");
            System.exit(2);
        }
        StandInUpdateServer server = start(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3], args.length > 4 ? args[4] : "");
        System.out.println("update stand-in on http://127.0.0.1:" + server.getPort() + "/ serving " + args[1]);
    }

    /** Starts the server in this process; port 0 picks a free port. */
    public static StandInUpdateServer start(int port, File file, String version, String build, String message) throws IOException {
        return new StandInUpdateServer(port, file, version, build, message);
    }

    private StandInUpdateServer(int port, File file, String version, String build, String message) throws IOException {
        this.file = file;
        this.version = version;
        this.build = build;
        this.message = message;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::answer);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.equals("/update")) body = info();
            else if (path.equals("/" + file.getName())) body = Files.readAllBytes(file.toPath());
            else body = null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private byte[] info() throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        CRC32 crc = new CRC32();
        crc.update(data);
        Properties tags = new Properties();
        tags.setProperty("version", version);
        tags.setProperty("build", build);
        tags.setProperty("message", message);
        tags.setProperty("length" + file.getName(), String.valueOf(data.length));
        tags.setProperty("chksum" + file.getName(), Long.toHexString(crc.getValue()).toUpperCase());
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        tags.store(text, null);
        return text.toByteArray();
    }
}
