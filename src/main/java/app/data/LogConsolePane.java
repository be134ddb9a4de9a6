/*
 * Colours each log line by its kind: command, reply, debug, info and error each pick a colour and
 * pass the text to append, which builds the styled insert as a task for the event thread. The
 * StringCallback methods accept, appendError and appendException forward to info, error and
 * exception.
 */
package app.data;

import ftp.FtpClient;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A pane of log lines: commands, replies, messages and errors, each in its colour. Lines may come
 * from any thread; they are added on the event thread.
 */
public class LogConsolePane extends JScrollPane implements StringCallback {

    private final JTextPane text = new JTextPane();

    public LogConsolePane() {
        text.setEditable(false);
        setViewportView(text);
    }

    private void append(final String line, final Color color) {
        // With FtpClient.debug set, the line is also printed to standard output on the caller's
        // thread, before its insert is queued.
        if (FtpClient.debug) System.out.println(line);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SimpleAttributeSet style = new SimpleAttributeSet();
                StyleConstants.setForeground(style, color);
                try {
                    // The length is read inside the task, so each insert lands at the end and
                    // lines appear in the order they were queued.
                    text.getDocument().insertString(text.getDocument().getLength(), line + "\n", style);
                } catch (BadLocationException e) {
                    // the end of the document is always a valid place
                }
                // Moving the caret to the end makes the scroll pane follow the newest line.
                text.setCaretPosition(text.getDocument().getLength());
            }
        });
    }

    public void command(String line) {
        append(line, Color.blue);
    }

    public void reply(String line) {
        append(line, Color.darkGray);
    }

    public void debug(String line) {
        append(line, Color.gray);
    }

    /**
     * Each argument becomes a line of its own through String.valueOf, so a null argument prints as
     * "null".
     */
    public void info(Object... lines) {
        for (int i = 0; i < lines.length; i++) append(String.valueOf(lines[i]), Color.black);
    }

    public void error(Object... lines) {
        for (int i = 0; i < lines.length; i++) append(String.valueOf(lines[i]), Color.red);
    }

    public void exception(Exception e) {
        error(e.toString());
    }

    public void accept(String line) {
        info(line);
    }

    public void appendError(String line) {
        error(line);
    }

    public void appendException(Exception e) {
        exception(e);
    }
}
