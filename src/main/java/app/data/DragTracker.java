package app.data;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Drags the selected entries out of a file list as their paths, and remembers the list a drag
 * started from until it ends, so that a list can refuse its own entries.
 */
public class DragTracker extends TransferHandler {

    private static JComponent source;

    public static JComponent getSource() {
        return source;
    }

    public int getSourceActions(JComponent c) {
        return COPY;
    }

    protected Transferable createTransferable(JComponent c) {
        source = c;
        // A drag makes its list the active one: a drop copies the active list's selection.
        ((ItemPanel) SwingUtilities.getAncestorOfClass(ItemPanel.class, c)).controller.activate();
        FileEntry[] entries = ((FilterableTable) c).getSelectedFiles();
        StringBuffer paths = new StringBuffer();
        for (int i = 0; i < entries.length; i++) paths.append(entries[i].getAbsolutePath()).append('\n');
        return new StringSelection(paths.toString());
    }

    protected void exportDone(JComponent c, Transferable data, int action) {
        source = null;
    }
}
