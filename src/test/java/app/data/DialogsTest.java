/*
 * Drives each dialog through the running program built by ProgramFixture, then checks what the
 * dialog left behind: keystore files, the properties file in the fixture's home, the login panel,
 * or the replaced jar. Helpers set the scene first. install makes the program see a temporary jar
 * as its install location, keystore writes a JKS store built from the server's key, and check
 * starts a local update server and points ftp.update.url at it. stop undoes this process-wide
 * state after every test, so each test has to set it up again.
 */
package app.data;

import static app.data.ProgramFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ftp.FtpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Permission;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The dialogs' jobs, each opened from the running program. */
class DialogsTest {

    /**
     * Both are held in fields so that stop can close them even when a test fails midway.
     */
    private ProgramFixture program;
    private update.StandInUpdateServer updates;

    @AfterEach
    void stop() throws Exception {
        if (updates != null) updates.stop();
        if (program != null) program.close();
        // anchorClass is static, so leaving it set would make later tests treat the temporary jar
        // as the install location.
        Resources.anchorClass = null;
        // These system properties are process-wide, so a value set by one test would otherwise
        // reach the next.
        for (String key : new String[] {"ftp.password.6", "ftp.password.11", "ftp.update.url"}) System.clearProperty(key);
    }

    /** The program as if run from a jar in an install folder of its own; returns the jar. */
    private static File install() throws Exception {
        // A fresh temporary directory on each call gives the jar a folder of its own, which the
        // upgrade tests inspect for a leftover temp.tmp.
        File jar = new File(Files.createTempDirectory("install").toFile(), "program.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("app/data/Bootstrap.class"));
            // The jar holds only Bootstrap's class bytes, copied from the test class path.
            out.write(Bootstrap.class.getResourceAsStream("Bootstrap.class").readAllBytes());
        }
        // With a null parent loader, Bootstrap is loaded from the jar itself and not from the test
        // class path, so its code source is the jar.
        Resources.anchorClass = new URLClassLoader(new URL[] {jar.toURI().toURL()}, null).loadClass("app.data.Bootstrap");
        return jar;
    }

    /** The stand-in server's key as the key entry "client" and its certificate as "server". */
    private static Certificate keystore() throws Exception {
        install();
        // The two passwords reach the program through system properties: store-pw opens the store
        // and key-pw opens the key entry, matching what is written below.
        System.setProperty("ftp.password.6", "store-pw");
        System.setProperty("ftp.password.11", "key-pw");
        char[] standin = "standin".toCharArray();
        KeyStore server = KeyStore.getInstance(new File(System.getProperty("java.io.tmpdir"), "ftpd-standin.p12"), standin);
        Certificate[] chain = server.getCertificateChain("ftpd");
        KeyStore store = KeyStore.getInstance("JKS");
        store.load(null, null);
        // The server's own key pair becomes the client key, and its certificate is also stored as
        // the trusted server entry.
        store.setKeyEntry("client", server.getKey("ftpd", standin), "key-pw".toCharArray(), chain);
        store.setCertificateEntry("server", chain[0]);
        // This overwrites the keystore the program loads by default, so each test starts from
        // exactly the entries client and server.
        try (OutputStream out = new FileOutputStream(CertificateDialog.defaultKeyStoreFile())) {
            store.store(out, "store-pw".toCharArray());
        }
        return chain[0];
    }

