package app.data;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * The empty borders of the dialogs, in dialog units, so that they grow with the default font.
 */
public final class BorderStyles {
    private BorderStyles() {
    }

    /** Around a dialog's content. */
    public static final Border DIALOG_BORDER = new DialogUnitBorder(7, 7, 7, 7);
    /** Above a dialog's button bar, apart from the content. */
    public static final Border BUTTON_BAR_BORDER = new DialogUnitBorder(6, 0, 0, 0);

    private static final class DialogUnitBorder extends AbstractBorder {
        private final int top;
        private final int left;
        private final int bottom;
        private final int right;

        DialogUnitBorder(int top, int left, int bottom, int right) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            insets.set(CoordinateSpace.preferredFixed(top, c), CoordinateSpace.minimumFixed(left, c),
                    CoordinateSpace.preferredFixed(bottom, c), CoordinateSpace.minimumFixed(right, c));
            return insets;
        }
    }
}
