/*
 * Drives the running program's file operations end to end and checks their effects on disk, in the
 * lists and in the command log. Each test writes files into a fresh local temp folder or the
 * server's root folder, selects entries with select, fires a File menu action with choose
 * (answering its dialogs), and waits with finish until the named operation thread ends. start
 * connects and shows the local folder before each test, and stop closes the fixture afterwards.
 * Many checks record the log's length before a step and look only at the text added after it.
 */
package app.data;

import static app.data.ProgramFixture.edt;
import static app.data.ProgramFixture.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import ftp.FtpClient;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The file operations (copy, resume, delete, touch, stub) from the lists of the running program against the stand-in server. */
class FileOperationsTest {

    /**
     * Built anew for each test in start; root is the folder the connected server serves, so tests
     * read and write server files directly through it.
     */
    private ProgramFixture program;
    /**
     * A new temporary folder per test, shown in the local list so select can find what tests write
     * into it.
     */
    private File local;
    private File root;

    @BeforeEach
    void start() throws Exception {
        program = new ProgramFixture();
        root = program.root;
        local = Files.createTempDirectory("local").toFile();
        program.connect();
        // The folder is shown only after connecting; tests that write files later call showLocal
        // again so the new entries are listed before select looks for them.
        showLocal(local);
    }

    @AfterEach
    void stop() throws Exception {
        program.close();
    }

    private void showLocal(File folder) throws Exception {
        // Relisting goes through the local list's controller, as a user's folder change would,
        // rather than by changing the table directly.
        edt(() -> program.window.mainPanel.localView.controller.refreshList(folder.getAbsolutePath()));
    }

    private static byte[] bytes(int length, long seed) {
        // A fixed seed gives the same bytes on every run, so bytes(150000, 1) always yields the
        // same 150000-byte content and failures repeat.
        byte[] data = new byte[length];
        new Random(seed).nextBytes(data);
        return data;
    }

    private static void write(File file, byte[] data) throws Exception {
        // Creating parent folders first lets tests write nested paths such as tree/sub/c.bin in
        // one call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    private static byte[] read(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    private String log() throws Exception {
        // The log pane's text is read through edt; callers compare its length before and after a
        // step to isolate the commands that step added.
        return edt(() -> ProgramFixture.text(FtpClient.log));
    }

    /** Selects the named entries of a list (the remote one, or the local one) and makes it the active list. */
    private void select(boolean remote, String... names) throws Exception {
        ItemPanel list = remote ? program.window.mainPanel.remoteView : program.window.mainPanel.localView;
        List<String> wanted = Arrays.asList(names);
        edt(() -> {
            FilterableTable table = ItemPanel.getList(list);
            // The old selection is cleared first, so the list ends up with exactly the named rows;
            // names not in the list are ignored, and no names leaves nothing selected.
            table.clearSelection();
            for (int i = 0; i < table.getFiles().length; i++) {
                // The up-directory row is skipped even if its name matches, so it is never part of
                // an operation.
                if (!table.getFiles()[i].isUpDir() && wanted.contains(table.getFiles()[i].getName())) table.addRowSelectionInterval(i, i);
            }
            // Activation decides which list the menu action reads: Copy uploads after
            // select(false, ...) and downloads after select(true, ...).
            list.controller.activate();
        });
    }

    private static boolean running(String thread) {
        // Matches live threads by exact name, such as "Copy" or "Delete", the names finish is
        // given.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(thread) && t.isAlive());
    }

