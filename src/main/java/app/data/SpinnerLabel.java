package app.data;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * A label showing an image; a spinning one turns the image round once start is called.
 */
public class SpinnerLabel extends JLabel {

	private final boolean spinning;
	private Timer timer;
	private double angle;

	public SpinnerLabel(Image image, boolean spinning) {
		super(new ImageIcon(image));
		this.spinning = spinning;
	}

	public void start() {
		if (!spinning || timer != null) return;
		timer = new Timer(80, e -> {
			angle += Math.PI / 16;
			repaint();
		});
		timer.start();
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.rotate(angle, getWidth() / 2.0, getHeight() / 2.0);
		super.paintComponent(g2);
		g2.dispose();
	}

	public void removeNotify() {
		super.removeNotify();
		if (timer != null) timer.stop();
		timer = null;
	}
}
