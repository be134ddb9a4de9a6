/*
 * Checks the rules the FTP session code depends on, using only in-process objects except for one
 * loopback socket. FtpCommands is tested as a table from command words to expected reply codes.
 * RemoteFile.parse turns single listing lines into entries, and RemoteFile does path arithmetic on
 * absolute paths. CancelHandler is tested for its disconnected behaviour and for how it classes
 * addresses. Tests that make CancelHandler log first put a fresh LogConsolePane into the static
 * ftp.FtpClient.log on the event thread through ProgramFixture.edt, so that static is state shared
 * between tests.
 */
package app.data;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/** The rules the session layer rests on: reply matching, listing parsers, address classes. */
class SessionRulesTest {

    @Test
    void commandTableMatchesRepliesByCode() {
        // Matching goes by the reply's leading code: 331 is among the replies USER expects, and
        // the text after the code does not matter.
        assertTrue(FtpCommands.matchesReply("331 Password required", FtpCommands.expectedReplies("USER x")));
        // The command word is matched regardless of case, and a bare code with no text still
        // matches.
        assertTrue(FtpCommands.matchesReply("230", FtpCommands.expectedReplies("pass x")));
        // The code must equal an expected code exactly, so a four-digit "2301" that merely starts
        // with 230 is rejected.
        assertFalse(FtpCommands.matchesReply("2301 odd", FtpCommands.expectedReplies("PASS x")));
        assertFalse(FtpCommands.matchesReply("530 Login incorrect", FtpCommands.expectedReplies("PASS x")));
        // A null reply gives false rather than an exception.
        assertFalse(FtpCommands.matchesReply(null, FtpCommands.expectedReplies("NOOP")));
        // Only the command word counts, so XCRC with a quoted path and a byte range is implemented
        // while SITE is not.
        assertTrue(FtpCommands.isImplemented("XCRC \"/a\" 0 10"));
        assertFalse(FtpCommands.isImplemented("SITE CHMOD 777 a"));
        assertFalse(FtpCommands.isImplemented("  "));
        // An unknown command gives an empty array, not null.
        assertEquals(0, FtpCommands.expectedReplies("BOGUS").length);
    }

    @Test
    void listingLinesOfEachListMode() {
        FtpSession session = new FtpSession(new FtpSettings());
        RemoteFile dir = new RemoteFile(session, "/pub", true);
        // The last argument picks the list mode. In mode 1 a name containing a space is kept
        // whole, and a year without a time of day becomes midnight, shown as dd.MM.yyyy HH:mm:ss.
        RemoteFile f = RemoteFile.parse(session, dir, "-rw-r--r-- 1 ftp ftp 1234 Jan  5  2024 my file.txt", 1);
        assertEquals("/pub/my file.txt", f.getAbsolutePath());
        assertTrue(f.isFile());
        assertEquals(1234, f.length());
        assertEquals("05.01.2024 00:00:00", f.getModifiedText());
        // Mode 5 also accepts a long line that lacks the group column.
        RemoteFile d = RemoteFile.parse(session, dir, "drwxr-xr-x 2 ftp 4096 Dec 17 13:00 sub", 5);
        assertTrue(d.isDirectory(), "a long line without group");
        assertEquals("drwxr-xr-x", d.getPermissionText());
        // For a symbolic link the name stops before " -> ", and the entry counts as neither a file
        // nor a directory.
        RemoteFile link = RemoteFile.parse(session, dir, "lrwxrwxrwx 1 ftp ftp 4 Dec 17 13:00 cur -> sub", 1);
        assertEquals("cur", link.getName());
        assertFalse(link.isFile() || link.isDirectory());
        // The "total" header line and the ".." entry give null, so a caller must skip null
        // results.
        assertNull(RemoteFile.parse(session, dir, "total 8", 1));
        assertNull(RemoteFile.parse(session, dir, "drwxr-xr-x 2 ftp ftp 4096 Dec 17 13:00 ..", 5));

        RemoteFile plain = RemoteFile.parse(session, dir, "notes", 2);
        assertFalse(plain.isFile() || plain.isDirectory(), "plain NLST names no type");
        // In mode 3 a trailing "/" marks a directory and any other name is a file; in mode 4 a
        // trailing "*" is stripped and the entry is a file.
        assertTrue(RemoteFile.parse(session, dir, "sub/", 3).isDirectory());
        assertTrue(RemoteFile.parse(session, dir, "run.sh", 3).isFile());
        RemoteFile exe = RemoteFile.parse(session, dir, "run.sh*", 4);
        assertEquals("run.sh", exe.getName());
        assertTrue(exe.isFile());
        // A name that is already absolute is not joined to the parent directory's path.
        assertEquals("/pub/x", RemoteFile.parse(session, dir, "/pub/x", 2).getAbsolutePath());
    }

