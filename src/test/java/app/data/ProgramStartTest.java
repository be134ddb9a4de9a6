/*
 * Drives the program's main window through ProgramFixture, on a fresh FTP server root and home
 * folder for each test, closed again after it. The tests cover the menu and tabs, the option
 * controls writing the session options, saved configurations reloaded at the next start, and
 * connect, disconnect and failure logging. They also cover folder browsing, remote preselection,
 * keep-alive and list colours. Connection work finishes asynchronously, so results are awaited
 * with waitFor, which polls on the event thread, and Swing state is read through edt.
 */
package app.data;

import static app.data.ProgramFixture.edt;
import static app.data.ProgramFixture.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import ftp.FtpClient;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The program-start jobs, from the main window against the stand-in server. */
class ProgramStartTest {

    private ProgramFixture program;

    @BeforeEach
    void start() throws Exception {
        // The root gets readme.txt at the top plus docs/guide.txt and an empty docs/deep, the tree
        // the browsing and preselect tests expect.
        program = new ProgramFixture();
        Files.write(new File(program.root, "readme.txt").toPath(), "hello".getBytes());
        new File(program.root, "docs/deep").mkdirs();
        Files.write(new File(program.root, "docs/guide.txt").toPath(), "guide".getBytes());
    }

    @AfterEach
    void stop() throws Exception {
        program.close();
    }

    private static String[] names(FileEntry[] entries) {
        String[] names = new String[entries.length];
        // Up-dir entries are shown as ".." so the expected arrays can list them next to real
        // names.
        for (int i = 0; i < entries.length; i++) names[i] = entries[i].isUpDir() ? ".." : entries[i].getName();
        return names;
    }

    @Test
    void mainWindowHasActionsTabsLogAndProgress() throws Exception {
        MainPanel main = program.window.mainPanel;
        JMenuBar bar = program.window.getJMenuBar();
        assertEquals("File", bar.getMenu(0).getText());
        assertTrue(bar.getMenu(0).getItemCount() > 0);
        assertEquals(0, main.indexOfTab("Config"));
        assertEquals(1, main.indexOfTab("List"));
        assertEquals(0, main.getSelectedIndex());
        assertFalse(program.window.getProgressBar().isVisible());
        assertNotNull(FtpClient.console);
        assertTrue(main.localView.isHighlighted());
        // Refresh and Delete are removed so the remaining names can be checked to begin with Copy,
        // Touch, Stub.
        program.window.actions.removeAction("Refresh");
        program.window.actions.removeAction("Delete");
        String names = "";
        for (Object action : program.window.actions.getActions()) names += ((AppAction) action).getValue(javax.swing.Action.NAME) + ",";
        assertTrue(names.startsWith("Copy,Touch,Stub,"), names);
    }

    @Test
    void optionChoicesWriteTheSessionOptionsAndResetRestoresThem() throws Exception {
        FtpLoginPanel p = program.panel();
        FtpSettings o = FtpClient.session.options();
        // Each control is changed on the event thread; the assertions below then read the effect
        // straight from the session options, so the controls write through immediately.
        edt(() -> {
            p.protocol.setSelectedIndex(1);
            p.modeChoice.setSelectedIndex(1);
            p.crc.setSelectedIndex(2);
            p.listChoice.setSelectedIndex(2);
            p.connectionChoice.setSelectedIndex(1);
            p.charCoding.setSelectedIndex(2);
            p.cbDownload.setSelected(true);
        });
        assertEquals('Z', o.getTransferMode());
        assertEquals("XMD5", o.getChecksumType());
        assertEquals(4, o.getListMode(), "NLST -F is list mode 4");
        assertTrue(o.isActiveMode());
        assertEquals("ISO8859_1", o.getEncoding());
        assertTrue(o.isResumeDownloads());
        edt(() -> {
            // An unparsable timeout must not fail saveSettings; it falls back to 60000 ms.
            p.timeoutField.setText("x");
            p.saveSettings();
        });
        assertEquals(60000, o.getTimeout(), "an unparsable timeout falls back to 60 s");
        // Reset restores the defaults checked below: stream mode 'S', no checksum, list mode 1,
        // passive mode, UTF-8 and resume on.
        edt(() -> ProgramFixture.button(p, "Reset").doClick());
        assertEquals('S', o.getTransferMode());
        assertEquals("", o.getChecksumType());
        assertEquals(1, o.getListMode());
        assertFalse(o.isActiveMode());
        assertEquals("UTF-8", o.getEncoding());
        assertTrue(o.isResumeUploads(), "reset turns resume on");
    }

