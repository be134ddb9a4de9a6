package app.data;

import ftp.FtpClient;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * An action of the main window. No action runs while an operation is busy; a flagged action needs
 * a logged-in session.
 */
public abstract class AppAction extends AbstractAction {

    private static final Vector all = new Vector();
    private boolean flagged = false;

    public AppAction(String name) {
        super(name);
        all.add(this);
    }

    public void setFlagged(boolean flag) {
        flagged = flag;
        refreshState();
    }

    /** Enables each action as the busy state and the connection allow, on the event thread. */
    public static void refreshState() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                boolean loggedIn = FtpClient.session != null && FtpClient.session.getControl().isLoggedIn();
                for (int i = 0; i < all.size(); i++) {
                    AppAction a = (AppAction) all.get(i);
                    a.setEnabled(!ActionRunner.busy && (!a.flagged || loggedIn));
                }
            }
        });
    }

    public boolean isRunning() {
        return ActionRunner.busy;
    }

    /** Performs the action as if it was chosen. */
    public void start() {
        actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) getValue(NAME)));
    }
}
