package app.data;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * The default converter to pixels. Widths and heights are in dialog units of the default label
 * font: a quarter of its average character width across, an eighth of its height down. Spacing
 * is in points, 1/72 inch at the screen's resolution.
 */
public final class ComponentSizers implements ComponentSizer {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final ComponentSizer DEFAULT = new ComponentSizers();

    private ComponentSizers() {
    }

    public static ComponentSizer getDefault() {
        return DEFAULT;
    }

    public int computeWidth(double multiple, Component comp) {
        FontMetrics metrics = defaultFontMetrics(comp);
        double averageCharWidth = metrics.stringWidth(ALPHABET) / (double) ALPHABET.length();
        return (int) Math.round(multiple * averageCharWidth / 4);
    }

    public int computeHeight(double multiple, Component comp) {
        return (int) Math.round(multiple * defaultFontMetrics(comp).getHeight() / 8);
    }

    public int computeSpacing(double multiple, Component comp) {
        return (int) Math.round(multiple * Toolkit.getDefaultToolkit().getScreenResolution() / 72);
    }

    public int computeWidth(int multiple, Component comp) {
        return computeWidth((double) multiple, comp);
    }

    public int computeHeight(int multiple, Component comp) {
        return computeHeight((double) multiple, comp);
    }

    public int computeSpacing(int multiple, Component comp) {
        return computeSpacing((double) multiple, comp);
    }

    private static FontMetrics defaultFontMetrics(Component comp) {
        return (comp != null ? comp : new JLabel()).getFontMetrics(UIManager.getFont("Label.font"));
    }
}