    /** Chooses the action of the File menu and answers its questions. */
    private void choose(String action, String... answers) throws Exception {
        AppAction chosen = edt(() -> {
            for (Object a : program.window.actions.getActions()) {
                // Actions are matched on their NAME value, the same text the File menu shows, such
                // as "Copy" or "Touch".
                if (action.equals(((AppAction) a).getValue(AppAction.NAME))) return (AppAction) a;
            }
            return null;
        });
        assertTrue(edt(chosen::isEnabled), action + " is enabled");
        // With no answers the action runs inside edt; with answers it is queued with invokeLater,
        // because a modal question opened inside edt would block the test thread before it could
        // answer.
        if (answers.length == 0) edt(chosen::start);
        else SwingUtilities.invokeLater(chosen::start);
        // Answers go in order to successive questions; Touch, for example, first asks for a name
        // pattern and then for a time.
        for (String answer : answers) {
            waitFor(() -> question() != null);
            JDialog question = edt(() -> question());
            edt(() -> {
                // The answer goes into the first text field of the dialog and OK is clicked, all
                // in one event-thread task.
                ProgramFixture.all(question, JTextField.class).get(0).setText(answer);
                ProgramFixture.button(question, "OK").doClick();
            });
            // Waiting for the dialog to hide keeps the next loop from finding the same, still
            // closing dialog and answering it twice.
            waitFor(() -> !question.isShowing());
        }
    }

    /** Waits until the operation's thread has ended and its lists are shown again. */
    private void finish(String thread) throws Exception {
        // An empty edt task first lets queued work run, such as an action started with
        // invokeLater, so its thread exists before running is checked and the wait cannot pass too
        // early.
        edt(() -> null);
        // Both the named thread and ActionRunner.busy must clear; the thread may end while the
        // action still counts as busy.
        waitFor(() -> !running(thread) && !ActionRunner.busy);
        // A second empty task lets list updates queued at the end of the operation run before the
        // test asserts on the lists.
        edt(() -> null);
    }

