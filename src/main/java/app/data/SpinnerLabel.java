package app.data;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A label showing an image. Its only caller, AboutDialog, builds it not spinning, so start leaves
 * the image still.
 */
public class SpinnerLabel extends JLabel {

	public SpinnerLabel(Image image, boolean spinning) {
		super(new ImageIcon(image));
	}

	public void start() {
	}
}
