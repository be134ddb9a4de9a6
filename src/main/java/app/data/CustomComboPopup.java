/*
 * Adds nothing to the Metal combo popup.
 */
package app.data;

import javax.swing.JComboBox;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * The popup of ArrowComboBoxUI.
 */
public class CustomComboPopup extends MetalComboBoxUI.MetalComboPopup {

    public CustomComboPopup(MetalComboBoxUI ui, JComboBox box) {
        // The popup is an inner class, so ui supplies its enclosing instance.
        ui.super(box);
    }
}
