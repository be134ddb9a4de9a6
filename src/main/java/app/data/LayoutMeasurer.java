package app.data;

import java.awt.Container;
import java.util.List;

/**
 * The size of a column or row of a FormLayout: measured from the components in it, or a
 * constant.
 */
public interface LayoutMeasurer {

    /**
     * @param container  the laid-out container; dialog units are converted with it
     * @param components the visible components that lie in this column or row alone
     * @param minimum    the minimum measure of a component along the axis
     * @param preferred  its preferred measure
     * @param dflt       the measure a default size takes: the preferred one while it fits,
     *                   else the minimum
     * @return the size in pixels
     */
    int measure(Container container, List components, LayoutHint minimum, LayoutHint preferred,
            LayoutHint dflt);
}
