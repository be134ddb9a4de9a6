package app.data;

import ftp.FtpClient;

import javax.swing.SwingUtilities;

/**
 * Controller of the remote list, which also connects and disconnects the session for the
 * configuration panel. Its panel field is the configuration panel; the remote list is the
 * controller's ActionRunner.panel.
 */
public class ConnectionPanel extends ActionRunner {

    public FtpSession session = FtpClient.session;
    /** The configuration panel; hides ActionRunner.panel, the remote list. */
    public FtpLoginPanel panel;
    /** The tabbed pane holding the configuration and the lists. */
    public PanelBase basePanel;
    private KeepAliveThread keepAlive;

    private ItemPanel list() {
        return ((ActionRunner) this).panel;
    }

    /**
     * Connects in the background with the panel's settings: login, initial folders, listing.
     */
    public void connect() {
        if (busy || session.getControl().isSocketOpen()) return;
        panel.saveSettings();
        panel.setButtonsEnabled(false, false);
        setBusy(true);
        AppAction.refreshState();
        new Thread(new Runnable() {
            public void run() {
                final boolean connected = session.connect(panel.settings);
                final RemoteFile folder = connected ? session.currentFolder() : null;
                final FileEntry[] entries = folder != null ? folder.listEntries() : null;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setBusy(false);
                        if (connected) showConnected(folder, entries);
                        else panel.setButtonsEnabled(true, false);
                        AppAction.refreshState();
                    }
                });
            }
        }, "Connect").start();
    }

    private void showConnected(RemoteFile folder, FileEntry[] entries) {
        panel.setButtonsEnabled(false, true);
        panel.setEnabled(false);
        show(folder, entries != null ? entries : new FileEntry[0]);
        list().setActive(true);
        list().setEnabled(true);
        String local = panel.localFolderField.getText().trim();
        if (local.length() > 0 && peer != null && peer.listing != null) peer.refreshList(local);
        if (basePanel != null) basePanel.selectTab("List");
        int seconds = session.options().getKeepAlive();
        session.getControl().setAvailable(true);
        if (seconds > 0) {
            keepAlive = new KeepAliveThread(seconds * 1000);
            keepAlive.start();
        }
    }

    public void disconnect() {
        markDisconnected();
    }

    /** Closes the session and returns the panels to their disconnected state. */
    public void markDisconnected() {
        session.disconnect();
        if (keepAlive != null && keepAlive != Thread.currentThread()) keepAlive.interrupt();
        keepAlive = null;
        listing = null;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                list().setItems(null);
                list().setActionItem(null);
                list().setActive(false);
                list().setEnabled(false);
                panel.setButtonsEnabled(true, false);
                panel.setEnabled(true);
                if (basePanel != null) basePanel.selectTab("Config");
                AppAction.refreshState();
            }
        });
    }
}
