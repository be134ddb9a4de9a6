/*
 * Opens the import dialog with three names the way the program shows it and checks its layout and
 * its closing rules. open builds the dialog on the event thread, makes it visible with invokeLater
 * and polls until it shows; find locates components by type and text, and bounds puts them in the
 * content pane's coordinates so components in different nested panels can be compared. press hands
 * a key event straight to the dialog's key listeners.
 */
package app.data;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The import dialog, laid out by the forms layout and run as the program runs it (under Xvfb). */
class FormsImportConfigDialogTest {
    private static final String[] NAMES = {"alpha", "beta", "gamma"};

    /**
     * Searches depth first; a null text matches the first component of the type, otherwise a
     * JLabel's or button's text must match exactly.
     */
    private static <T extends Component> T find(Container in, Class<T> type, String text) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(c instanceof JLabel
                    ? ((JLabel) c).getText() : ((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            T inside = c instanceof Container ? find((Container) c, type, text) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    private static Rectangle bounds(Component c, Container dialog) {
        // Component bounds are relative to their own parent, so they are converted into the
        // dialog's coordinates before positions are compared.
        return SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), dialog);
    }

    /** Opens the modal dialog as the program does; returns once it shows. */
    private static ImportConfigDialog open() throws Exception {
        ImportConfigDialog[] dialog = new ImportConfigDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new ImportConfigDialog(null, NAMES));
        // setVisible(true) on a modal dialog does not return until it closes, so it is queued
        // rather than run with invokeAndWait.
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        // Polls at most 500 times, 10 ms apart, about five seconds, before the assertion fails.
        for (int i = 0; i < 500 && !dialog[0].isShowing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(dialog[0].isShowing());
        return dialog[0];
    }

    private static void press(ImportConfigDialog dialog, int key) {
        KeyEvent event = new KeyEvent(dialog, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
        // Calling every key listener directly tests the dialog's key handling without depending on
        // keyboard focus.
        for (KeyListener listener : dialog.getKeyListeners()) {
            listener.keyPressed(event);
        }
    }

    @Test
    void listsTheNamesLaidOut() throws Exception {
        ImportConfigDialog dialog = open();
        SwingUtilities.invokeAndWait(() -> {
            Container root = dialog.getContentPane();
            Rectangle label = bounds(find(root, JLabel.class, "Configuration names:"), root);
            Rectangle list = bounds(find(root, JScrollPane.class, null), root);
            Rectangle note = bounds(find(root, JTextArea.class, null), root);
            Rectangle ok = bounds(find(root, AbstractButton.class, "OK"), root);
            Rectangle cancel = bounds(find(root, AbstractButton.class, "Cancel"), root);
            // Expects a top-to-bottom order of label, list, note, then the buttons on one row.
            assertTrue(label.y + label.height < list.y && list.y + list.height < note.y);
            assertTrue(note.y + note.height < ok.y && ok.y == cancel.y);
            assertTrue(ok.x + ok.width < cancel.x && ok.width == cancel.width);
            // The right edge of Cancel lies as far from the pane's right side as the label lies
            // from its left side, so both margins are equal.
            assertEquals(root.getWidth() - label.x, cancel.x + cancel.width);
            assertEquals(list.width, note.width);
            assertTrue(list.height > 3 * label.height);
            dialog.dispose();
        });
    }

    @Test
    void emptySelectionKeepsTheDialogOpenAndEscapeOrCancelReturnsNothing() throws Exception {
        ImportConfigDialog dialog = open();
        SwingUtilities.invokeAndWait(() -> {
            AbstractButton ok = find(dialog.getContentPane(), AbstractButton.class, "OK");
            // With nothing selected OK is disabled, Enter leaves the dialog open, and Escape
            // closes it as cancelled with no names.
            dialog.clearSelection();
            assertFalse(ok.isEnabled());
            press(dialog, KeyEvent.VK_ENTER);
            assertTrue(dialog.isShowing());
            press(dialog, KeyEvent.VK_ESCAPE);
        });
        assertFalse(dialog.isShowing());
        assertTrue(dialog.isCancelled());
        assertNull(dialog.getSelectedNames());

        ImportConfigDialog other = open();
        // Clicking Cancel must give the same cancelled state and null names as Escape.
        SwingUtilities.invokeAndWait(() -> find(other.getContentPane(), AbstractButton.class, "Cancel").doClick());
        assertTrue(other.isCancelled());
        assertNull(other.getSelectedNames());
    }
}
