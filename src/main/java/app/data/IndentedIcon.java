/*
 * Icon that draws a wrapped icon shifted right by ten pixels per indent level and widens itself by
 * the same offset. The renderer sets icon and indent before each cell is painted.
 */
package app.data;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class IndentedIcon implements Icon {

  public Icon icon;
  public int indent;
  private final FileComboBox owner;

  IndentedIcon(final FileComboBox owner) {
    this.owner = owner;
    icon = null;
    indent = 0;
  }

  @Override
  public int getIconHeight() {
    // With no wrapped icon, the height is 1 and the width is only the indent offset.
    return icon != null ? icon.getIconHeight() : 1;
  }

  @Override
  public int getIconWidth() {
    // For example, indent 2 with a 16-pixel icon gives 20 + 16 = 36.
    return indent * 10 + (icon != null ? icon.getIconWidth() : 0);
  }

  @Override
  public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
    if (icon != null)
      icon.paintIcon(c, g, x + indent * 10, y);
  }
}
