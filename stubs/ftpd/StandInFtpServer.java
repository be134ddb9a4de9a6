/*
 * Stand-in for the FTP server this client was made for (its maker's server, which cannot be had
 * here). A small FTP server of its own for runs and tests on this machine: it listens on 127.0.0.1
 * only, serves one user from one root folder, and answers the standard commands the client sends
 * plus its extensions: FEAT, XCRC and XMD5 over a byte range, XDEL, TOUCH and MODE Z as a gzip
 * stream (the README says why it is not Apache FtpServer). With an SSL port a second listener
 * speaks implicit SSL, data connections too; its keystore (PKCS12, password "standin") is made with
 * keytool in the system temp dir when missing.
 *
 * Start: StandInFtpServer <port> <sslPort> <user> <password> <rootFolder>
 * (port 0: a free port; sslPort 0: no SSL listener, below 0: a free port)
 */
package ftpd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInFtpServer {

    private static final String KEYSTORE_PASSWORD = "standin";
    private static final DateTimeFormatter LIST_RECENT = DateTimeFormatter.ofPattern("MMM dd HH:mm", Locale.US);
    private static final DateTimeFormatter LIST_OLD = DateTimeFormatter.ofPattern("MMM dd  yyyy", Locale.US);
    /** a path, quoted or not, with an optional range "start end" (XCRC, XMD5) */
    private static final Pattern RANGE = Pattern.compile("\"?(.+?)\"?(?:\\s+(\\d+)\\s+(\\d+))?");
    private static final Set<String> BEFORE_LOGIN = Set.of("USER", "PASS", "QUIT", "FEAT", "NOOP");

    private final String user;
    private final String password;
    private final Path root;
    private final ServerSocket plain;
    private ServerSocket secure;
    private SSLContext ssl;
    private final Thread acceptor;
    private final Set<Socket> controls = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws Exception {
        if (args.length != 5) {
            System.err.println("usage: StandInFtpServer <port> <sslPort> <user> <password> <rootFolder>");
            System.exit(2);
        }
        StandInFtpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], args[3], new File(args[4]));
        System.out.println("Stand-in FTP server on 127.0.0.1:" + server.getPort()
            + (server.secure == null ? "" : ", implicit SSL on port " + server.getSslPort()) + ", root " + server.root);
        server.acceptor.join();
    }

    /** Starts the server in this process; port 0 picks a free port, sslPort 0 means no SSL listener and below 0 a free one. */
    public static StandInFtpServer start(int port, int sslPort, String user, String password, File root) throws IOException {
        return new StandInFtpServer(port, sslPort, user, password, root);
    }

    private StandInFtpServer(int port, int sslPort, String user, String password, File root) throws IOException {
        this.user = user;
        this.password = password;
        root.mkdirs();
        this.root = root.getCanonicalFile().toPath();
        InetAddress local = InetAddress.getLoopbackAddress();
        plain = new ServerSocket(port, 50, local);
        acceptor = listen(plain);
        if (sslPort != 0) {
            ssl = sslContext();
            secure = ssl.getServerSocketFactory().createServerSocket(Math.max(sslPort, 0), 50, local);
            listen(secure);
        }
    }

    public int getPort() {
        return plain.getLocalPort();
    }

    /** @return the implicit SSL port, or 0 when there is no SSL listener */
    public int getSslPort() {
        return secure == null ? 0 : secure.getLocalPort();
    }

    /** Closes the listeners and every open control connection. */
    public void stop() {
        close(plain, secure);
        controls.forEach(StandInFtpServer::close);
    }

    private Thread listen(ServerSocket server) {
        return daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket control = server.accept();
                    controls.add(control);
                    daemon(new Session(control), "ftpd-session");
                } catch (IOException closed) {
                    // the listener was closed by stop()
                }
            }
        }, "ftpd-" + server.getLocalPort());
    }

    private static Thread daemon(Runnable job, String name) {
        Thread thread = new Thread(job, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void close(Closeable... all) {
        for (Closeable c : all) {
            try {
                if (c != null) c.close();
            } catch (IOException ignore) {
                // already closed
            }
        }
    }

    /** The SSL context of the implicit SSL listener, its keystore made with keytool when missing. */
    private static synchronized SSLContext sslContext() throws IOException {
        File store = new File(System.getProperty("java.io.tmpdir"), "ftpd-standin.p12");
        try {
            if (!store.exists()) {
                File part = new File(store.getPath() + "." + ProcessHandle.current().pid());
                Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "ftpd", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", part.getPath(),
                    "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) throw new IOException("keytool could not make " + part);
                Files.move(part.toPath(), store.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(KeyStore.getInstance(store, KEYSTORE_PASSWORD.toCharArray()), KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** What runs on a data connection once it is open. */
    private interface DataJob {
        void run(Socket data) throws IOException;
    }

    /** One control connection. Transfers run in a thread of their own so that ABOR is read while they run. */
    private final class Session implements Runnable {
        private final Socket control;
        private Writer out;
        private Path cwd = root;
        private String name;
        private boolean loggedIn;
        private boolean ascii = true;
        private boolean gzip;
        private final boolean protect;
        private long rest;
        private volatile ServerSocket passive;
        private InetSocketAddress active;
        private volatile Socket data;
        private Thread transfer;

        Session(Socket control) {
            this.control = control;
            protect = control instanceof SSLSocket;
        }

        public void run() {
            try (Socket socket = control) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
                out = new OutputStreamWriter(socket.getOutputStream(), UTF_8);
                reply("220 Stand-in FTP server ready");
                for (String line; (line = in.readLine()) != null; ) {
                    int space = line.indexOf(' ');
                    String cmd = (space < 0 ? line : line.substring(0, space)).toUpperCase(Locale.ROOT);
                    String arg = space < 0 ? "" : line.substring(space + 1).trim();
                    try {
                        if (cmd.equals("ABOR")) {
                            abort();
                            continue;
                        }
                        if (transfer != null) transfer.join();
                        if (!command(cmd, arg)) break;
                    } catch (Exception e) {
                        reply("550 " + (e.getMessage() == null ? e : e.getMessage()));
                    }
                }
            } catch (IOException gone) {
                // the client went away
            } finally {
                close(passive, data);
                controls.remove(control);
            }
        }

        /** Runs one command; false after QUIT. */
        private boolean command(String cmd, String arg) throws Exception {
            if (!loggedIn && !BEFORE_LOGIN.contains(cmd)) {
                reply("530 Please log in with USER and PASS");
                return true;
            }
            // a REST offset holds until the next transfer (clients may send TYPE, MODE, PASV between)
            long offset = rest;
            if (cmd.equals("RETR") || cmd.equals("STOR") || cmd.equals("APPE")) rest = 0;
            Path path = path(arg);
            switch (cmd) {
                case "USER":
                    name = arg;
                    loggedIn = false;
                    reply("331 Password required for " + arg);
                    break;
                case "PASS":
                    loggedIn = user.equals(name) && password.equals(arg);
                    reply(loggedIn ? "230 User logged in" : "530 Login incorrect");
                    break;
                case "QUIT":
                    reply("221 Goodbye");
                    return false;
                case "NOOP":
                    reply("200 NOOP command successful");
                    break;
                case "FEAT":
                    reply("211-Features:\r\n SIZE\r\n REST STREAM\r\n MODE Z\r\n XCRC\r\n XMD5\r\n XDEL\r\n TOUCH\r\n"
                        + " PASV\r\n UTF8\r\n211 End");
                    break;
                case "PWD":
                    reply("257 \"" + virtual(cwd) + "\" is the current directory");
                    break;
                case "CWD":
                    if (!Files.isDirectory(path)) throw new IOException(arg + ": no such directory");
                    cwd = path;
                    reply("250 Directory changed to " + virtual(cwd));
                    break;
                case "TYPE":
                    ascii = arg.toUpperCase(Locale.ROOT).startsWith("A");
                    reply("200 Type set to " + (ascii ? "A" : "I"));
                    break;
                case "MODE":
                    if (!arg.matches("[SsZz]")) {
                        reply("504 MODE " + arg + " not supported");
                        break;
                    }
                    gzip = arg.equalsIgnoreCase("Z");
                    reply("200 Mode set to " + (gzip ? "Z" : "S"));
                    break;
                case "REST":
                    rest = Long.parseLong(arg);
                    reply("350 Restarting at " + rest + ". Send STORE or RETRIEVE");
                    break;
                case "PASV":
                    close(passive);
                    passive = new ServerSocket(0, 1, control.getLocalAddress());
                    passive.setSoTimeout(30000);
                    int port = passive.getLocalPort();
                    reply("227 Entering Passive Mode (" + control.getLocalAddress().getHostAddress().replace('.', ',')
                        + "," + (port >> 8) + "," + (port & 255) + ")");
                    break;
                case "PORT":
                    String[] n = arg.split(",");
                    active = new InetSocketAddress(n[0] + "." + n[1] + "." + n[2] + "." + n[3],
                        Integer.parseInt(n[4]) * 256 + Integer.parseInt(n[5]));
                    close(passive);
                    passive = null;
                    reply("200 PORT command successful");
                    break;
                case "LIST":
                case "NLST":
                    list(cmd, arg);
                    break;
                case "RETR":
                    if (!Files.isRegularFile(path)) throw new IOException(arg + ": no such file");
                    reply("150 Opening " + (ascii ? "ASCII" : "BINARY") + " mode data connection for " + arg);
                    background(socket -> {
                        try (InputStream src = new BufferedInputStream(Channels.newInputStream(FileChannel.open(path).position(offset)));
                             OutputStream dst = output(socket)) {
                            copy(src, dst, true);
                        }
                    });
                    break;
                case "STOR":
                case "APPE":
                    if (Files.isDirectory(path)) throw new IOException(arg + ": is a directory");
                    reply("150 Opening " + (ascii ? "ASCII" : "BINARY") + " mode data connection for " + arg);
                    background(socket -> {
                        FileChannel file = FileChannel.open(path, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                        long at = cmd.equals("APPE") ? file.size() : offset;
                        try (InputStream src = gzip ? new GZIPInputStream(socket.getInputStream()) : socket.getInputStream();
                             OutputStream dst = new BufferedOutputStream(Channels.newOutputStream(file.truncate(at).position(at)))) {
                            copy(new BufferedInputStream(src), dst, false);
                        } finally {
                            file.close();
                        }
                    });
                    break;
                case "SIZE":
                    if (!Files.isRegularFile(path)) throw new IOException(arg + ": no such file");
                    reply("213 " + Files.size(path));
                    break;
                case "DELE":
                    if (!Files.isRegularFile(path)) throw new IOException(arg + ": no such file");
                    Files.delete(path);
                    reply("250 DELE command successful");
                    break;
                case "MKD":
                    Files.createDirectory(path);
                    reply("257 \"" + virtual(path) + "\" created");
                    break;
                case "RMD":
                    if (!Files.isDirectory(path) || path.equals(root)) throw new IOException(arg + ": no such directory");
                    Files.delete(path);
                    reply("250 RMD command successful");
                    break;
                case "XCRC":
                case "XMD5":
                    reply("250 " + checksum(cmd.equals("XMD5"), arg));
                    break;
                case "XDEL":
                    if (!Files.exists(path) || path.equals(root)) throw new IOException(arg + ": no such file or directory");
                    try (Stream<Path> tree = Files.walk(path)) {
                        for (Path each : (Iterable<Path>) tree.sorted(Comparator.reverseOrder())::iterator) Files.delete(each);
                    }
                    reply("250 XDEL command successful");
                    break;
                case "TOUCH":
                    touch(arg);
                    break;
                default:
                    reply("502 Command not implemented");
            }
            return true;
        }

        /** The file a client path names, below the root folder (paths that leave it stop at the root). */
        private Path path(String arg) {
            Path p = (arg.startsWith("/") ? root : cwd).resolve(arg.replaceFirst("^/+", "")).normalize();
            return p.startsWith(root) ? p : root;
        }

        private String virtual(Path p) {
            return "/" + root.relativize(p).toString().replace(File.separatorChar, '/');
        }

        private synchronized void reply(String text) throws IOException {
            out.write(text + "\r\n");
            out.flush();
        }

        private void quietReply(String text) {
            try {
                reply(text);
            } catch (IOException gone) {
                // the control connection is gone
            }
        }

        /** Opens the data connection and runs the job on it in a thread of its own, then replies 226, 425 or 426. */
        private void background(DataJob job) {
            transfer = daemon(() -> {
                Socket socket;
                try {
                    socket = openData();
                } catch (IOException e) {
                    quietReply("425 Can't open data connection: " + e.getMessage());
                    return;
                }
                try (Socket s = socket) {
                    data = s;
                    job.run(s);
                } catch (IOException e) {
                    quietReply("426 Connection closed; transfer aborted");
                    return;
                } finally {
                    data = null;
                }
                quietReply("226 Transfer complete");
            }, "ftpd-transfer");
        }

        private Socket openData() throws IOException {
            Socket socket;
            if (passive != null) {
                try {
                    socket = passive.accept();
                } finally {
                    close(passive);
                    passive = null;
                }
            } else if (active != null) {
                socket = new Socket();
                socket.connect(active, 30000);
            } else {
                throw new IOException("Use PORT or PASV first");
            }
            if (protect) {
                SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                socket = tls;
            }
            return socket;
        }

        /** The data connection's output: a gzip stream in MODE Z. */
        private OutputStream output(Socket socket) throws IOException {
            OutputStream o = new BufferedOutputStream(socket.getOutputStream());
            return gzip ? new GZIPOutputStream(o) : o;
        }

        /** Copies, turning line ends into CRLF toward the client and CRLF into LF from it under TYPE A. */
        private void copy(InputStream in, OutputStream out, boolean toClient) throws IOException {
            if (!ascii) {
                in.transferTo(out);
                return;
            }
            int last = -1;
            for (int b; (b = in.read()) != -1; last = b) {
                if (toClient && b == '\n' && last != '\r') out.write('\r');
                if (!toClient && last == '\r' && b != '\n') out.write('\r');
                if (toClient || b != '\r') out.write(b);
            }
            if (!toClient && last == '\r') out.write('\r');
        }

        private void abort() throws Exception {
            Thread running = transfer;
            if (running == null || !running.isAlive()) {
                reply("225 ABOR command successful");
                return;
            }
            close(passive, data);
            running.join();
            reply("226 ABOR command successful");
        }

        /** LIST and NLST with the options the client offers: -l (long lines), -a, -F and -p (a "/" after folders). */
        private void list(String cmd, String arg) throws IOException {
            String options = "";
            if (arg.startsWith("-")) {
                int space = arg.indexOf(' ');
                options = space < 0 ? arg : arg.substring(0, space);
                arg = space < 0 ? "" : arg.substring(space + 1).trim();
            }
            Path dir = path(arg);
            if (!Files.exists(dir)) throw new IOException(arg + ": no such file or directory");
            List<Path> entries = List.of(dir);
            if (Files.isDirectory(dir)) {
                try (Stream<Path> all = Files.list(dir)) {
                    entries = all.sorted().collect(Collectors.toList());
                }
            }
            boolean full = cmd.equals("LIST") || options.contains("l");
            boolean mark = options.contains("F") || options.contains("p");
            StringBuilder text = new StringBuilder();
            for (Path entry : entries) {
                BasicFileAttributes a = Files.readAttributes(entry, BasicFileAttributes.class);
                String name = entry.getFileName() + (mark && a.isDirectory() ? "/" : "");
                if (full) {
                    ZonedDateTime time = a.lastModifiedTime().toInstant().atZone(ZoneOffset.UTC);
                    String when = (time.isAfter(ZonedDateTime.now().minusMonths(6)) ? LIST_RECENT : LIST_OLD).format(time);
                    name = String.format("%s%s 1 ftp ftp %12d %s %s", a.isDirectory() ? "d" : "-",
                        PosixFilePermissions.toString(Files.getPosixFilePermissions(entry)), a.size(), when, name);
                }
                text.append(name).append("\r\n");
            }
            byte[] bytes = text.toString().getBytes(UTF_8);
            reply("150 Opening ASCII mode data connection for the file list");
            background(socket -> {
                try (OutputStream o = output(socket)) {
                    o.write(bytes);
                }
            });
        }

        /** XCRC / XMD5 "path" start end: the CRC-32 or MD5 of bytes [start, end) in hex; an end past the file's end stops there. */
        private String checksum(boolean md5, String arg) throws Exception {
            Matcher m = RANGE.matcher(arg);
            if (!m.matches()) throw new IOException("Syntax error in \"" + arg + "\"");
            long start = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
            long left = m.group(3) == null ? Long.MAX_VALUE : Long.parseLong(m.group(3)) - start;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            CRC32 crc = new CRC32();
            try (RandomAccessFile file = new RandomAccessFile(path(m.group(1)).toFile(), "r")) {
                file.seek(start);
                byte[] buffer = new byte[8192];
                for (int n; left > 0 && (n = file.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0; left -= n) {
                    if (md5) digest.update(buffer, 0, n);
                    else crc.update(buffer, 0, n);
                }
            }
            return md5 ? HexFormat.of().withUpperCase().formatHex(digest.digest()) : String.format("%08X", crc.getValue());
        }

        /** TOUCH path: sets the time of the file, or of every file below the folder, to now. */
        private void touch(String arg) throws IOException {
            Path target = path(arg);
            if (!Files.exists(target)) throw new IOException(arg + ": no such file or directory");
            FileTime time = FileTime.from(Instant.now());
            try (Stream<Path> tree = Files.walk(target)) {
                for (Path each : (Iterable<Path>) tree.filter(Files::isRegularFile)::iterator) Files.setLastModifiedTime(each, time);
            }
            reply("250 TOUCH command successful");
        }
    }
}
