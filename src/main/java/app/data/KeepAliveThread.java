/*
 * Keeps the shared FTP control connection alive by sending a rotating idle command whenever the
 * session has been quiet for intervalMs. Each pass of run first waits for the session to be logged
 * in, then for intervalMs since the last keep-alive, then until the control connection is
 * available and has had no activity for intervalMs. It then sends a random command other than the
 * previous one, marking the connection panel busy around the send unless it already was. The
 * thread ends when the socket closes, a send fails or a sleep is interrupted; on a close or failed
 * send it also clears the file list.
 */
package app.data;

import ftp.FtpClient;

import java.util.Random;

public class KeepAliveThread extends Thread {

    private static String[] commands = new String[] {
        "NOOP", "TYPE A", "PWD", "TYPE I"
    };

    private static Random random = new Random(System.currentTimeMillis());

    /**
     * -1 means nothing has been sent yet, so the first pick may be any of the four commands.
     */
    private int lastCommand = -1;
    private boolean stopped = false;
    private long intervalMs;
    /**
     * Starting at 0 makes the first interval check pass at once, since the current time minus 0
     * far exceeds any practical interval.
     */
    private long lastSentAt = 0;


    public KeepAliveThread(int interval) {
        this.intervalMs = interval;
        setName("$KeepAlive");
    }

    public void run() {
        while (!stopped) {
            // stop once the connection is gone
            if (!FtpClient.session.getControl().isSocketOpen()) {
                FtpClient.mainFrame.fileList.setActionItem(null);
                FtpClient.mainFrame.fileList.setItems(null);
                return;
            }

            if (!FtpClient.session.getControl().isLoggedIn()) {
                // Polls every 100 ms, then continue goes back to the top so the socket check runs
                // again before anything is sent.
                while (!FtpClient.session.getControl().isLoggedIn()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }                
                continue;
            }

            if (System.currentTimeMillis() - lastSentAt < intervalMs) {
                try {
                    // Sleeps only the rest of the interval: with intervalMs 30000 and the last
                    // keep-alive 10000 ms ago, this sleeps 20000 ms.
                    Thread.sleep(intervalMs - System.currentTimeMillis() + lastSentAt);
                } catch (InterruptedException ie) {
                    return;
                }
            }

            // Any other command sent on the session restarts this wait, so keep-alives go out only
            // after intervalMs of idle time, and none while a transfer holds the connection (not
            // available) and awaits its final reply.
            while (!FtpClient.session.getControl().isAvailable()
                    || System.currentTimeMillis() - FtpClient.session.getControl().getLastActivity() < intervalMs) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    return;
                }
            }

            // pick a command different from the last one sent
            int nextIndex;
            while ((nextIndex = random.nextInt(commands.length)) == lastCommand);

            // Login may have been lost during the waits above, so it is checked again before
            // sending.
            if (!FtpClient.session.getControl().isLoggedIn())
                continue; // wait til connected


            // The busy flag is set and later cleared only if it was off, so a busy state already
            // set elsewhere is not cleared by this send.
            boolean wasSet = FtpClient.connectionPanel.isBusy();
            if (!wasSet) {
                FtpClient.connectionPanel.setBusy(true);
                AppAction.refreshState();
            }
            boolean sent = FtpClient.session.getControl().sendCommandCheck(commands[nextIndex]);
            lastCommand = nextIndex;
            lastSentAt = System.currentTimeMillis();
            if (!wasSet) {
                FtpClient.connectionPanel.setBusy(false);
                AppAction.refreshState();
            }

            // A failed send is taken to mean the connection is gone.
            if (!sent) {
                FtpClient.connectionPanel.markDisconnected();
                FtpClient.mainFrame.fileList.setActionItem(null);
                FtpClient.mainFrame.fileList.setItems(null);
                return;
            }
        }
    }
}
