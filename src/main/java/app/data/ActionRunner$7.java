package app.data;

import ftp.FtpClient;

import java.io.File;
import java.util.Vector;

public class ActionRunner$7 implements Runnable {
    private final ActionRunner owner;

    public ActionRunner$7(ActionRunner owner, FileEntry[] entries, String pattern, long time) {
        this.owner = owner;
        this.failed = false;
        this.progress = new ProgressDialog(FtpClient.mainFrame, "Touch", "", 0.0D, false);
        this.progress.showSpinner(CopyAnimator.spinner);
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
