package app.data;

import javax.swing.SwingUtilities;

/**
 * Refreshes a display every interval milliseconds, on the event thread, until stop() or until the
 * display stops running. Run it in a thread of its own.
 */
public class ProgressRefresher implements Runnable {

    private final RefreshListener listener;
    private final long interval;
    private volatile boolean stopped = false;

    public ProgressRefresher(RefreshListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    public void stop() {
        stopped = true;
    }

    public void run() {
        while (!stopped && listener.isRunning()) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            if (!stopped) SwingUtilities.invokeLater(new Runnable() {
                public void run() { listener.refreshDisplay(); }
            });
        }
    }
}
