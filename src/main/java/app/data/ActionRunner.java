package app.data;

import ftp.FtpClient;

import java.io.File;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * Controller of a file list: what it shows, how it navigates, and the operations started from it.
 * The operations run as the top-level runners ActionRunner$N, so this class has no inner or
 * anonymous classes.
 */
public class ActionRunner {

    private static final HashMap controllers = new HashMap();

    /** Set while an operation runs; one flag for the whole program. */
    public static volatile boolean busy = false;
    /** Set while a copy runs: it holds the control connection, the lists are listed when it ends. */
    private static volatile boolean copying = false;

    /** The controller of the other list. */
    public ActionRunner peer;
    /** The list this controller drives. */
    public ItemPanel panel;
    /** The folder the list shows. */
    public FileEntry listing;

    /**
     * The controller of a host side: one per marker, the remote one a ConnectionPanel.
     */
    public static synchronized ActionRunner create(Marker marker) {
        ActionRunner controller = (ActionRunner) controllers.get(marker);
        if (controller == null) {
            controller = marker == FtpClient.remoteHost ? new ConnectionPanel() : new ActionRunner();
            controllers.put(marker, controller);
        }
        return controller;
    }

    public void setBusy(boolean b) {
        busy = b;
    }

    public boolean isBusy() {
        return busy;
    }

    /** Lists the shown folder again. */
    public void refreshView() {
        if (listing != null) refreshList(listing.getPath());
    }

    /** Lists a folder into the list; a folder that can't be listed is reported and left. */
    public void refreshList(String path) {
        if (copying) return;
        FileEntry folder = listing.createEntry(path);
        FileEntry[] entries = folder.listEntries();
        if (entries == null) {
            FtpClient.log.error("Can't list " + path);
            return;
        }
        show(folder, entries);
    }

    /** Shows the entries of a listed folder. */
    protected void show(FileEntry folder, FileEntry[] entries) {
        listing = folder;
        panel.setItems(ArrayUtils.sort(entries, ArrayUtils.FOLDERS_FIRST | ArrayUtils.BY_NAME));
        panel.setActionItem(folder);
    }

    /** Opens the selected folder, or the parent folder for the up-dir entry. */
    public void openSelection() {
        FileEntry selected = panel.getSelectedItem();
        if (selected == null || busy) return;
        if (selected.isUpDir()) {
            if (listing.getParent() != null) refreshList(listing.getParent());
        } else if (!selected.isFile()) {
            refreshList(selected.getAbsolutePath());
        }
    }

    /** Goes to the folder chosen in the folder combo. */
    public void handleAction() {
        FileEntry chosen = panel.getSecondaryItem();
        if (chosen != null && !busy && !chosen.equals(listing)) refreshList(chosen.getAbsolutePath());
    }

    /** Makes this list the active one: its operations act on its selection. */
    public void activate() {
        panel.setHighlighted(true);
        if (peer != null && peer.panel != null) peer.panel.setHighlighted(false);
    }

    /** The path of a file cut to at most max characters, with "..." in the middle. */
    public String shorten(File file, int max) {
        String path = file.getAbsolutePath();
        if (path.length() <= max) return path;
        int half = (max - 3) / 2;
        return path.substring(0, half) + "..." + path.substring(path.length() - (max - 3 - half));
    }

    /** The selected entries of the list, without the up-dir entry. */
    public FileEntry[] getSelection() {
        return ArrayUtils.withoutUpDir(panel.getSelectedItems());
    }

    /**
     * Copies the entries into the other list's folder, each with its copy progress dialog, until
     * one is cancelled; both lists are listed again at the end, not between entries. Runs on the
     * calling thread, which must not be the event thread.
     */
    public void copy(FileEntry[] entries) {
        CopyProgressDialog dialog = null;
        copying = true;
        try {
            for (int i = 0; i < entries.length && peer != null && peer.listing != null; i++) {
                dialog = CopyProgressDialog.create(panel, 1);
                dialog.setListener(FtpClient.session.getControl());
                FileTransfer.monitor = dialog;
                new ActionRunner$1(peer, dialog, entries[i], peer.listing).run();
                if (dialog.isCancelled()) break;
            }
        } finally {
            copying = false;
            if (dialog != null) SwingUtilities.invokeLater(new ActionRunner$13(this, dialog));
        }
    }

    /** Deletes the selection in the background; filter (a regular expression) picks local files, null all. */
    public void delete(String filter) {
        FileEntry[] entries = getSelection();
        if (entries.length > 0) new Thread(new ActionRunner$3(this, CopyProgressDialog.create(panel, 2), entries, filter), "Delete").start();
    }

    /** Sets the time of the selection's files that match the pattern (null: all) in the background; -1 is now. */
    public void touch(String pattern, long time) {
        FileEntry[] entries = getSelection();
        if (entries.length > 0) new Thread(new ActionRunner$7(this, entries, pattern, time), "Touch").start();
    }

    /** Truncates the selection's local files that match the pattern and sets their time; remote entries are deleted. */
    public void stub(String pattern, long time) {
        FileEntry[] entries = getSelection();
        if (entries.length > 0) new Thread(new ActionRunner$4(this, entries, pattern, time), "Stub").start();
    }
}
