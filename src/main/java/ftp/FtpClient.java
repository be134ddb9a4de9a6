/*
 * Runs the FTP client's main window. main queues start on the event thread, and start creates the
 * shared static parts in order: logs, markers, the configurations from the home folder (asking the
 * password when they are encrypted), a session for the current configuration and the drop option,
 * and only then the frame. The constructor reads those statics to build the menus from AppActions,
 * the split layout and the close handling, and loads the current configuration. The saving,
 * deleting, loading and importing methods all end in storeConfigurations, which writes the file,
 * logs the result and refreshes the path list.
 */
package ftp;

import app.data.ActionCollection;
import app.data.AboutDialog;
import app.data.ActionRunner;
import app.data.AppAction;
import app.data.CertificateDialog;
import app.data.Configurations;
import app.data.ConnectionPanel;
import app.data.EmptyMarker;
import app.data.FileEntry;
import app.data.FtpSession;
import app.data.ImportConfigDialog;
import app.data.ItemPanel;
import app.data.LogConsolePane;
import app.data.MainPanel;
import app.data.Marker;
import app.data.PasswordDialog;
import app.data.ReplicationOptionsDialog;
import app.data.Resources;
import app.data.UpdateCheckDialog;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The FTP client: its main window and the program-wide parts the other classes reach.
 */
public class FtpClient extends JFrame {

    /**
     * Set by start once the constructor has returned; other classes reach the window through it,
     * as the remote list's popup calls loadConnection.
     */
    public static FtpClient mainFrame;
    /** Set by -Dftp.debug=true: log lines also go to standard output. */
    public static boolean debug = Boolean.getBoolean("ftp.debug");
    /** Tooltip texts; they are hidden resources of this source and stay unloaded. */
    public static ResourceBundle resources, messages;
    public static Marker remoteHost, localHost;
    /** The log (commands, replies, results) and the console (transfers). */
    public static LogConsolePane log, console;
    public static Configurations config;
    /**
     * Made from the configuration current at start; shutdown disconnects it.
     */
    public static FtpSession session;
    /** The remote side's controller: busy state and connection. */
    public static ConnectionPanel connectionPanel;
    /** The copy action; a drop onto a list starts it when dropOption is on. */
    public static AppAction transfer;
    /**
     * Created in start before the frame, because the constructor adds it to the Options menu; it
     * starts checked.
     */
    public static JCheckBoxMenuItem dropOption;

    public MainPanel mainPanel;
    /** The remote list. */
    public ItemPanel fileList;
    public ActionCollection actions = new ActionCollection();
    private final JProgressBar progressBar = new JProgressBar();

