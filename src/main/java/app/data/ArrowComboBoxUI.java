/*
 * Paints a combo box as a value area followed by a small black arrow, in place of the Metal look's
 * painting. paint gets the value area from rectangleForCurrentValue, which leaves a 20-pixel strip
 * free on the right. It renders an item into that area, then draws the arrow inside the strip. Key
 * bindings and the item's text colour come from ComboStyle.
 */
package app.data;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class ArrowComboBoxUI
  extends MetalComboBoxUI
{
  private final ComboStyle
    style;

  public
  ArrowComboBoxUI(ComboStyle style)
  {
    super();
    this.style = style;
  }

  public
  ComboPopup
  createPopup()
  {
    MetalComboBoxUI.MetalComboPopup
      popup = new CustomComboPopup(this,comboBox);
    popup.getAccessibleContext().setAccessibleParent(comboBox);
    return popup;
  }

  public Rectangle
  rectangleForCurrentValue()
  {
    int
      width = comboBox.getWidth(),
      height = comboBox.getHeight();
    Insets
      insets = getInsets();
    height -= insets.top + insets.bottom;
    // For a 120-pixel-wide combo with 2-pixel side insets, the value area is 120 - (2+2+20) = 96
    // wide.
    return new Rectangle(insets.left,insets.top,
      width - (insets.left + insets.right + 20),height);
  }

  public
  void
  installKeyboardActions()
  {
    // The super method isn't called, so only the style's maps are installed. A null map leaves the
    // current one in place, and exceptions are printed and swallowed.
    try
    {
      InputMap
        inputMap;
      ActionMap
        actionMap;
      inputMap = style.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      if(inputMap != null)
	SwingUtilities.replaceUIInputMap(comboBox,
	    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,inputMap);
      actionMap = style.getActionMap();
      if(actionMap != null)
	SwingUtilities.replaceUIActionMap(comboBox,actionMap);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public
  void
  paintCurrentValue(Graphics g,Rectangle bounds,boolean hasFocus)
  {
    boolean
      isPanel = false;
    ListCellRenderer
      renderer = comboBox.getRenderer();
    if(comboBox.getItemCount()>0)
    {
      Component
        c;
      // Renders the last item rather than the selected one, passing index -1 for the display area;
      // an empty combo paints nothing.
      c = renderer.getListCellRendererComponent(listBox,
	  comboBox.getItemAt(comboBox.getItemCount()-1),-1,false,false);
      c.setFont(comboBox.getFont());
      c.setForeground(ComboStyle.getTextColor());
      c.setBackground(comboBox.getBackground());
      if(c instanceof JPanel)
	isPanel = true;
      currentValuePane.paintComponent(g,c,comboBox,bounds.x,bounds.y,
	  bounds.width,bounds.height,isPanel);
    }
  }

  public
  void
  paint(Graphics g,JComponent c)
  {
    Rectangle
      r = rectangleForCurrentValue();
    paintCurrentValue(g,r,false);
    // The arrow starts 10 pixels into the reserved strip, at mid-height, and is 5 pixels long;
    // direction 1 is SwingConstants.NORTH.
    drawArrow(g,r.width + 10,r.height/2,5,1);
  }

  public
  void
  drawArrow(Graphics g,int x,int y,int l,int direction)
  {
    Color
      currentColor = g.getColor();
    // An l under 2 is raised to 2. With l=5, max is 5 and half is 1, so the NORTH rows grow from
    // one pixel at x=1 to a line from -3 to 5 on row 4, with the tip pointing up.
    int
      max = Math.max(l,2),
      half = max/2 - 1,
      h1 = 0;
    // The translation and colour are undone at the end so the shared Graphics is unchanged for
    // later painting; a direction outside the four cases draws nothing.
    g.translate(x,y);
    g.setColor(Color.black);
    switch(direction)
    {
      case SwingConstants.NORTH:
	for(int i=0;i<max;i++)
	  g.drawLine(half-i,i,half+i,i);
	break;
      case SwingConstants.EAST:
	for(int j=max-1;j>=0;j--)
	{
	  g.drawLine(h1,half-j,h1,half+j);
	  h1++;
	}
	break;
      case SwingConstants.SOUTH:
	for(int k=max-1;k>=0;k--)
	{
	  g.drawLine(half-k,h1,half+k,h1);
	  h1++;
	}
	break;
      case SwingConstants.WEST:
	for(int i=0;i<max;i++)
	  g.drawLine(i,half-i,i,half+i);
	break;
    }
    g.translate(-x,-y);
    g.setColor(currentColor);
  }
}