    @Test
    void remotePathsHaveDepthAncestorsAndParents() {
        FtpSession session = new FtpSession(new FtpSettings());
        // The trailing slash is dropped, depth counts the path segments (3 here), and ancestor 0
        // is the root.
        RemoteFile f = new RemoteFile(session, "/a/b/c/");
        assertEquals("/a/b/c", f.getAbsolutePath());
        assertEquals(3, f.getDepth());
        assertEquals("/a/b", f.getAncestor(2).getAbsolutePath());
        assertEquals("/", f.getAncestor(0).getAbsolutePath());
        // getParent returns a path string, and null for the root.
        assertEquals("/a/b", f.getParent());
        assertNull(new RemoteFile(session, "/").getParent());
        assertEquals("/", RemoteFile.upDir(session, new RemoteFile(session, "/a")).getAbsolutePath());
    }

    @Test
    void commandsWithoutAConnectionFailAndAreLogged() throws Exception {
        app.data.ProgramFixture.edt(() -> ftp.FtpClient.log = new LogConsolePane());
        CancelHandler control = new CancelHandler(new FtpSettings());
        // With no connect call made, commands and feature checks fail without throwing, and the
        // failure is logged on the event thread.
        assertFalse(control.sendCommandCheck("NOOP"));
        assertFalse(control.hasFeature("XDEL"));
        assertTrue(ProgramFixture.edt(() -> ProgramFixture.text(ftp.FtpClient.log)).contains("<Ctrl: Read> No connection!"));
    }

    @Test
    void addressClassOfTheControlConnection() throws Exception {
        CancelHandler control = new CancelHandler(new FtpSettings());
        // When not connected the address class is the empty string.
        assertEquals("", control.getAddressClass(), "not connected");
        app.data.ProgramFixture.edt(() -> ftp.FtpClient.log = new LogConsolePane());
        ftp.FtpClient.config = new Configurations(new java.io.File("unused"));
        // The listener uses port 0 (a free port) and backlog 1 and never calls accept; connect
        // still succeeds because the TCP handshake completes while the connection waits in the
        // backlog.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertTrue(control.connect("127.0.0.1", server.getLocalPort()));
            assertEquals("loopback", control.getAddressClass());
            // The private field address is set by reflection so other addresses can be classed
            // without a connection to each one.
            java.lang.reflect.Field address = CancelHandler.class.getDeclaredField("address");
            address.setAccessible(true);
            // 10/8, 172.16/12 and 192.168/16 class as local, and their neighbours just outside
            // those ranges fall back to class a, b or c; 224.x and 240.x give class d and e.
            String[][] cases = {{"10.1.2.3", "local"}, {"9.1.2.3", "class-a"}, {"172.16.0.1", "local"},
                {"172.32.0.1", "class-b"}, {"192.168.1.1", "local"}, {"192.169.1.1", "class-c"},
                {"224.0.0.1", "class-d"}, {"240.0.0.1", "class-e"}};
            for (String[] c : cases) {
                address.set(control, InetAddress.getByName(c[0]));
                assertEquals(c[1], control.getAddressClass(), c[0]);
            }
            // Disconnects before the try block closes the listener.
            control.disconnect();
        }
    }
}
