package app.data;

import javax.swing.SwingUtilities;

public class ActionRunner$1 implements Runnable {
    private final ActionRunner owner;

    public ActionRunner$1(ActionRunner owner, CopyProgressDialog dialog, FileEntry source, FileEntry target) {
        this.owner = owner;
        this.dialog = dialog;
        this.source = source;
        this.target = target;
    }

    public CopyProgressDialog dialog;
    public FileEntry source;
    public FileEntry target;

    public void run() {
        // busy is raised and the UI state refreshed before the copy starts, so actions see the
        // runner as occupied for the whole copy.
        this.owner.busy = true;
        AppAction.refreshState();

        try {
            this.target.copyFrom(this.source);
        } finally {
            // Closing the dialog and refreshing the list are queued on the Swing event thread, also
            // when copyFrom throws. busy is cleared right after queuing, so it can read false before
            // the dialog has closed.
            SwingUtilities.invokeLater(new ActionRunner$5(this.owner, this.dialog));
            this.owner.busy = false;
            AppAction.refreshState();
        }
    }
}