    private static JDialog question() {
        // Returns the first showing dialog holding a JOptionPane, or null when none shows; choose
        // polls this until a question appears.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && !ProgramFixture.all((JDialog) w, JOptionPane.class).isEmpty()) return (JDialog) w;
        }
        return null;
    }


    /** Whether the last log line with the text is shown as an error. */
    private static boolean isError(String text) throws Exception {
        return edt(() -> {
            StyledDocument log = ((JTextPane) FtpClient.log.getViewport().getView()).getStyledDocument();
            // Only the last occurrence of the text is checked, and its colour is read at its first
            // character; text absent from the log gives false.
            int at = log.getText(0, log.getLength()).lastIndexOf(text);
            return at >= 0 && Color.red.equals(StyleConstants.getForeground(log.getCharacterElement(at).getAttributes()));
        });
    }

    private void copy(boolean fromRemote, String... names) throws Exception {
        // No questions are answered, since Copy is chosen without answers and runs inside edt.
        select(fromRemote, names);
        choose("Copy");
        finish("Copy");
    }

    @Test
    void copyUploadsAFolderAndDownloadsItBackByteForByte() throws Exception {
        // Files of 150000 and 9000 random bytes plus a small text file, one of them in a
        // subfolder, cover multi-block data and recursion into folders.
        write(new File(local, "tree/a.bin"), bytes(150000, 1));
        write(new File(local, "tree/b.txt"), "text\n".getBytes());
        write(new File(local, "tree/sub/c.bin"), bytes(9000, 2));
        showLocal(local);
        copy(false, "tree");
        for (String name : new String[] {"a.bin", "b.txt", "sub/c.bin"}) {
            assertArrayEquals(read(new File(local, "tree/" + name)), read(new File(root, "tree/" + name)), name);
        }
        assertTrue(edt(() -> Arrays.stream(program.window.mainPanel.remoteView.getItems()).anyMatch(f -> f.getName().equals("tree"))),
                "the remote list shows the copy");

        // A new empty folder makes the download write every file afresh instead of finding the
        // first copies already there.
        File back = Files.createTempDirectory("back").toFile();
        showLocal(back);
        copy(true, "tree");
        for (String name : new String[] {"a.bin", "b.txt", "sub/c.bin"}) {
            assertArrayEquals(read(new File(local, "tree/" + name)), read(new File(back, "tree/" + name)), name);
        }
        // The per-file lines are read from FtpClient.console, not from the command log that log()
        // returns; subfolder files appear by bare name, as [c.bin].
        String log = edt(() -> ProgramFixture.text(FtpClient.console));
        assertTrue(log.contains("[a.bin]") && log.contains("[b.txt]") && log.contains("[c.bin]"), "a log line per file");
    }

    @Test
    void dropOntoTheOtherListCopiesWhenTheDropOptionIsOn() throws Exception {
        write(new File(local, "dropped.bin"), bytes(5000, 3));
        write(new File(local, "kept.bin"), bytes(10, 4));
        showLocal(local);
        RemoteNode remote = program.window.mainPanel.remoteView;
        // One drop event with a copy action at point (5, 5) of the remote list's drop target
        // serves for both drops.
        java.awt.dnd.DropTargetDropEvent drop = new java.awt.dnd.DropTargetDropEvent(remote.dropTarget.getDropTargetContext(),
                new java.awt.Point(5, 5), java.awt.dnd.DnDConstants.ACTION_COPY, java.awt.dnd.DnDConstants.ACTION_COPY, true);
        select(false, "kept.bin");
        edt(() -> FtpClient.dropOption.setSelected(false));
        // With the drop option off, a drop while kept.bin is selected must copy nothing; finish
        // still waits in case a copy thread started.
        edt(() -> remote.drop(drop));
        finish("Copy");
        assertFalse(new File(root, "kept.bin").exists(), "no copy with the option off");
        select(false, "dropped.bin");
        // Selecting nothing in the remote list leaves it active and empty, so the copy that
        // follows can only come from the dragged local selection.
        select(true);
        edt(() -> FtpClient.dropOption.setSelected(true));
        FilterableTable dragged = ItemPanel.getList(program.window.mainPanel.localView);
        DragTracker drag = (DragTracker) dragged.getTransferHandler();
        // The drag is started from the local table, dropped and ended in one event-thread task, so
        // nothing else runs between its steps.
        edt(() -> {
            drag.createTransferable(dragged);
            remote.drop(drop);
            drag.exportDone(dragged, null, 0);
        });
        finish("Copy");
        assertArrayEquals(read(new File(local, "dropped.bin")), read(new File(root, "dropped.bin")));
    }

    @Test
    void aCopyOfSeveralEntriesListsNothingUntilItEndsAndCancelsAtAnyEntry() throws Exception {
        write(new File(local, "a.txt"), bytes(10, 6));
        // 1L << 30 is 1073741824 bytes; setLength makes a file this big quickly, so the upload is
        // still running when cancel is clicked.
        long size = 1L << 30;
        try (RandomAccessFile huge = new RandomAccessFile(new File(local, "huge.bin"), "rw")) {
            huge.setLength(size);
        }
        showLocal(local);
        select(false, "a.txt", "huge.bin");
        choose("Copy");
        // Cancel waits until part of huge.bin has reached the server and the progress monitor
        // shows, so it interrupts a transfer under way.
        waitFor(() -> new File(root, "huge.bin").length() > 0 && FileTransfer.monitor.isShowing());
        edt(() -> FileTransfer.monitor.cancelButton.doClick());
        finish("Copy");
        assertTrue(new File(root, "huge.bin").length() < size, "the copy stopped");
        // The log from the first STOR up to ABOR covers the transfer; a CWD inside it would mean
        // another command used the connection during the copy.
        String copying = log().substring(log().indexOf("Ftp> STOR"), log().indexOf("Ftp> ABOR"));
        assertFalse(copying.contains("Ftp> CWD"), "nothing else used the connection");
        // The remote list must show two entries only once the copy is over; the partial huge.bin
        // is then deleted from the server root.
        assertEquals(2, edt(() -> program.window.mainPanel.remoteView.getItems().length), "listed when the copy ends");
        new File(root, "huge.bin").delete();
    }

    @Test
    void aDownloadWhoseDataEndsAfterCancelIsNotCountedAndSendsNoCheck() throws Exception {
        write(new File(root, "cut.bin"), bytes(10, 7));
        // Index 2 of the check choice is the one the resume test confirms as XMD5, so a completed
        // download here would send an XMD5 check.
        edt(() -> program.panel().crc.setSelectedIndex(2));
        CopyProgressDialog dialog = edt(() -> new CopyProgressDialog(program.window, 1));
        dialog.setControl(FtpClient.session.getControl());
        // Cancel comes while the read that meets the end of the data is under way.
        RemoteFile cut = new RemoteFile(FtpClient.session, "/cut.bin") {
            public InputStream openInputStream() throws IOException {
                return new FilterInputStream(super.openInputStream()) {
                    // Counts bytes returned so far; cut.bin holds 10 bytes, so the count reaches
                    // 10 just before the read that meets the end of the data.
                    int delivered;

                    public int read(byte[] b, int off, int len) throws IOException {
                        // Cancelling before calling through means the read that returns end of
                        // data, -1, runs with the dialog already cancelled.
                        if (delivered == 10) dialog.cancel();
                        int n = super.read(b, off, len);
                        // Math.max keeps the -1 of end of data from lowering the count.
                        delivered += Math.max(n, 0);
                        return n;
                    }
                };
            }
        };
        FlaggedVector result = new FlaggedVector();
        int before = log().length();
        assertFalse(FileTransfer.downloadFile(new LocalFile(local.getPath(), "cut.bin"), cut, dialog, result));
        assertEquals(0, result.fileCount, "not counted as copied");
        // A true reply to PWD shows that no reply to the cancelled transfer is still waiting and
        // taken for this command's reply.
        assertTrue(FtpClient.session.getControl().sendCommandCheck("PWD"), "the next command gets its own reply");
        assertFalse(log().substring(before).contains("Ftp> XMD5"));
        edt(dialog::close);
    }

    @Test
    void paintingAListWithoutSizesAsksTheServerNothing() throws Exception {
        write(new File(root, "n.txt"), new byte[4]);
        edt(() -> program.panel().listChoice.setSelectedIndex(2));
        edt(() -> program.window.mainPanel.remoteView.reload());
        FilterableTable table = ItemPanel.getList(program.window.mainPanel.remoteView);
        // Column 1 of the first row stays empty for a listing without sizes, so the test fails if
        // painting the table asked the server for a size.
        assertEquals("", edt(() -> table.getValueAt(0, 1)), "painting sends no SIZE");
    }

    @Test
    void keepAliveWaitsWhileATransferHoldsTheConnection() throws Exception {
        // The keep-alive field is set while disconnected and then connect is called, so the new
        // session starts with an interval of 1.
        edt(() -> FtpClient.connectionPanel.disconnect());
        waitFor(() -> ProgramFixture.button(program.panel(), "Connect").isEnabled());
        edt(() -> program.panel().keepaliveField.setText("1"));
        program.connect();
        // Marking the control connection unavailable is how the test holds it as a transfer would,
        // between the transfer's start and its final reply.
        FtpClient.session.getControl().setAvailable(false);
        int before = log().length();
        // The sleep spans more than one keep-alive interval, so a keep-alive that ignored the hold
        // would log a command in that time.
        Thread.sleep(2500);
        assertFalse(log().substring(before).contains("Ftp> "), "no command between a transfer's start and its final reply");
        FtpClient.session.getControl().setAvailable(true);
        // After the hold is released some command must appear, showing keep-alive resumes rather
        // than stopping for good.
        waitFor(() -> ProgramFixture.text(FtpClient.log).substring(before).contains("Ftp> "));
    }

    /** Downloads big.bin over a part already there and tells whether the download resumed. */
    private boolean downloadOver(byte[] part) throws Exception {
        // A partial local big.bin is what the download may resume from; the file must still end
        // identical to the server's.
        write(new File(local, "big.bin"), part);
        int before = log().length();
        copy(true, "big.bin");
        assertArrayEquals(read(new File(root, "big.bin")), read(new File(local, "big.bin")));
        String added = log().substring(before);
        assertFalse(added.contains("CRC check failed"));
        // A resumed download restarts at the local length, so a 100000-byte part shows up as Ftp>
        // REST 100000.
        return added.contains("Ftp> REST " + part.length);
    }

    @Test
    void brokenTransfersResumeAfterAMatchingCheckAndStartOverAfterAMismatch() throws Exception {
        byte[] data = bytes(300000, 3);
        write(new File(root, "big.bin"), data);
        // Checks are switched on for both directions, and index 1 of the check choice is asserted
        // below to be XCRC.
        edt(() -> {
            program.window.mainPanel.remoteView.reload();
            program.panel().cbDownload.setSelected(true);
            program.panel().cbUpload.setSelected(true);
            program.panel().crc.setSelectedIndex(1);
        });
        assertEquals("XCRC", FtpClient.session.options().getChecksumType());
        assertTrue(downloadOver(Arrays.copyOf(data, 100000)), "resumed after a matching XCRC");
        byte[] wrong = Arrays.copyOf(data, 100000);
        // Changing byte 5000 makes the part's checksum differ from the server's first 100000
        // bytes, so the download must start from zero and send no REST 100000.
        wrong[5000]++;
        assertFalse(downloadOver(wrong), "started over after a mismatch");
        // After the last download both sides hold all 300000 bytes, so the copy must fetch nothing
        // and send no RETR.
        int before = log().length();
        copy(true, "big.bin");
        assertFalse(log().substring(before).contains("RETR"), "nothing to fetch when both sides are whole");

        edt(() -> program.panel().crc.setSelectedIndex(2));
        assertTrue(downloadOver(Arrays.copyOf(data, 200000)), "resumed after a matching XMD5");
        // The server copy is cut to 120000 bytes while the local file is whole, so the upload must
        // resume at 120000 and leave the server with all 300000.
        write(new File(root, "big.bin"), Arrays.copyOf(data, 120000));
        edt(() -> program.window.mainPanel.remoteView.reload());
        copy(false, "big.bin");
        assertArrayEquals(data, read(new File(root, "big.bin")));
        assertTrue(log().contains("Ftp> REST 120000"), "the upload resumed");
    }

    @Test
    void modeZTransfersArriveWhole() throws Exception {
        byte[] data = bytes(70000, 4);
        write(new File(local, "z.bin"), data);
        showLocal(local);
        // Index 1 of the mode choice is the one that makes the transfers send MODE Z, as the final
        // assertion checks.
        edt(() -> program.panel().modeChoice.setSelectedIndex(1));
        copy(false, "z.bin");
        assertArrayEquals(data, read(new File(root, "z.bin")));
        File back = Files.createTempDirectory("back").toFile();
        showLocal(back);
        copy(true, "z.bin");
        assertArrayEquals(data, read(new File(back, "z.bin")));
        assertTrue(log().contains("Ftp> MODE Z"));
    }

    @Test
    void deleteRemovesLocalAndRemoteEntriesRecursively() throws Exception {
        write(new File(local, "gone/a.txt"), new byte[1000]);
        write(new File(local, "gone/deep/b.txt"), new byte[24]);
        write(new File(local, "kept/c.txt"), new byte[1]);
        write(new File(local, "kept/d.log"), new byte[1]);
        write(new File(root, "remote/e.txt"), new byte[1]);
        showLocal(local);
        edt(() -> program.window.mainPanel.remoteView.reload());

        select(false, "gone");
        // An empty answer deletes everything under the selection: gone, gone/deep and the two
        // files, 1000 + 24 = 1024 bytes, logged as 1 KB.
        choose("Delete", "");
        finish("Delete");
        assertFalse(new File(local, "gone").exists());
        assertTrue(log().contains("Delete: 2 files 2 directories Space: 1 KB"));

        select(false, "kept");
        // With a pattern only matching files go; kept and d.log stay, so folders left with other
        // files are not removed.
        choose("Delete", ".*\\.txt");
        finish("Delete");
        assertFalse(new File(local, "kept/c.txt").exists());
        assertTrue(new File(local, "kept/d.log").exists(), "the pattern keeps other files and their folder");

        select(true, "remote");
        choose("Delete", "");
        finish("Delete");
        assertFalse(new File(root, "remote").exists());
        assertTrue(log().contains("Ftp> XDEL /remote"));
        // deleteFiles on an empty array returns true without touching its other arguments, which
        // are null here.
        assertTrue(FileTransfer.deleteFiles(new FileEntry[0], null, new FlaggedVector(), null), "an empty root deletes nothing");
        assertFalse(edt(() -> Arrays.stream(program.window.mainPanel.remoteView.getItems()).anyMatch(f -> f.getName().equals("remote"))));
    }

    @Test
    void touchSetsTheTimeOfMatchingFilesLocallyAndRemotely() throws Exception {
        write(new File(local, "t/a.txt"), new byte[1]);
        write(new File(local, "t/a.txt.bak"), new byte[1]);
        write(new File(local, "t/sub/b.txt"), new byte[1]);
        write(new File(root, "r.txt"), new byte[1]);
        // A fixed older time stamped on r.txt and a.txt.bak; a file the pattern skips must keep
        // it.
        FileTime old = FileTime.fromMillis(946684800000L);
        Files.setLastModifiedTime(new File(root, "r.txt").toPath(), old);
        Files.setLastModifiedTime(new File(local, "t/a.txt.bak").toPath(), old);
        showLocal(local);
        edt(() -> program.window.mainPanel.remoteView.reload());

        select(false, "t");
        // The first answer is the name pattern and the second the time in yyyy-MM-dd HH:mm:ss,
        // parsed below with the same format and default time zone.
        choose("Touch", ".*\\.txt", "2001-02-03 04:05:06");
        finish("Touch");
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2001-02-03 04:05:06").getTime();
        assertEquals(time, new File(local, "t/a.txt").lastModified());
        assertEquals(time, new File(local, "t/sub/b.txt").lastModified());
        // a.txt.bak contains .txt but does not end with it, so it is untouched only because the
        // pattern must match the whole name.
        assertEquals(old.toMillis(), new File(local, "t/a.txt.bak").lastModified(), "the pattern matches whole names");
        assertTrue(log().contains(": 2 files touched"));
        // Each of these times is refused with a Not a time: line in the log, and afterwards a.txt
        // must still carry the earlier time.
        for (String wrong : new String[] {"2021-13-45 25:61:61", "1960-01-01 00:00:00"}) {
            select(false, "t");
            choose("Touch", ".*\\.txt", wrong);
            waitFor(() -> ProgramFixture.text(FtpClient.log).contains("Not a time: " + wrong));
        }
        assertEquals(time, new File(local, "t/a.txt").lastModified(), "a time that can't be changes no file");

        select(true, "r.txt");
        // Empty pattern and time answers still touch the selected remote file, leaving r.txt newer
        // than the older time stamped on it.
        choose("Touch", "", "");
        finish("Touch");
        assertTrue(new File(root, "r.txt").lastModified() > old.toMillis());
        assertFalse(isError("250 TOUCH command successful"));

        new File(root, "r.txt").delete();
        // The remote list has not been reloaded since the delete, so r.txt can still be selected
        // and the touch meets a missing file.
        select(true, "r.txt");
        choose("Touch", "", "");
        finish("Touch");
        assertTrue(isError("550 r.txt: no such file"), "a failing reply logs the run as an error");
    }

    @Test
    void stubTruncatesMatchingLocalFilesAndDeletesRemoteOnes() throws Exception {
        write(new File(local, "s/a.txt"), new byte[100]);
        write(new File(local, "s/b.log"), new byte[7]);
        write(new File(root, "r.txt"), new byte[5]);
        showLocal(local);
        edt(() -> program.window.mainPanel.remoteView.reload());

        select(false, "s");
        // Stub truncates the matching a.txt to zero bytes and gives it the entered time; b.log,
        // not matching, keeps its 7 bytes, so the log counts 1 file and 100 bytes.
        choose("Stub", ".*\\.txt", "2001-02-03 04:05:06");
        finish("Stub");
        assertEquals(0, new File(local, "s/a.txt").length());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2001-02-03 04:05:06").getTime(), new File(local, "s/a.txt").lastModified());
        assertEquals(7, new File(local, "s/b.log").length());
        assertTrue(log().contains(": 1 files stub deleted. Space: 100 Bytes"));

        select(true, "r.txt");
        // On the remote side stub removes the file altogether instead of truncating it.
        choose("Stub", "", "");
        finish("Stub");
        assertFalse(new File(root, "r.txt").exists());
    }
}
