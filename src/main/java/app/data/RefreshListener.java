package app.data;

/**
 * A display that a ProgressRefresher refreshes at a fixed interval while it runs.
 */
public interface RefreshListener {

    boolean isRunning();

    /** Called on the event thread. */
    void refreshDisplay();
}