    /**
     * Opens the store with store-pw and returns its aliases sorted, so callers can compare them
     * against a fixed list.
     */
    private static List<String> aliases(File file) throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, "store-pw".toCharArray());
        }
        List<String> aliases = Collections.list(store.aliases());
        Collections.sort(aliases);
        return aliases;
    }

    private static String fingerprint(String digest, Certificate cert) throws Exception {
        StringBuilder text = new StringBuilder();
        // Bytes come out as upper-case hex pairs joined by colons. A 20-byte SHA1 digest therefore
        // gives 20 pairs and 19 colons, the form the manager test checks.
        for (byte b : MessageDigest.getInstance(digest).digest(cert.getEncoded())) text.append(text.length() > 0 ? ":" : "").append(String.format("%02X", b));
        return text.toString();
    }

    @Test
    void certificatesChooseTheKeyAndCertificateOfAnSslConnection() throws Exception {
        program = new ProgramFixture(-1);
        keystore();
        Files.write(new File(program.root, "over-ssl.txt").toPath(), "listed".getBytes());
        FtpLoginPanel p = program.panel();
        // The second protocol entry is selected, and the connection below is made to the server's
        // SSL port.
        edt(() -> p.protocol.setSelectedIndex(1));
        press(p, "Certificates");
        JDialog manager = dialog("Keystore Manager");
        // Selecting both entries, key and certificate, makes the panel's cert list hold two items
        // once OK is pressed.
        edt(() -> all(manager, JList.class).get(0).setSelectionInterval(0, 1));
        press(manager, "OK");
        waitFor(() -> p.cert.getModel().getSize() == 2);
        edt(() -> {
            p.nameField.setText("ssl");
            // Save and then Reset clear the panel, so loading the saved name shows the
            // certificates came back from the configuration and not from the panel's leftover
            // state.
            button(p, "Save").doClick();
            button(p, "Reset").doClick();
        });
        edt(() -> program.window.loadConnection("ssl"));
        assertEquals("client", p.cert.getModel().getElementAt(0), "the certificates are saved with the configuration");

        program.configure("secret");
        // The port is switched to the server's SSL port before connecting.
        edt(() -> p.portField.setText(String.valueOf(program.server.getSslPort())));
        edt(() -> FtpClient.connectionPanel.connect());
        // The wait needs the login, no running action and an item in the remote view, since the
        // listing arrives only after login.
        waitFor(() -> FtpClient.session.getControl().isLoggedIn() && !ActionRunner.busy
                && program.window.mainPanel.remoteView.getActionItem() != null);
        assertEquals("over-ssl.txt", program.window.mainPanel.remoteView.getItems()[0].getName(), "the listing came over SSL");
    }

    @Test
    void manageKeystoreShowsDetailsAndExportsDeletesImportsAndSaves() throws Exception {
        program = new ProgramFixture(-1);
        X509Certificate cert = (X509Certificate) keystore();
        program.start("Manage Keystore");
        JDialog manager = dialog("Keystore Manager");
        JList list = all(manager, JList.class).get(0);
        List<JTextField> fields = all(manager, JTextField.class);
        // The field texts are read on the event thread as one snapshot. The first field holds the
        // entry type of the selected entry.
        String[] texts = edt(() -> fields.stream().map(JTextField::getText).toArray(String[]::new));
        assertEquals("keyEntry", texts[0]);
        // The subject, the serial in lower-case hex and both fingerprints must appear somewhere
        // among the fields; their order is not checked.
        assertTrue(Arrays.asList(texts).containsAll(List.of("CN=localhost", cert.getSerialNumber().toString(16),
                fingerprint("MD5", cert), fingerprint("SHA1", cert))), Arrays.toString(texts));
        assertTrue(fingerprint("SHA1", cert).matches("([0-9A-F]{2}:){19}[0-9A-F]{2}"));
        edt(() -> list.setSelectedIndex(1));
        assertEquals("trustedCertEntry", edt(() -> fields.get(0).getText()));

        File export = new File(Files.createTempDirectory("export").toFile(), "chosen");
        edt(() -> list.setSelectedIndex(0));
        // Export appends .keystore to the chosen name, and the new file holds only the selected
        // key entry.
        press(manager, "export");
        choose(export);
        assertTrue(message("Export").contains("Key [client] added"));
        assertEquals(List.of("client"), aliases(new File(export.getPath() + ".keystore")));
        edt(() -> list.setSelectedIndex(0));
        // Deleting client leaves only the server entry in the list.
        press(manager, "Delete");
        message("Delete");
        assertEquals(1, edt(() -> list.getModel().getSize()));
        // Importing the exported file puts client back, after which index 1 is the server
        // certificate.
        press(manager, "import");
        choose(new File(export.getPath() + ".keystore"));
        message("Import");
        edt(() -> list.setSelectedIndex(1));
        press(manager, "Delete");
        assertTrue(message("Delete").contains("Certificate [server] deleted"));
        // Only OK writes the list back to the default file, which now holds client alone.
        press(manager, "OK");
        waitFor(() -> !manager.isShowing());
        assertEquals(List.of("client"), aliases(CertificateDialog.defaultKeyStoreFile()));
    }

    @Test
    void keystoreManagerSaysWhenItsPasswordIsNotSet() throws Exception {
        program = new ProgramFixture(-1);
        keystore();
        // With the store password cleared before the manager opens, the store can't be read. The
        // dialog names the property to set and disables OK, so nothing is written over the file.
        System.clearProperty("ftp.password.6");
        program.start("Manage Keystore");
        JDialog manager = dialog("Keystore Manager");
        assertTrue(edt(() -> all(manager, JTextArea.class).get(0).getText()).contains("-Dftp.password.6="));
        assertFalse(edt(() -> button(manager, "OK").isEnabled()), "OK would write the unread store over the file");
        edt(() -> manager.dispose());
    }

    @Test
    void aFailedKeystoreSaveLeavesTheOldFile() throws Exception {
        program = new ProgramFixture(-1);
        keystore();
        program.start("Manage Keystore");
        JDialog manager = dialog("Keystore Manager");
        // Here the password is removed only after the store was read, so the failure comes at save
        // time and the file on disk keeps both entries.
        System.clearProperty("ftp.password.6");
        press(manager, "OK");
        assertTrue(message("Error").contains("Password 6 is not set"));
        assertEquals(List.of("client", "server"), aliases(CertificateDialog.defaultKeyStoreFile()));
    }

    @Test
    void anImportedKeyThatCannotBeReadLeavesTheEntryOfItsName() throws Exception {
        program = new ProgramFixture(-1);
        keystore();
        KeyStore store = KeyStore.getInstance(CertificateDialog.defaultKeyStoreFile(), "store-pw".toCharArray());
        // A second file stores client under a different key password. Importing it cannot recover
        // the key, and the existing client entry must survive the failed import.
        store.setKeyEntry("client", store.getKey("client", "key-pw".toCharArray()), "other-pw".toCharArray(), store.getCertificateChain("client"));
        File other = new File(Files.createTempDirectory("import").toFile(), "other.keystore");
        try (OutputStream out = new FileOutputStream(other)) {
            store.store(out, "store-pw".toCharArray());
        }
        program.start("Manage Keystore");
        JDialog manager = dialog("Keystore Manager");
        press(manager, "import");
        choose(other);
        assertTrue(message("Error").contains("UnrecoverableKeyException"));
        press(manager, "OK");
        waitFor(() -> !manager.isShowing());
        assertEquals(List.of("client", "server"), aliases(CertificateDialog.defaultKeyStoreFile()));
    }

    @Test
    void encryptConfigurationStoresPasswordsEncryptedAndTheNextStartAsksForIt() throws Exception {
        program = new ProgramFixture();
        FtpLoginPanel p = program.panel();
        // A connection named site is saved with the password site-pw before the configuration is
        // encrypted.
        program.configure("site-pw");
        edt(() -> {
            p.nameField.setText("site");
            button(p, "Save").doClick();
        });
        program.start("Encrypt Configuration");
        JDialog ask = dialog("Configuration Password");
        List<JPasswordField> fields = all(ask, JPasswordField.class);
        // Both fields get the same text because the dialog refuses unequal entries.
        edt(() -> fields.forEach(f -> f.setText("config-pw")));
        press(ask, "OK");
        waitFor(() -> !ask.isShowing());
        String stored = Files.readString(new File(program.home, ".ftpclient.properties").toPath());
        // The file on disk must carry an encrypted= entry and no plain site-pw.
        assertTrue(stored.contains("encrypted=") && !stored.contains("site-pw"), stored);

        FtpClient before = program.window;
        // Posting FtpClient.start acts as a second launch, which must ask for the configuration
        // password before building a new main frame.
        javax.swing.SwingUtilities.invokeLater(FtpClient::start);
        JDialog again = dialog("Configuration Password");
        assertFalse(all(again, JPasswordField.class).get(1).isVisible(), "no repeat when reading");
        edt(() -> all(again, JPasswordField.class).get(0).setText("wrong-pw"));
        press(again, "OK");
        // A wrong password is reported, and the dialog comes up again for another try.
        assertEquals("Wrong configuration password", message("Configuration Password"));
        JDialog third = dialog("Configuration Password");
        edt(() -> all(third, JPasswordField.class).get(0).setText("config-pw"));
        press(third, "OK");
        // A new mainFrame appears only after the right password. The old window is then disposed,
        // and the fixture is pointed at the new one so that panel reads from it.
        waitFor(() -> FtpClient.mainFrame != before);
        edt(() -> before.dispose());
        program.window = FtpClient.mainFrame;
        assertEquals("site-pw", new String(program.panel().passField.getPassword()));
    }

    @Test
    void importConfigurationAddsTheChosenNames() throws Exception {
        program = new ProgramFixture();
        File other = new File(program.home, "other.properties");
        // The file defines two names, alpha and beta, and only beta has a port.
        Files.writeString(other.toPath(), "alpha.host=a.example\nbeta.host=b.example\nbeta.port=2121\n");
        program.start("Import Configuration");
        choose(other);
        JDialog dialog = dialog("Import Configuration");
        JList names = all(dialog, JList.class).get(0);
        assertEquals(2, edt(() -> names.getSelectedIndices().length), "all names start selected");
        // setSelectedIndex replaces the full selection with beta alone, so only beta is imported.
        edt(() -> names.setSelectedIndex(1));
        press(dialog, "OK");
        // Waiting for exactly one name relies on the fixture's configuration holding none before
        // the import.
        waitFor(() -> FtpClient.config.getNames().length == 1);
        assertEquals("beta", FtpClient.config.getNames()[0]);
        assertTrue(Files.readString(new File(program.home, ".ftpclient.properties").toPath()).contains("beta.port=2121"));
    }

    @Test
    void replicateWithOptionsKeepsOneDirectionAndTakesAValidCutoff() throws Exception {
        program = new ProgramFixture();
        program.connect();
        program.start("Replicate with Options");
        ReplicationOptionsDialog dialog = (ReplicationOptionsDialog) dialog("Replicate with Options");
        // Turning sending off disables the receive box, so both directions can't be off at once.
        // It also enables the option to delete local files that are missing on the remote.
        edt(() -> button(dialog, "send files to server").doClick());
        assertFalse(edt(() -> button(dialog, "receive files from server").isEnabled()), "receiving can no longer be turned off");
        assertTrue(edt(() -> button(dialog, "delete not existing on remote local files").isEnabled()));
        edt(() -> button(dialog, "use replication cutoff datetime").doClick());
        press(dialog, "OK");
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isCancelled());
        assertFalse(dialog.isSendFiles());
        // Ticking the cutoff without editing accepts the prefilled date, which gives a positive
        // time.
        assertTrue(dialog.getCutoffMillis() > 0, "yesterday is the valid default");
    }

    /** Blocks System.exit, which the upgrade calls after its restart message: it ends the calling thread instead. */
    private static final SecurityManager NO_EXIT = new SecurityManager() {
        public void checkPermission(Permission perm) {
            // Only exitVM checks throw. ThreadDeath ends just the thread that asked to exit, and
            // every other permission passes.
            if (perm.getName().startsWith("exitVM")) throw new ThreadDeath();
        }
    };

    private JDialog check(String build, File served) throws Exception {
        // The two version strings carry the given build number, and the update URL is built from
        // the port the server reports.
        updates = update.StandInUpdateServer.start(0, served, "4.1.5." + build, "4." + build, "");
        System.setProperty("ftp.update.url", "http://127.0.0.1:" + updates.getPort() + "/");
        program.start("Check for update");
        JDialog dialog = dialog("Check for update");
        edt(() -> button(dialog, "Check").doClick());
        return dialog;
    }

    private static void awaitUpgrade() throws Exception {
        // The upgrade runs on a thread named Upgrade. The wait ends once no live thread has that
        // name, so the jar and temp.tmp are checked only after that thread is gone.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("Upgrade")));
    }

    @Test
    void checkForUpdateFindsANewerBuildAndUpgradeReplacesTheJar() throws Exception {
        program = new ProgramFixture();
        File jar = install();
        File served = new File(Files.createTempDirectory("served").toFile(), jar.getName());
        Files.write(served.toPath(), "the newer build".getBytes());
        // Build 915 is one above the build the next test treats as the same, so Upgrade is
        // enabled.
        JDialog dialog = check("915", served);
        assertTrue(edt(() -> button(dialog, "Upgrade").isEnabled()));
        // The security manager is set only around the upgrade and removed in finally, so a failing
        // assertion can't leave exit blocked for later tests.
        System.setSecurityManager(NO_EXIT);
        try {
            edt(() -> button(dialog, "Upgrade").doClick());
            assertEquals("The Application must be restarted now!", message("Successful update"));
            awaitUpgrade();
        } finally {
            System.setSecurityManager(null);
        }
        // The jar now holds the served bytes, and the temporary download file is gone.
        assertEquals("the newer build", Files.readString(jar.toPath()));
        assertFalse(new File(jar.getParentFile(), "temp.tmp").exists());
    }

    @Test
    void theSameBuildIsUpToDateAndABadChecksumLeavesTheJar() throws Exception {
        program = new ProgramFixture();
        File jar = install();
        byte[] before = Files.readAllBytes(jar.toPath());
        File served = new File(Files.createTempDirectory("served").toFile(), jar.getName());
        Files.write(served.toPath(), "the newer build".getBytes());
        JDialog same = check("914", served);
        // An equal build leaves Upgrade disabled.
        assertFalse(edt(() -> button(same, "Upgrade").isEnabled()));
        // The first server is stopped before check starts a new one, which also replaces the
        // updates field.
        updates.stop();
        edt(() -> same.dispose());

        JDialog newer = check("915", served);
        // Changing the served file after the check makes the download differ from what the check
        // reported, so the upgrade must refuse and keep the old jar bytes.
        Files.write(served.toPath(), "changed after the check".getBytes());
        edt(() -> button(newer, "Upgrade").doClick());
        assertTrue(message("Update failed").contains("Checksum incorrect"));
        awaitUpgrade();
        assertArrayEquals(before, Files.readAllBytes(jar.toPath()));
        assertFalse(new File(jar.getParentFile(), "temp.tmp").exists());
    }

    @Test
    void aboutShowsVersionBuildAndSystemPropertiesWithOkFocused() throws Exception {
        program = new ProgramFixture();
        program.start("About");
        JDialog about = dialog("About");
        // The wait covers the dialog moving focus to OK after it is shown.
        waitFor(() -> button(about, "OK").isFocusOwner());
        String text = edt(() -> all(about, JTextArea.class).stream().map(JTextArea::getText).reduce("", String::concat));
        assertTrue(text.contains(Bootstrap.getProductName()) && text.contains("build: " + Bootstrap.getBuildNumber()), text);
        JTable table = all(about, PropertyTable.class).get(0);
        // The table shows one row per system property.
        assertEquals(System.getProperties().size(), edt(() -> table.getRowCount()));
        // Only the first two rows are compared, as a sample of the case-insensitive sort order.
        assertTrue(edt(() -> ((String) table.getValueAt(0, 0)).compareToIgnoreCase((String) table.getValueAt(1, 0)) < 0));
        press(about, "OK");
        waitFor(() -> !about.isShowing());
    }
}