    public static void main(String[] args) {
        // start must run on the event thread, since it creates Swing components.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                start().setVisible(true);
            }
        });
    }

    /**
     * Creates the program's parts and its window, with the configuration last used; call on the
     * event thread.
     */
    public static FtpClient start() {
        // The install folder (keystore, upgrade) is the folder of the program's own classes.
        Resources.anchorClass = FtpClient.class;
        log = new LogConsolePane();
        console = new LogConsolePane();
        remoteHost = new EmptyMarker();
        localHost = new EmptyMarker();
        // The configurations live in .ftpclient.properties in the user's home folder.
        config = new Configurations(new File(System.getProperty("user.home"), ".ftpclient.properties"));
        config.load();
        // Without the configuration password an encrypted configuration cannot be read.
        if (config.isEncrypted() && !unlock(config)) System.exit(0);
        session = new FtpSession(config.getCurrent());
        dropOption = new JCheckBoxMenuItem("Drop starts copy", true);
        // Inside the constructor mainFrame is still unset, which is why the actions there use
        // FtpClient.this.
        mainFrame = new FtpClient();
        return mainFrame;
    }

    private FtpClient() {
        super("FTP Client");
        mainPanel = new MainPanel();
        fileList = mainPanel.remoteView;
        // remoteHost must already be set, which start does before creating the frame.
        connectionPanel = (ConnectionPanel) ActionRunner.create(remoteHost);

        JMenu file = new JMenu("File");
        file.add(actions.addAction(new AppAction("Refresh") {
            public void actionPerformed(ActionEvent e) {
                mainPanel.refresh();
            }
        }));
        transfer = actions.addActionFlagged(new AppAction("Copy") {
            public void actionPerformed(ActionEvent e) {
                // The list and its selection are taken on the event thread before the worker
                // starts, so selecting other files later does not change this copy.
                final ActionRunner list = activeList();
                final FileEntry[] entries = list.getSelection();
                // The copy runs on a thread named "Copy", so the window stays responsive while it
                // lasts.
                new Thread(new Runnable() {
                    public void run() {
                        list.copy(entries);
                    }
                }, "Copy").start();
            }
        }, true);
        file.add(transfer);
        file.add(actions.addAction(new AppAction("Delete") {
            public void actionPerformed(ActionEvent e) {
                String pattern = askPattern("Delete");
                // A null pattern (cancelled or invalid) does nothing; an empty one becomes null,
                // which stands for all files.
                if (pattern != null) activeList().delete(pattern.length() == 0 ? null : pattern);
            }
        }));
        file.add(actions.addAction(new AppAction("Touch") {
            public void actionPerformed(ActionEvent e) {
                touchFiles("Touch", false);
            }
        }));
        file.add(actions.addAction(new AppAction("Stub") {
            public void actionPerformed(ActionEvent e) {
                touchFiles("Stub", true);
            }
        }));
        file.addSeparator();
        file.add(actions.addActionFlagged(new AppAction("Replicate with Options") {
            public void actionPerformed(ActionEvent e) {
                new ReplicationOptionsDialog(FtpClient.this).setVisible(true);
            }
        }, true));
        file.addSeparator();
        file.add(actions.addAction(new AppAction("Import Configuration") {
            public void actionPerformed(ActionEvent e) {
                importConfigurations();
            }
        }));
        file.add(actions.addAction(new AppAction("Encrypt Configuration") {
            public void actionPerformed(ActionEvent e) {
                PasswordDialog dialog = new PasswordDialog(FtpClient.this, true);
                dialog.setVisible(true);
                if (dialog.isCancelled()) return;
                // encrypt comes before storeConfigurations, which writes the file.
                config.encrypt(dialog.getPassword());
                storeConfigurations("Saved passwords are encrypted with the configuration password");
            }
        }));
        file.addSeparator();
        file.add(actions.addAction(new AppAction("Exit") {
            public void actionPerformed(ActionEvent e) {
                shutdown();
            }
        }));
        JMenu options = new JMenu("Options");
        options.add(dropOption);
        options.add(actions.addAction(new AppAction("Manage Keystore") {
            public void actionPerformed(ActionEvent e) {
                CertificateDialog manager = new CertificateDialog(FtpClient.this);
                manager.pack();
                manager.setModal(true);
                manager.setMode(2);
                manager.setLocationRelativeTo(FtpClient.this);
                manager.setVisible(true);
            }
        }));
        JMenu help = new JMenu("Help");
        help.add(actions.addAction(new AppAction("Check for update") {
            public void actionPerformed(ActionEvent e) {
                new UpdateCheckDialog(FtpClient.this).setVisible(true);
            }
        }));
        help.add(actions.addAction(new AppAction("About") {
            public void actionPerformed(ActionEvent e) {
                // The About image is missing art: a blank placeholder.
                Image image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
                AboutDialog about = new AboutDialog(FtpClient.this, image, null);
                about.setVisible(true);
                about.dispose();
            }
        }));
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(options);
        bar.add(help);
        setJMenuBar(bar);

        JTabbedPane logs = new JTabbedPane();
        logs.addTab("Log", log);
        logs.addTab("Console", console);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mainPanel, logs);
        // Of any extra height, 80 percent goes to the main panel and 20 percent to the log tabs.
        split.setResizeWeight(0.8);
        getContentPane().add(split, BorderLayout.CENTER);
        // Hidden until setProgressVisible(true).
        progressBar.setVisible(false);
        getContentPane().add(progressBar, BorderLayout.SOUTH);

        // Closing the window does nothing by itself; the listener sends it through shutdown, which
        // also disconnects and exits.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                shutdown();
            }
        });
        // Without a current configuration the panel keeps its empty fields; the path list is
        // filled in either case.
        if (config.getCurrentName() != null) config.load(config.getCurrentName(), mainPanel.configPanel);
        mainPanel.setPaths(config.getNames());
        AppAction.refreshState();
        setSize(900, 700);
    }

    /** The controller of the active list, the highlighted one: the file operations act on its selection. */
    private ActionRunner activeList() {
        // When the remote list is not highlighted, the local list is taken.
        return mainPanel.remoteView.isHighlighted() ? mainPanel.remoteView.controller : mainPanel.localView.controller;
    }

    /** Asks for a file name pattern, a regular expression ("" for all files); null when cancelled or invalid. */
    private String askPattern(String title) {
        String pattern = JOptionPane.showInputDialog(this, "File name pattern (regular expression, empty: all files)",
                title, JOptionPane.QUESTION_MESSAGE);
        try {
            // Compiled only to check the syntax; the caller gets the text back, and "" compiles,
            // so an empty answer passes.
            if (pattern != null) Pattern.compile(pattern);
            return pattern;
        } catch (PatternSyntaxException e) {
            log.error("Not a pattern: " + pattern);
            return null;
        }
    }

    /** Asks for a pattern and a time, then touches or stubs the active list's selection. */
    private void touchFiles(String title, boolean stub) {
        String pattern = askPattern(title);
        // The time is asked only after a pattern was given; cancelling either dialog leaves time
        // null and ends here.
        String time = pattern == null ? null : JOptionPane.showInputDialog(this, "Time as yyyy-MM-dd HH:mm:ss (empty: now)",
                title, JOptionPane.QUESTION_MESSAGE);
        if (time == null) return;
        // Stays -1 when the answer is empty, which the prompt calls now.
        long millis = -1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Non-lenient, so a month of 13 is rejected instead of being rolled into the next year.
        format.setLenient(false);
        try {
            // a file's time can't lie before 1970
            if (time.trim().length() > 0 && (millis = format.parse(time.trim()).getTime()) < 0) throw new ParseException(time, 0);
        } catch (ParseException e) {
            log.error("Not a time: " + time);
            return;
        }
        // pattern is not null here, because time is only non-null when a pattern was given.
        if (stub) activeList().stub(pattern.length() == 0 ? null : pattern, millis);
        else activeList().touch(pattern.length() == 0 ? null : pattern, millis);
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisible(visible);
        // revalidate lays out on the event thread: the transfers call this from their own thread
        getRootPane().revalidate();
    }

    /** Saves the configuration panel under the name in its name field. */
    public void saveConnection() {
        // Trimmed, so a name of only spaces is rejected like an empty one.
        String name = mainPanel.configPanel.nameField.getText().trim();
        if (name.length() == 0) {
            log.error("A configuration needs a name");
            return;
        }
        // saveSettings runs first, then config.save reads the panel under the name.
        mainPanel.configPanel.saveSettings();
        config.save(name, mainPanel.configPanel);
        storeConfigurations("Saved configuration " + name);
    }

    /** Deletes the configuration named in the name field. */
    public void deleteConnection() {
        String name = mainPanel.configPanel.nameField.getText().trim();
        // When remove returns false, nothing is written and the path list stays as it is.
        if (config.remove(name)) storeConfigurations("Deleted configuration " + name);
        else log.error("No configuration " + name);
    }

    /** Puts a saved configuration into the configuration panel. */
    public void loadConnection(String name) {
        // The file is written only after a successful load; the Config tab is shown either way.
        if (config.load(name, mainPanel.configPanel)) storeConfigurations("Loaded configuration " + name);
        mainPanel.selectTab("Config");
    }

    /** Adds the configurations chosen from another configuration file. */
    public void importConfigurations() {
        JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
        // Hidden files stay visible, so a dot file such as .ftpclient.properties can be picked.
        chooser.setFileHidingEnabled(false);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
        Configurations other = new Configurations(chooser.getSelectedFile());
        other.load();
        // When the password is cancelled, nothing is imported.
        if (other.isEncrypted() && !unlock(other)) return;
        ImportConfigDialog dialog = new ImportConfigDialog(this, other.getNames());
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        String[] names = dialog.getSelectedNames();
        // A null result ends without importing or writing.
        if (names == null) return;
        config.importFrom(other, names);
        storeConfigurations("Imported configurations " + String.join(", ", names));
    }

    /** Asks the configuration password until it opens the configurations; false when cancelled. */
    private static boolean unlock(Configurations configurations) {
        // Leaves only on cancel or the right password; each wrong one shows an error and asks
        // again.
        while (true) {
            PasswordDialog dialog = new PasswordDialog(mainFrame, false);
            dialog.setVisible(true);
            if (dialog.isCancelled()) return false;
            if (configurations.unlock(dialog.getPassword())) return true;
            JOptionPane.showMessageDialog(mainFrame, "Wrong configuration password", dialog.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * When store fails, the exception is logged instead of the message, yet the path list is still
     * refreshed.
     */
    private void storeConfigurations(String message) {
        try {
            config.store();
            log.info(message);
        } catch (IOException e) {
            log.exception(e);
        }
        mainPanel.setPaths(config.getNames());
    }

    /** Closes the connection and the window, and ends the program. */
    public static void shutdown() {
        // Static and reached through mainFrame, so any class can call it; the session closes
        // before the panel and the window are disposed and the program exits.
        session.disconnect();
        mainFrame.mainPanel.dispose();
        mainFrame.dispose();
        System.exit(0);
    }
}
