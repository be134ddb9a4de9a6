package app.data;

import ftp.FtpClient;

import javax.swing.SwingUtilities;

public class ActionRunner$3 implements Runnable {
    private final ActionRunner owner;

    public ActionRunner$3(ActionRunner owner, CopyProgressDialog dialog, FileEntry[] entries, String filter) {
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
        if (result.startOffset > 0L) {
            // The summary goes in at index 0 so it comes before the per-file lines added by
            // deleteFiles. Counts appear only when startOffset is positive, and Space only when
            // ratio is positive.
            result.add(0, "Delete: " + result.startOffset + " files " + result.endOffset + " directories" + (result.ratio > 0.0D ? " Space: " + SizeFormatter.format(result.ratio, 0, 2) : ""));
        } else {
            result.add(0, "Delete");
        }

        // hasMatch on the collected lines decides whether the whole block is logged as info or as
        // error.
        if (!result.hasMatch()) {
            FtpClient.log.info(result.toArray(new String[result.size()]));
        } else {
            FtpClient.log.error(result.toArray(new String[result.size()]));
        }

        SwingUtilities.invokeLater(new ActionRunner$5(this.owner, this.dialog));

        this.owner.setBusy(false);
        AppAction.refreshState();
    }
}
