/*
 * Exercises the rules behind three dialogs directly, without the running program. PasswordCipher
 * must hide the plain text and give it back only with the same password. PasswordDialog must
 * refuse empty or unequal entries. ReplicationOptionsDialog must accept a cutoff only for a valid
 * date in range. The dialogs are built and changed on the event thread through the ProgramFixture
 * helpers.
 */
package app.data;

import static app.data.ProgramFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;

/** The rules the dialogs rest on: the configuration cipher, the password refusals, the cutoff. */
class DialogsRulesTest {

    @Test
    void passwordCipherReadsBackWithTheSamePasswordOnly() {
        String stored = new PasswordCipher("config-pw").encrypt("site-pw");
        assertFalse(stored.contains("site-pw"));
        assertEquals("site-pw", new PasswordCipher("config-pw").decrypt(stored));
        // A different password must not yield the plain text; the test does not require that
        // decrypt fails outright.
        assertNotEquals("site-pw", new PasswordCipher("other-pw").decrypt(stored));
    }

    @Test
    void passwordDialogRefusesEmptyAndUnequalEntries() throws Exception {
        PasswordDialog dialog = edt(() -> new PasswordDialog(null, true));
        // setVisible is posted with invokeLater because a modal dialog blocks the thread that
        // shows it, and this thread must go on to find and drive the dialog.
        javax.swing.SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        dialog("Configuration Password");
        List<JPasswordField> fields = all(dialog, JPasswordField.class);
        // Pressing OK with both fields untouched gives the empty-password refusal.
        press(dialog, "OK");
        assertEquals("Password can't be empty!", message("Configuration Password"));
        edt(() -> {
            fields.get(0).setText("first");
            fields.get(1).setText("second");
        });
        press(dialog, "OK");
        assertEquals("Passwords don't match!", message("Configuration Password"));
        // After a refusal the dialog stays open and still reports cancelled, so an OK that failed
        // its checks leaves no password behind.
        assertTrue(dialog.isShowing() && dialog.isCancelled());
        edt(() -> fields.get(1).setText("first"));
        press(dialog, "OK");
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isCancelled());
        assertEquals("first", dialog.getPassword());
    }

    @Test
    void replicationCutoffNeedsAValidDateInRangeAndTakesItsTime() throws Exception {
        JFrame owner = edt(() -> new JFrame());
        edt(() -> owner.setVisible(true));
        ReplicationOptionsDialog dialog = edt(() -> new ReplicationOptionsDialog(owner));
        javax.swing.SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        dialog("Replicate with Options");
        List<DateField> fields = all(dialog, DateField.class);
        // The cutoff reads as 0 until its box is ticked, whatever the date fields hold.
        assertEquals(0, dialog.getCutoffMillis(), "no cutoff while unticked");
        edt(() -> button(dialog, "use replication cutoff datetime").doClick());
        // An empty date and one far in the future are both refused with the same message.
        for (String date : new String[] {"", "01.01.2999"}) {
            edt(() -> fields.get(0).setText(date));
            press(dialog, "OK");
            assertEquals("Replication cutoff datetime value is invalid!", message("Replicate with Options"), date);
        }
        edt(() -> {
            fields.get(0).setText("05.03.2021");
            fields.get(1).setText("14:30");
        });
        Calendar expected = Calendar.getInstance();
        // clear zeroes the seconds and milliseconds, so the expected value matches a cutoff built
        // from a date and an hour and minute only, in the default time zone.
        expected.clear();
        expected.set(2021, Calendar.MARCH, 5, 14, 30);
        // The cutoff is read before OK is pressed, so getCutoffMillis reflects the fields as they
        // stand.
        assertEquals(expected.getTimeInMillis(), dialog.getCutoffMillis());
        press(dialog, "OK");
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isCancelled());
        edt(() -> owner.dispose());
    }
}
