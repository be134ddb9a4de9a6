package app.data;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Builds the separators of the forms.
 */
public class ComponentFactory {
    private static final ComponentFactory INSTANCE = new ComponentFactory();

    private ComponentFactory() {
    }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A horizontal line. With a title, the title sits at the given alignment
     * (SwingConstants.LEFT, CENTER or RIGHT) and the line fills the rest of the width.
     */
    public JComponent createSeparator(String text, int alignment) {
        if (text == null || text.isEmpty()) {
            return new JSeparator();
        }
        boolean lineBefore = alignment != SwingConstants.LEFT;
        boolean lineAfter = alignment != SwingConstants.RIGHT;
        JPanel panel = new JPanel(new FormLayout((lineBefore ? "0px:grow, 3dlu, " : "") + "pref"
                + (lineAfter ? ", 3dlu, 0px:grow" : ""), "center:pref"));
        panel.setOpaque(false);
        CellConstraints cc = new CellConstraints();
        int titleColumn = lineBefore ? 3 : 1;
        if (lineBefore) {
            panel.add(new JSeparator(), cc.xy(1, 1));
        }
        panel.add(new JLabel(text), cc.xy(titleColumn, 1));
        if (lineAfter) {
            panel.add(new JSeparator(), cc.xy(titleColumn + 2, 1));
        }
        return panel;
    }
}
