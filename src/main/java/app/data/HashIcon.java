package app.data;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Draws a password's 32-bit hash as a grid of 8 x 4 cells, one per bit, so that two entries can be
 * compared at a glance without showing them. A hash of 0 leaves the grid empty.
 */
public class HashIcon implements Icon {

	private static final int CELL = 15;
	private long hash;

	public void setHash(long hash) {
		this.hash = hash;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The colour comes from the hash as well: its low 24 bits, darkened to stay visible.
		Color fill = new Color((int) (hash & 0x7f7f7f));
		for (int bit = 0; bit < 32; bit++) {
			int cx = x + (bit % 8) * CELL;
			int cy = y + (bit / 8) * CELL;
			if ((hash >> bit & 1) != 0) {
				g.setColor(fill);
				g.fillRect(cx, cy, CELL, CELL);
			}
			g.setColor(Color.lightGray);
			g.drawRect(cx, cy, CELL - 1, CELL - 1);
		}
	}

	public int getIconWidth() {
		return 8 * CELL;
	}

	public int getIconHeight() {
		return 4 * CELL;
	}
}
