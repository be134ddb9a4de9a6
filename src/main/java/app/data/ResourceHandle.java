package app.data;

import java.awt.Container;
import java.util.List;

/**
 * A constant size: pixels, or dialog units across (for columns) or down (for rows), which turn
 * into pixels with the default font when they are measured.
 */
public final class ResourceHandle implements LayoutMeasurer {
    /** The kind of a size in pixels. */
    static final int SPAN_KIND = 0;
    private static final int DIALOG_UNITS_ACROSS = 1;
    private static final int DIALOG_UNITS_DOWN = 2;

    private final int value;
    private final int kind;

    ResourceHandle(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    /** Horizontal dialog units. */
    static ResourceHandle span(int n) {
        return new ResourceHandle(n, DIALOG_UNITS_ACROSS);
    }

    /** Vertical dialog units. */
    static ResourceHandle bound(int n) {
        return new ResourceHandle(n, DIALOG_UNITS_DOWN);
    }

    public int measure(Container container, List components, LayoutHint minimum,
            LayoutHint preferred, LayoutHint dflt) {
        if (kind == DIALOG_UNITS_ACROSS) {
            return CoordinateSpace.minimumFixed(value, container);
        } else if (kind == DIALOG_UNITS_DOWN) {
            return CoordinateSpace.preferredFixed(value, container);
        }
        return value;
    }
}
