package app.data;

import java.awt.Container;
import java.util.List;

/**
 * A bounded size: the base size kept at least at the lower and at most at the upper bound;
 * a null bound does not bound. "max(default;11px)" is the default size but at least 11 pixels,
 * "min(default;20px)" the default size but at most 20 pixels.
 */
public final class CombinedMeasurer implements LayoutMeasurer {
    private final LayoutMeasurer base;
    private final LayoutMeasurer lower;
    private final LayoutMeasurer upper;

    CombinedMeasurer(LayoutMeasurer base, LayoutMeasurer lower, LayoutMeasurer upper) {
        this.base = base;
        this.lower = lower;
        this.upper = upper;
    }

    public int measure(Container container, List components, LayoutHint minimum,
            LayoutHint preferred, LayoutHint dflt) {
        int size = base.measure(container, components, minimum, preferred, dflt);
        if (lower != null) {
            size = Math.max(size, lower.measure(container, components, minimum, preferred, dflt));
        }
        if (upper != null) {
            size = Math.min(size, upper.measure(container, components, minimum, preferred, dflt));
        }
        return size;
    }
}
