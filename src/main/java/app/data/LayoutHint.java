package app.data;

import java.awt.Component;

/**
 * One measure of a component along one axis, such as its minimum or preferred width.
 */
public interface LayoutHint {

    int measure(Component component);
}