    @Test
    void savedConfigurationsComeBackAtTheNextStart() throws Exception {
        FtpLoginPanel p = program.panel();
        program.configure("pw");
        edt(() -> {
            p.nameField.setText("other");
            ProgramFixture.button(p, "Save").doClick();
            p.nameField.setText("stand-in");
            p.crc.setSelectedIndex(1);
            ProgramFixture.button(p, "Save").doClick();
            p.nameField.setText("other");
            ProgramFixture.button(p, "Delete").doClick();
        });
        // Saving writes .ftpclient.properties into the fixture's home folder, which became
        // user.home before the window was built.
        assertTrue(new File(program.home, ".ftpclient.properties").isFile());
        edt(() -> {
            // Deleting a name that was never saved is reported in the log rather than raised.
            p.nameField.setText("nosuch");
            ProgramFixture.button(p, "Delete").doClick();
        });
        waitFor(() -> ProgramFixture.text(FtpClient.log).contains("No configuration nosuch"));
        // Starting the program again must load the saved configuration; the new window replaces
        // the old in the fixture so close disposes it.
        program.window = edt(() -> FtpClient.start());
        FtpLoginPanel again = program.panel();
        assertEquals("stand-in", again.nameField.getText());
        assertEquals("127.0.0.1", again.hostField.getText());
        assertEquals("pw", new String(again.passField.getPassword()));
        // Checksum choice 1 saved earlier comes back as XCRC.
        assertEquals("XCRC", FtpClient.config.getCurrent().getChecksumType());
        assertArrayEquals(new String[] {"stand-in"}, FtpClient.config.getNames());
        // The popup menu on the area below the remote rows offers the saved configurations by
        // name.
        JComponent belowTheRows = (JComponent) ItemPanel.getList(program.window.mainPanel.remoteView).getParent();
        assertEquals("stand-in", ((JMenuItem) belowTheRows.getComponentPopupMenu().getComponent(0)).getText());
    }

    @Test
    void connectListsTheRemoteFolderAndDisconnectReturnsThePanel() throws Exception {
        // Setting the folder before connecting makes the first listing /docs: up-dir first, then
        // the folder, then the file.
        edt(() -> program.panel().folderField.setText("/docs"));
        program.connect();
        RemoteNode remote = program.window.mainPanel.remoteView;
        assertArrayEquals(new String[] {"..", "deep", "guide.txt"}, edt(() -> names(remote.getItems())));
        assertEquals(1, program.window.mainPanel.getSelectedIndex(), "the List tab is shown");
        assertFalse(program.panel().hostField.isEnabled());
        String log = edt(() -> ProgramFixture.text(FtpClient.log));
        // The log shows the PASS command masked, and the real password never appears.
        assertTrue(log.contains("Ftp> PASS ******") && !log.contains("secret"));
        edt(() -> ProgramFixture.button(program.panel(), "Disconnect").doClick());
        // Disconnecting clears the remote list and enables Connect again, which is what the wait
        // checks for.
        waitFor(() -> remote.getItems().length == 0 && ProgramFixture.button(program.panel(), "Connect").isEnabled());
        assertFalse(FtpClient.session.getControl().isSocketOpen());
        assertTrue(program.panel().hostField.isEnabled());
    }

