/*
 * Fills a table of shapes with rotations spaced evenly over half a turn, with the second half
 * turning the opposite way.
 */
package app.data;

import java.awt.geom.AffineTransform;

public class RotationTable extends SpinnerCurve {
    public double angleStep;

    public RotationTable( int steps ) {
        super(steps);
        angleStep = 3.141592653589793d / steps;
        // fill the table from both ends with mirrored rotations
        for (int i = 0; i < steps / 2; i++) {
            // For 8 steps the angle step is π/8, so shape 2 turns by 2π/8 and shape 5 by -2π/8;
            // with an odd count the middle shape keeps its original orientation.
            this.shapes[i].transform(AffineTransform.getRotateInstance(this.angleStep * i));
            this.shapes[(steps - i) - 1].transform(AffineTransform.getRotateInstance(-this.angleStep * i));
        }
    }
}
