package app.data;

import ftp.FtpClient;

import java.io.File;
import java.util.HashMap;

/**
 * Controller of a file list: what it shows, how it navigates, and the operations started from it.
 * The operations run as the top-level runners ActionRunner$N, so this class has no inner or
 * anonymous classes.
 */
public class ActionRunner {

    private static final HashMap controllers = new HashMap();

    /** Set while an operation runs; one flag for the whole program. */
    public static volatile boolean busy = false;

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
        FileEntry folder = listing.createEntry(path);
        FileEntry[] entries = folder.listEntries();
        if (entries == null) {
            FtpClient.log.error("Can't list " + path);
            return;
        }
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
}