    @Test
    void enterInThePasswordFieldConnectsAndFailuresGoToTheLog() throws Exception {
        FtpLoginPanel p = program.panel();
        program.configure("wrong");
        // Pressing Enter in the password field connects; the wrong password makes the server
        // answer 530, which reaches the log.
        edt(() -> ProgramFixture.key(p.passField, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n'));
        waitFor(() -> ProgramFixture.button(p, "Connect").isEnabled() && !ActionRunner.busy);
        assertTrue(edt(() -> ProgramFixture.text(FtpClient.log)).contains("530"));
        assertFalse(FtpClient.session.getControl().isSocketOpen());

        // The socket is bound to a free port and closed again, so nothing listens there and
        // connecting fails with ConnectException.
        int closed;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        edt(() -> {
            p.portField.setText(String.valueOf(closed));
            ProgramFixture.button(p, "Connect").doClick();
        });
        waitFor(() -> ProgramFixture.button(p, "Connect").isEnabled() && !ActionRunner.busy);
        assertTrue(edt(() -> ProgramFixture.text(FtpClient.log)).contains("<Ctrl> java.net.ConnectException"));
    }

    @Test
    void browseFoldersUpDirComboTypeAheadAndTab() throws Exception {
        program.connect();
        RemoteNode remote = program.window.mainPanel.remoteView;
        FilterableTable table = ItemPanel.getList(remote);
        edt(() -> {
            table.selectItem(table.getFiles()[0]);
            // Typing 'r' with the first row selected moves the selection to the first name
            // starting with r.
            ProgramFixture.key(table, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'r');
        });
        assertEquals("readme.txt", edt(() -> remote.getSelectedItem().getName()), "type-ahead");
        assertFalse(new LocalFile("/").getRootEntries()[0].startsWithLetter('r'), "a root has no name");
        edt(() -> {
            // At the root the first row is docs, so Enter opens /docs; the wait covers the
            // asynchronous listing.
            table.selectItem(table.getFiles()[0]);
            ProgramFixture.key(table, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, '\n');
        });
        waitFor(() -> "/docs".equals(remote.getActionItem().getAbsolutePath()));
        edt(() -> {
            // In /docs row 0 is the up-dir and row 1 is deep.
            table.selectItem(table.getFiles()[1]);
            remote.controller.openSelection();
        });
        assertEquals("/docs/deep", edt(() -> remote.getActionItem().getAbsolutePath()));
        JComboBox combo = ItemPanel.getFolderCombo(remote);
        // The combo lists each folder on the path from the root down to the current one.
        assertArrayEquals(new String[] {"/", "/docs", "/docs/deep"}, edt(() -> {
            String[] items = new String[combo.getItemCount()];
            for (int i = 0; i < items.length; i++) items[i] = combo.getItemAt(i).toString();
            return items;
        }));
        edt(() -> combo.setSelectedIndex(0));
        assertEquals("/", edt(() -> remote.getActionItem().getAbsolutePath()), "the combo goes to a root");
        // At the root, row 0 opens docs; in /docs, row 0 is the up-dir, leading back to the root.
        edt(() -> {
            table.selectItem(table.getFiles()[0]);
            remote.controller.openSelection();
            table.selectItem(table.getFiles()[0]);
            remote.controller.openSelection();
        });
        assertEquals("/", edt(() -> remote.getActionItem().getAbsolutePath()), "up-dir from /docs");

        LocalDirectoryPanel local = program.window.mainPanel.localView;
        File dir = Files.createTempDirectory("local").toFile();
        new File(dir, "inner").mkdir();
        // The local list is pointed at a fresh temporary folder with one subfolder, so its
        // contents are known.
        edt(() -> local.controller.refreshList(dir.getAbsolutePath()));
        assertArrayEquals(new String[] {"..", "inner"}, edt(() -> names(local.getItems())));
        edt(() -> { local.reload(); });
        FilterableTable localTable = ItemPanel.getList(local);
        // The Tab handler only moves focus, so the window is brought to front and the local table
        // must own the focus before Tab is sent.
        program.window.toFront();
        edt(() -> localTable.requestFocusInWindow());
        waitFor(() -> localTable.isFocusOwner());
        edt(() -> ProgramFixture.key(localTable, KeyEvent.KEY_PRESSED, KeyEvent.VK_TAB, '\t'));
        waitFor(() -> table.isFocusOwner());
        assertTrue(edt(() -> remote.isHighlighted()), "Tab crosses to the remote list");
    }

    @Test
    void remotePreselectFillsTheNamesAndEnablesReplicate() throws Exception {
        program.connect();
        FtpLoginPanel p = program.panel();
        // At the root there are two entries, docs and readme.txt, so the preselection holds two
        // names and replicate becomes available.
        edt(() -> ProgramFixture.button(p, "Remote Preselect").doClick());
        assertEquals(2, edt(() -> p.remotePreselection.getModel().getSize()));
        assertEquals("/", edt(() -> p.folderField.getText()));
        assertTrue(edt(() -> p.cbReplicate.isEnabled()));
        edt(() -> p.cbReplicate.setSelected(true));
        // Turning replicate on enables the cutoff choice.
        assertTrue(edt(() -> p.cutoffChoice.isEnabled()));
        edt(() -> program.window.mainPanel.remoteView.controller.refreshList("/docs/deep"));
        edt(() -> ProgramFixture.button(p, "Remote Preselect").doClick());
        // /docs/deep is empty, and its up-dir entry is not offered, so nothing is preselected and
        // replicate is disabled again.
        assertEquals(0, edt(() -> p.remotePreselection.getModel().getSize()), "no up-dir entry");
        assertFalse(edt(() -> p.cbReplicate.isEnabled()));
    }

    @Test
    void keepAliveSendsAfterIdleTimeAndALostConnectionClearsTheList() throws Exception {
        // A keep-alive of 1 makes the client send commands soon after the connection goes idle.
        edt(() -> program.panel().keepaliveField.setText("1"));
        program.connect();
        // Only log text written after this point is searched, so commands from the login itself
        // don't satisfy the wait.
        int before = edt(() -> ProgramFixture.text(FtpClient.log)).length();
        // (?s) lets . match line breaks; any of the listed commands counts as keep-alive traffic.
        waitFor(() -> ProgramFixture.text(FtpClient.log).substring(before).matches("(?s).*Ftp> (NOOP|TYPE A|PWD|TYPE I).*"));
        // Stopping the server drops the connection; the client must notice on its own, clear the
        // list and enable Connect.
        program.server.stop();
        waitFor(() -> program.window.mainPanel.remoteView.getItems().length == 0 && ProgramFixture.button(program.panel(), "Connect").isEnabled());
    }

    @Test
    void textureOptionSwitchesPanelTextureAndListColours() throws Exception {
        FtpLoginPanel p = program.panel();
        // With texture off the session option is cleared and the local list switches to system
        // colours; turning it on switches back.
        edt(() -> p.cbTexture.setSelected(false));
        assertFalse(FtpClient.session.options().isTexture());
        assertTrue(program.window.mainPanel.localView.usesSystemColors());
        edt(() -> p.cbTexture.setSelected(true));
        assertFalse(program.window.mainPanel.localView.usesSystemColors());
        FilterableTable table = ItemPanel.getList(program.window.mainPanel.localView);
        // A selected cell is rendered first, then an unselected one; if the renderer carried the
        // selection colour over, the second background would differ from the table's.
        Color unselected = edt(() -> {
            table.getCellRenderer(0, 0).getTableCellRendererComponent(table, "a", true, false, 0, 0);
            return table.getCellRenderer(0, 0).getTableCellRendererComponent(table, "a", false, false, 0, 0).getBackground();
        });
        assertEquals(table.getBackground(), unselected, "a selected row leaves the others' name cells as they were");
    }
}
