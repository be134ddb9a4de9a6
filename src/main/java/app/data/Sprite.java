/*
 * Animates a sprite by stepping through the frames of a shape table, drawing the current frame at
 * an offset, with subclasses notified each time the cycle wraps.
 */
package app.data;

import java.awt.Graphics2D;

public abstract class Sprite {
    
    public Sprite( int index, SpinnerCurve frames ) {
        this.frameIndex = index;
        this.frames = frames;
    }

    public void draw( Graphics2D g, int wheelSpeedX, int wheelSpeedY ) {
        // The shift is undone after drawing, so the caller's graphics transform is left as it was.
        g.translate( offsetX + wheelSpeedX, offsetY + wheelSpeedY );
        this.frames.drawShape( g, this.frameIndex );
        g.translate( -offsetX - wheelSpeedX, -offsetY - wheelSpeedY );
    }

    public void advance() {
        this.frameIndex++;
        // After the last frame the index returns to 0 before onCycleComplete runs, so the callback
        // sees the reset index.
        if (this.frameIndex == this.frames.getSize()) {
            this.frameIndex = 0;
            onCycleComplete();
        }
    }

    public abstract void onCycleComplete();

    // region Data

    public double offsetX;
    public double offsetY;
    public int frameIndex;
    public SpinnerCurve frames;

    // endregion Data

}
