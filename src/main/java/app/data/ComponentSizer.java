package app.data;

import java.awt.Component;

/**
 * Computes sizes for components, either from a fractional or from a pixel value.
 */
public interface ComponentSizer {

    /**
     * Compute the width of a component.
     *
     * @param multiple fractional value
     * @param comp     the component for which the width is desired
     * @return the width
     */
    int computeWidth(double multiple, Component comp);

    /**
     * Compute the height of a component.
     *
     * @param multiple fractional value
     * @param comp     the component for which the height is desired
     * @return the height
     */
    int computeHeight(double multiple, Component comp);

    /**
     * Compute the spacing of a component.
     *
     * @param multiple fractional value
     * @param comp     the component for which the spacing is desired
     * @return the spacing
     */
    int computeSpacing(double multiple, Component comp);

    /**
     * Compute the width of a component based on a given integer pixel value input
     *
     * @param multiple the pixel value
     * @param comp     the component for which the width is desired
     * @return the width
     */
    int computeWidth(int multiple, Component comp);

    /**
     * Compute the height of a component based on a given integer pixel value input
     *
     * @param multiple the pixel value
     * @param comp     the component for which the height is desired
     * @return the height
     */
    int computeHeight(int multiple, Component comp);

    /**
     * Compute the spacing of a component based on a given integer pixel value input
     *
     * @param multiple the pixel value
     * @param comp     the component for which the spacing is desired
     * @return the spacing
     */
    int computeSpacing(int multiple, Component comp);
}
