package app.data;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * The frames of a spinner: one S-shaped curve per step, centred on the origin. The curve looks the
 * same after half a turn, so frames rotated over half a turn make a whole revolution.
 */
public class SpinnerCurve {

    /** One shape per frame; subclasses turn them into place. */
    protected GeneralPath[] shapes;

    public SpinnerCurve(int steps) {
        shapes = new GeneralPath[steps];
        for (int i = 0; i < steps; i++) {
            shapes[i] = new GeneralPath();
            shapes[i].moveTo(-16f, 0f);
            shapes[i].quadTo(-8f, -12f, 0f, 0f);
            shapes[i].quadTo(8f, 12f, 16f, 0f);
        }
    }

    public int getSize() {
        return shapes.length;
    }

    /** Strokes frame index with the graphics' colour and stroke. */
    public void drawShape(Graphics2D g, int index) {
        g.draw(shapes[index]);
    }
}
