package app.data;

import java.awt.Color;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The keyboard bindings and text colour of ArrowComboBoxUI: those of the look and feel's combo box.
 */
public class ComboStyle {

    private final JComboBox model = new JComboBox();

    public InputMap getInputMap(int condition) {
        return SwingUtilities.getUIInputMap(model, condition);
    }

    public ActionMap getActionMap() {
        return SwingUtilities.getUIActionMap(model);
    }

    public static Color getTextColor() {
        return UIManager.getColor("ComboBox.foreground");
    }
}
