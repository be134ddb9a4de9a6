package app.data;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A small window that shows a piece of work while it runs: a spinner, two lines of text and a
 * progress bar over a total of bytes. It shows itself when made and goes away with close().
 */
public class ProgressDialog extends JDialog {

    private final SpinnerAnimator animator = new SpinnerAnimator();
    private final JLabel[] lines = {new JLabel(" "), new JLabel(" ")};
    private final JProgressBar bar = new JProgressBar();
    private double total;
    private long done = 0;

    public ProgressDialog(Frame owner, String title) {
        this(owner, title, "", 0, true);
    }

    /**
     * @param label the first line of text
     * @param total the bytes the work moves (see setTotal)
     * @param barVisible whether the progress bar shows
     */
    public ProgressDialog(Frame owner, String title, String label, double total, boolean barVisible) {
        super(owner, title, false);
        JPanel text = new JPanel(new GridLayout(2, 1));
        text.add(lines[0]);
        text.add(lines[1]);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(animator, BorderLayout.WEST);
        content.add(text, BorderLayout.CENTER);
        content.add(bar, BorderLayout.SOUTH);
        setContentPane(content);
        bar.setVisible(barVisible);
        setLabel(label, 0);
        setTotal((long) total);
        setSize(420, 140);
        setLocationRelativeTo(owner);
        Thread spinner = new Thread(animator, "$ProgressAnimator");
        spinner.setPriority(Thread.MIN_PRIORITY);
        spinner.setDaemon(true);
        spinner.start();
        setVisible(true);
    }

    /** Starts over: nothing done, no text. */
    public void reset() {
        done = 0;
        bar.setValue(0);
        setLabel("", 0);
        setLabel("", 1);
    }

    /** Sets line 0 or 1 of the text. */
    public void setLabel(String text, int line) {
        lines[line].setText(text.length() == 0 ? " " : text);
    }

    public void setBarVisible(boolean visible) {
        bar.setVisible(visible);
    }

    /** Shows the spinner turning in one of the CopyAnimator modes. */
    public void showSpinner(int mode) {
        animator.update(mode);
        animator.spin();
    }

    public void setTotal(long bytes) {
        total = bytes;
        bar.setMaximum(1000);
    }

    /** Counts bytes done; the bar and the second line follow. */
    public void addProgress(int bytes) {
        done += bytes;
        if (total > 0) bar.setValue((int) (done * 1000 / total));
        setLabel(SizeFormatter.format((double) done, 0, 1) + (total > 0 ? " / " + SizeFormatter.format(total, 0, 1) : ""), 1);
    }

    public void close() {
        animator.stop();
        dispose();
    }
}
