package app.data;

import ftp.FtpClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Controller of a file list: what it shows, how it navigates, and the operations started from it.
 * The operations run as the nested runners at the end of this class.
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
                dialog.setControl(FtpClient.session.getControl());
                FileTransfer.monitor = dialog;
                new CopyTask(peer, dialog, entries[i], peer.listing).run();
                if (dialog.isCancelled()) break;
            }
        } finally {
            copying = false;
            if (dialog != null) SwingUtilities.invokeLater(new CloseAndRefreshBoth(this, dialog));
        }
    }

    /** Deletes the selection in the background; filter (a regular expression) picks local files, null all. */
    public void delete(String filter) {
        FileEntry[] entries = getSelection();
        if (entries.length > 0) new Thread(new DeleteTask(this, CopyProgressDialog.create(panel, 2), entries, filter), "Delete").start();
    }

    /** Sets the time of the selection's files that match the pattern (null: all) in the background; -1 is now. */
    public void touch(String pattern, long time) {
        FileEntry[] entries = getSelection();
        if (entries.length > 0) new Thread(new TouchTask(this, entries, pattern, time), "Touch").start();
    }

    /** Truncates the selection's local files that match the pattern and sets their time; remote entries are deleted. */
    public void stub(String pattern, long time) {
        FileEntry[] entries = getSelection();
        if (entries.length > 0) new Thread(new StubTask(this, entries, pattern, time), "Stub").start();
    }

    public static class CopyTask implements Runnable {
        private final ActionRunner owner;

        public CopyTask(ActionRunner owner, CopyProgressDialog dialog, FileEntry source, FileEntry target) {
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
                SwingUtilities.invokeLater(new CloseAndRefresh(this.owner, this.dialog));
                this.owner.busy = false;
                AppAction.refreshState();
            }
        }
    }

    public static class DeleteTask implements Runnable {
        private final ActionRunner owner;

        public DeleteTask(ActionRunner owner, CopyProgressDialog dialog, FileEntry[] entries, String filter) {
            this.owner = owner;
            this.dialog = dialog;
            this.entries = entries;
            this.filter = filter;
        }

        public CopyProgressDialog dialog;
        public FileEntry[] entries;
        private String filter;

        /**
         * Uses setBusy rather than the busy field that the other runners write.
         */
        public void run() {
            this.owner.setBusy(true);
            AppAction.refreshState();

            FlaggedVector result = new FlaggedVector();
            FileTransfer.deleteFiles(this.entries, this.dialog, result, this.filter);

            // Trace result
            if (result.fileCount > 0L) {
                // The summary goes in at index 0 so it comes before the per-file lines added by
                // deleteFiles. Counts appear only when fileCount is positive, and Space only when
                // space is positive.
                result.add(0, "Delete: " + result.fileCount + " files " + result.folderCount + " directories" + (result.space > 0.0D ? " Space: " + SizeFormatter.format(result.space, 0, 2) : ""));
            } else {
                result.add(0, "Delete");
            }

            // hasFailure on the collected lines decides whether the whole block is logged as info or as
            // error.
            if (!result.hasFailure()) {
                FtpClient.log.info(result.toArray(new String[result.size()]));
            } else {
                FtpClient.log.error(result.toArray(new String[result.size()]));
            }

            SwingUtilities.invokeLater(new CloseAndRefresh(this.owner, this.dialog));

            this.owner.setBusy(false);
            AppAction.refreshState();
        }
    }

    public static class StubTask implements Runnable {
        private final ActionRunner owner;

        public StubTask(ActionRunner owner, FileEntry[] entries, String pattern, long time) {
            this.owner = owner;
            this.failed = false;
            this.spaceTotal = 0.0D;
            this.progress = new ProgressDialog(FtpClient.mainFrame, "Stub", "", 0.0D, false);
            this.progress.showSpinner(CopyAnimator.SPINNER);
            this.progress.setBarVisible(false);
            this.entries = entries;
            this.messages = new Vector(5);
            this.pattern = pattern;
            // A time of -1 means use the current time, taken when this runner is built, not when it
            // runs.
            this.timestamp = time != -1L ? time : System.currentTimeMillis();
        }

        private ProgressDialog progress;
        private FileEntry[] entries;
        private Vector messages;
        private boolean failed;
        private String pattern;
        private long timestamp;
        private double spaceTotal;

        public void run() {
            // Recreate all the files in list
            this.owner.busy = true;
            AppAction.refreshState();

            for (int i = 0; i < this.entries.length; ++i) {
                if (this.entries[i] instanceof RemoteFile) {
                    ((RemoteFile) this.entries[i]).session.delete(this.entries[i].getName());
                    this.messages.addAll(FtpClient.session.getControl().getReplyBuffer());
                } else {
                    // Create stub
                    File file = new File(this.entries[i].getAbsolutePath());
                    // Concatenation runs left to right, so stubFiles finishes before spaceTotal is
                    // formatted. spaceTotal is never reset, so Space is a running total over all
                    // entries so far. Each summary goes in at index 0, so summaries appear in reverse
                    // entry order, ahead of any error lines.
                    this.messages.add(0, file.getAbsolutePath() + ": " + this.stubFiles(file) + " files stub deleted. Space: " + SizeFormatter.format(this.spaceTotal, 0, 2));
                }
            }

            // Trace result
            this.progress.close();
            // The reply scan runs only if no local error set failed. Characters 51 to 57 are '3' to
            // '9', so any line starting with those digits counts as failure. Every non-null message
            // must be non-empty, since charAt(0) is read.
            if (!this.failed) {
                for (int i = 0; i < this.messages.size(); ++i) {
                    String message = (String) this.messages.get(i);
                    if (message != null && message.charAt(0) > 50 && message.charAt(0) <= 57) {
                        this.failed = true;
                        break;
                    }
                }
            }

            if (!this.failed) {
                FtpClient.log.info(this.messages.toArray(new String[this.messages.size()]));
            } else {
                FtpClient.log.error(this.messages.toArray(new String[this.messages.size()]));
            }

            this.owner.refreshView();
            this.owner.busy = false;
            AppAction.refreshState();
        }

        /**
         * Returns how many files were truncated under file. A path that is neither a file nor a
         * directory yields 0.
         */
        private long stubFiles(File file) {
            long count = 0L;
            if (file == null) return count;

            if (file.isFile()) {
                // String.matches must match the whole name, so a pattern such as "log" matches only a
                // file named exactly "log".
                if (this.pattern != null && !file.getName().matches(this.pattern)) {
                    return count;
                }

                try {
                    // The length is read before truncation, so spaceTotal counts bytes released.
                    // Opening a FileOutputStream without append empties the file.
                    this.spaceTotal += file.length();

                    // truncate the file to zero length
                    new BufferedOutputStream(new FileOutputStream(file)).close();
                    // The file counts as stubbed even if setting its timestamp fails afterwards.
                    ++count;

                    if (!file.setLastModified(this.timestamp)) {
                        this.messages.add("Can't touch: " + file.getAbsolutePath());
                        this.failed = true;
                    }
                } catch (Exception e) {
                    this.messages.add(e.toString());
                    this.failed = true;
                }
            } else if (file.isDirectory()) {
                this.progress.setLabel(this.owner.shorten(file, 40), 0);

                // listFiles returns null on an I/O error. That directory then contributes 0.
                File[] children = file.listFiles();
                if (children == null) {
                    return count;
                }

                for (int i = 0; i < children.length; ++i) {
                    File child = children[i];
                    if (child.isDirectory()) {
                        count += this.stubFiles(child);
                    } else if (child.isFile() && (this.pattern == null || child.getName().matches(this.pattern))) {
                        try {
                            this.spaceTotal += child.length();

                            // truncate the file to zero length
                            new BufferedOutputStream(new FileOutputStream(child)).close();
                            ++count;

                            if (!child.setLastModified(this.timestamp)) {
                                this.messages.add("Can't touch: " + child.getAbsolutePath());
                                this.failed = true;
                            }
                        } catch (Exception e) {
                            this.messages.add(e.toString());
                            this.failed = true;
                        }
                    }
                }
            }

            return count;
        }
    }

    public static class CloseAndRefresh implements Runnable {
        private final ActionRunner owner;

        public CloseAndRefresh(ActionRunner owner, CopyProgressDialog dialog) {
            this.owner = owner;
            this.dialog = dialog;
        }

        public CopyProgressDialog dialog;

        public void run() {
            // listing must be non-null here. Unlike the peer-aware runner, this one does not check it.
            this.dialog.close();
            this.owner.refreshList(this.owner.listing.getPath());
        }
    }

    public static class TouchTask implements Runnable {
        private final ActionRunner owner;

        public TouchTask(ActionRunner owner, FileEntry[] entries, String pattern, long time) {
            this.owner = owner;
            this.failed = false;
            this.progress = new ProgressDialog(FtpClient.mainFrame, "Touch", "", 0.0D, false);
            this.progress.showSpinner(CopyAnimator.SPINNER);
            this.progress.setBarVisible(false);
            this.entries = entries;
            this.messages = new Vector(5);
            // A time of -1 means use the current time, taken when this runner is built.
            this.timestamp = time != -1L ? time : System.currentTimeMillis();
            this.pattern = pattern;
        }

        private ProgressDialog progress;
        private FileEntry[] entries;
        private Vector messages;
        private boolean failed;
        private long timestamp;
        private String pattern;

        public void run() {
            this.owner.busy = true;
            AppAction.refreshState();

            // Touch selection
            for (int i = 0; i < this.entries.length; ++i) {
                // Touch file
                if (this.entries[i] instanceof RemoteFile) {
                    ((RemoteFile) this.entries[i]).session.touch(this.entries[i].getName());
                    this.messages.addAll(FtpClient.session.getControl().getReplyBuffer());
                } else {
                    File file = new File(this.entries[i].getAbsolutePath());
                    // touchFiles runs before this line is built, so any "Can't touch" lines it appends
                    // come after earlier summaries. The summary itself goes in at index 0, so
                    // summaries appear in reverse entry order.
                    this.messages.add(0, file.getAbsolutePath() + ": " + this.touchFiles(file) + " files touched");
                }
            }

            // Trace result
            this.progress.close();
            if (!this.failed) {
                for (int i = 0; i < this.messages.size(); ++i) {
                    String message = (String) this.messages.get(i);
                    // Characters 51 to 57 are '3' to '9'. Replies starting with them mark the whole
                    // run as failed, and the scan stops at the first one.
                    if (message != null && message.charAt(0) > 50 && message.charAt(0) <= 57) {
                        this.failed = true;
                        break;
                    }
                }
            }

            if (!this.failed) {
                FtpClient.log.info(this.messages.toArray(new String[this.messages.size()]));
            } else {
                FtpClient.log.error(this.messages.toArray(new String[this.messages.size()]));
            }

            this.owner.refreshView();
            this.owner.busy = false;
            AppAction.refreshState();
        }

        /**
         * Returns how many files got the new timestamp. Unlike stubFiles, failed files are not
         * counted.
         */
        private long touchFiles(File file) {
            long count = 0L;
            if (file == null) return count;

            if (file.isFile()) {
                try {
                    if (this.pattern == null || file.getName().matches(this.pattern)) {
                        // A top-level file that doesn't fully match the pattern is skipped silently
                        // and adds nothing to the count.
                        if (!file.setLastModified(this.timestamp)) {
                            this.messages.add("Can't touch: " + file.getAbsolutePath());
                            this.failed = true;
                        } else {
                            ++count;
                        }
                    }
                } catch (Exception e) {
                    this.messages.add(e.toString());
                    this.failed = true;
                }
            } else if (file.isDirectory()) {
                this.progress.setLabel(this.owner.shorten(file, 40), 0);

                File[] children = file.listFiles();
                if (children == null) {
                    return count;
                }

                for (int i = 0; i < children.length; ++i) {
                    File child = children[i];
                    if (child.isDirectory()) {
                        count += this.touchFiles(child);
                    } else if (child.isFile()) {
                        try {
                            // Subdirectories are always descended into. The pattern filters files
                            // only, never directory names.
                            if (this.pattern == null || child.getName().matches(this.pattern)) {
                                if (!child.setLastModified(this.timestamp)) {
                                    this.messages.add("Can't touch: " + child.getAbsolutePath());
                                    this.failed = true;
                                } else {
                                    ++count;
                                }
                            }
                        } catch (Exception e) {
                            this.messages.add(e.toString());
                            this.failed = true;
                        }
                    }
                }
            }

            return count;
        }
    }

    public static class CloseAndRefreshBoth implements Runnable {
        private final ActionRunner owner;

        public CloseAndRefreshBoth(ActionRunner owner, CopyProgressDialog dialog) {
            this.owner = owner;
            this.dialog = dialog;
        }

        public CopyProgressDialog dialog;

        public void run() {
            this.dialog.close();
            // The dialog is always closed first. Each list is refreshed only when its listing exists.
            // For the peer, its path must also be non-null.
            if (this.owner.listing != null) {
                this.owner.refreshList(this.owner.listing.getPath());
            }

            if (this.owner.peer != null && this.owner.peer.listing != null && this.owner.peer.listing.getPath() != null) {
                this.owner.peer.refreshList(this.owner.peer.listing.getPath());
            }
        }
    }
}
