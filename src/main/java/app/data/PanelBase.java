package app.data;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane of the main window.
 */
public class PanelBase extends JTabbedPane {

    /** Shows the tab with the given title. */
    public void selectTab(String title) {
        int index = indexOfTab(title);
        if (index >= 0) setSelectedIndex(index);
    }
}
