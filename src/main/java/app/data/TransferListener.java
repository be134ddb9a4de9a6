package app.data;

/**
 * Follows a copy or a delete: the entries in work, the bytes moved and the spinner; tells the
 * work whether the user cancelled it.
 */
public interface TransferListener {

    boolean isCancelled();

    /** A file or folder starts: written is the target, read the source. */
    void start(FileEntry written, FileEntry read);

    /** The entry in work, for operations without a target. */
    void setCurrentSource(FileEntry entry);

    /** The spinner mode: SpinnerAnimator.IDLE, LOCAL or REMOTE. */
    void updateAnimation(int mode);

    /** Bytes already there when the transfer of a file starts (a resumed transfer). */
    void setBytesDone(long bytes);

    void addProgress(int bytes);

    /** The time from the start up to the last refresh of the display. */
    long getDurationMillis();
}
