package app.data;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * The turning spinner of the progress dialogs. Its mode tells what happens: IDLE (grey: preparing
 * or waiting), LOCAL (blue: data arrives in a local file) and REMOTE (green, turning the other way:
 * data goes to the server). It turns while spin() is in effect and stands after idle(); run it in a
 * thread of its own until stop().
 */
public class SpinnerAnimator extends JComponent implements Runnable {

    public static final int IDLE = 0, LOCAL = 1, REMOTE = 2;

    private static final Color[] COLORS = {Color.gray, new Color(40, 90, 200), new Color(20, 150, 70)};

    private final Sprite sprite = new Sprite(0, new RotationTable(16)) {
        public void onCycleComplete() {
            // a spinner turns on without end
        }
    };
    private volatile int mode = IDLE;
    private volatile boolean spinning = false;
    private volatile boolean stopped = false;

    public SpinnerAnimator() {
        setPreferredSize(new Dimension(56, 56));
    }

    /** Sets the mode: IDLE, LOCAL or REMOTE. */
    public void update(int newMode) {
        mode = newMode;
        repaint();
    }

    public void spin() {
        spinning = true;
    }

    public void idle() {
        spinning = false;
    }

    /** Ends run(). */
    public void stop() {
        stopped = true;
    }

    public void run() {
        while (!stopped) {
            if (spinning) {
                sprite.advance();
                repaint();
            }
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(COLORS[mode]);
        g2.setStroke(new BasicStroke(5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.translate(getWidth() / 2, getHeight() / 2);
        // uploads mirror the frames, so the spinner turns the other way
        if (mode == REMOTE) g2.scale(-1, 1);
        sprite.draw(g2, 0, 0);
        g2.dispose();
    }
}
