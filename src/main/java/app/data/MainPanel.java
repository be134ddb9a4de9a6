package app.data;

import ftp.FtpClient;

import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Main tabbed view
 */
public final class MainPanel extends PanelBase {
    // Panels
    public RemoteNode remoteView = null;
    public FtpLoginPanel configPanel = null;
    public LocalDirectoryPanel localView = null;

    /**
     * Main application panel
     * 1. Config tab
     * 2. List files tab
     * - side by side = local + remote
     */
    public MainPanel() {
        super();

        //	Tab panels
        JPanel listTab = new JPanel(); //  List

        //	Config tab panel
        configPanel = new FtpLoginPanel(FtpClient.remoteHost, this);
        // The tab titles given here are the names later passed to selectTab, so renaming one means
        // changing both places.
        addTab("Config", new ImageIcon(ConfigIcon.data), configPanel);
        addTab("List", new ImageIcon(ListIcon.data), listTab);

        // Remote view
        remoteView = new RemoteNode(FtpClient.remoteHost);
        remoteView.setActive(false);
        // Local view
        localView = new LocalDirectoryPanel(FtpClient.localHost);
        // Both panels are cross-linked before either is placed in the split pane, so each can
        // reach the other from the start.
        remoteView.setLocalPanel(localView);
        localView.setRemotePanel(remoteView);
        // The local side starts as the active, enabled and focus-bordered panel, while the remote
        // side stays inactive.
        localView.setActive(true);
        localView.setEnabled(true);
        localView.setHighlighted(true);

        // Tab 2
        listTab.setLayout(new GridLayout(1, 1));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, localView, remoteView);
        // A weight of 0.5 gives both sides an equal share of any extra width.
        split.setResizeWeight(0.5); // Also resize remote panel
        split.setOneTouchExpandable(true);
        split.setContinuousLayout(true);
        split.setDividerSize(4);
        // GridLayout ignores the "North" name, so the split pane fills the single cell.
        listTab.add("North", split);
        // activate first tab
        selectTab("Config");
    }

    public void setPaths(String[] paths) {
        remoteView.setServers(paths);
    }

    /**
     * The fields are nulled so that a second call does nothing. After this call, setPaths and
     * refresh throw NullPointerException.
     */
    public void dispose() {
        if (localView != null) {
            localView.dispose();
            localView = null;
        }

        if (remoteView != null) {
            remoteView.dispose();
            remoteView = null;
        }
    }

    public void refresh() {
        // Refresh local view
        localView.reload();
        // Refresh remote view
        remoteView.reload();
    }
} // end class
