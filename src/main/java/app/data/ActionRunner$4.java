package app.data;

import ftp.FtpClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

public class ActionRunner$4 implements Runnable {
    private final ActionRunner owner;

    public ActionRunner$4(ActionRunner owner, FileEntry[] entries, String pattern, long time) {
        this.owner = owner;
        this.failed = false;
        this.spaceTotal = 0.0D;
        this.progress = new ProgressDialog(FtpClient.mainFrame, "Stub", "", 0.0D, false);
        this.progress.showSpinner(CopyAnimator.spinner);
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
                this.spaceTotal += (double) file.length();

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
                        this.spaceTotal += (double) child.length();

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
