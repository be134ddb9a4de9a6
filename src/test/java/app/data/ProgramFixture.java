package app.data;

import ftp.FtpClient;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * The running program for GUI tests: the stand-in FTP server on a free port with a fresh root, a
 * fresh home folder for the configuration file, and the main window.
 */
public class ProgramFixture {

    public final File home;
    public final File root;
    public final ftpd.StandInFtpServer server;
    public FtpClient window;

    public ProgramFixture() throws Exception {
        this(0);
    }

    /** With sslPort -1 the server has an implicit SSL listener too. */
    public ProgramFixture(int sslPort) throws Exception {
        home = Files.createTempDirectory("home").toFile();
        root = Files.createTempDirectory("ftproot").toFile();
        server = ftpd.StandInFtpServer.start(0, sslPort, "user", "secret", root);
        System.setProperty("user.home", home.getAbsolutePath());
        window = edt(FtpClient::start);
        edt(() -> window.setVisible(true));
    }

    /** The lines a log pane shows. */
    public static String text(LogConsolePane pane) {
        return ((javax.swing.JTextPane) pane.getViewport().getView()).getText();
    }

    /** Runs on the event thread and returns the result. */
    public static <T> T edt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    public static void edt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** Waits up to ten seconds for the condition, checked on the event thread. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (edt(condition)) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The button with the given text inside the container. */
    public static javax.swing.AbstractButton button(java.awt.Container c, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText()))
                return (javax.swing.AbstractButton) child;
            if (child instanceof java.awt.Container) {
                javax.swing.AbstractButton b = button((java.awt.Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Waits for the shown dialog with the given title (null: any) whose content is of the type (null: neither message nor file chooser). */
    private static javax.swing.JDialog find(String title, Class<?> content) throws Exception {
        AtomicReference<javax.swing.JDialog> found = new AtomicReference<>();
        waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (!w.isShowing() || !(w instanceof javax.swing.JDialog)) continue;
                javax.swing.JDialog d = (javax.swing.JDialog) w;
                if (d.getRootPane() == null) continue; // built by the upgrade thread, not yet seen whole here
                Object first = d.getContentPane().getComponentCount() > 0 ? d.getContentPane().getComponent(0) : null;
                boolean standard = first instanceof javax.swing.JOptionPane || first instanceof javax.swing.JFileChooser;
                if ((title == null || title.equals(d.getTitle())) && (content == null ? !standard : content.isInstance(first))) found.set(d);
            }
            return found.get() != null;
        });
        return found.get();
    }

    public static javax.swing.JDialog dialog(String title) throws Exception {
        return find(title, null);
    }

    /** Waits for the message with the given title, presses its OK and returns its text. */
    public static String message(String title) throws Exception {
        javax.swing.JOptionPane pane = (javax.swing.JOptionPane) find(title, javax.swing.JOptionPane.class).getContentPane().getComponent(0);
        edt(() -> button(pane, "OK").doClick());
        return String.valueOf(pane.getMessage());
    }

    /** Waits for a file chooser and chooses the file with it. */
    public static void choose(File file) throws Exception {
        javax.swing.JFileChooser chooser = (javax.swing.JFileChooser) find(null, javax.swing.JFileChooser.class).getContentPane().getComponent(0);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Presses the button later, as what it opens may be modal. */
    public static void press(java.awt.Container c, String text) {
        SwingUtilities.invokeLater(() -> button(c, text).doClick());
    }

    /** The components of the type inside the container, in order. */
    public static <T> java.util.List<T> all(java.awt.Container c, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof java.awt.Container) found.addAll(all((java.awt.Container) child, type));
        }
        return found;
    }

    /** Starts the main window's action with the given name; later, as its dialog may be modal. */
    public void start(String action) {
        for (Object a : window.actions.getActions())
            if (action.equals(((AppAction) a).getValue(javax.swing.Action.NAME)))
                SwingUtilities.invokeLater(((AppAction) a)::start);
    }

    /** Hands a key event to the component's key listeners, wherever the focus is. */
    public static void key(java.awt.Component c, int id, int code, char ch) {
        java.awt.event.KeyEvent e = new java.awt.event.KeyEvent(c, id, 0, 0, code, ch);
        for (java.awt.event.KeyListener l : c.getKeyListeners()) {
            if (id == java.awt.event.KeyEvent.KEY_PRESSED) l.keyPressed(e);
            else if (id == java.awt.event.KeyEvent.KEY_RELEASED) l.keyReleased(e);
            else l.keyTyped(e);
        }
    }

    public FtpLoginPanel panel() {
        return window.mainPanel.configPanel;
    }

    /** Fills the configuration panel for the stand-in server. */
    public void configure(String password) throws Exception {
        edt(() -> {
            panel().hostField.setText("127.0.0.1");
            panel().portField.setText(String.valueOf(server.getPort()));
            panel().userField.setText("user");
            panel().passField.setText(password);
        });
    }

    /** Connects with the right password and waits for the remote list. */
    public void connect() throws Exception {
        configure("secret");
        edt(() -> FtpClient.connectionPanel.connect());
        waitFor(() -> FtpClient.session.getControl().isLoggedIn() && !ActionRunner.busy
                && window.mainPanel.remoteView.getActionItem() != null);
    }

    public void close() throws Exception {
        edt(() -> {
            FtpClient.session.disconnect();
            window.dispose();
        });
        server.stop();
    }
}
