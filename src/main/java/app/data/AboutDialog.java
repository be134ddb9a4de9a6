/*
 * Builds a modal about dialog with an image on the left, a text column in the centre and an OK
 * button below. The centre column stacks a title, a wrapped description, a product and build line
 * from Bootstrap, two clickable link panes and a scrolling PropertyTable. The table reads this
 * dialog's rows through the static getRows accessor, so rows must be assigned before the table is
 * constructed. Escape, the OK button and the Enter key all hide the dialog; none of them dispose
 * it.
 */
package app.data;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class AboutDialog extends JDialog {
    /**
     * Key/value pairs for the property table. When null, PropertyTable builds its own rows from
     * the system properties instead. The table sorts the array it is given in place, so a caller's
     * array is reordered once the dialog is built.
     */
    private String[][] rows;
    private SpinnerLabel imagePanel;

    /**
     * The third super argument makes the dialog modal, so setVisible(true) blocks the caller until
     * one of the close paths hides it.
     */
    public AboutDialog(Frame parentFrame, Image image, String[][] rows) {
        super(parentFrame, "About", true);
        // Assigned before anything else because the PropertyTable built further down reads this
        // field back through getRows.
        this.rows = rows;

        this.imagePanel = new SpinnerLabel(image, false);
        this.imagePanel.setOpaque(false);
        this.imagePanel.setVerticalAlignment(SpinnerLabel.TOP);
        this.imagePanel.start();
        JPanel imageHolder = new JPanel();
        imageHolder.setOpaque(false);
        imageHolder.add(this.imagePanel, BorderLayout.CENTER);
        this.getContentPane().add(imageHolder, BorderLayout.WEST);
        // A JTextArea is used rather than a JLabel so the newline splits the title into two lines.
        JTextArea titleArea = new JTextArea("eFTP\nVersion: 4.1.4.914 @ 17-July-2010 16:47:07");
        titleArea.setBorder(new EmptyBorder(5, 5, 5, 5));
        titleArea.setFont(UIManager.getFont("Label.font").deriveFont(Font.BOLD, 12f));
        titleArea.setEditable(false);
        titleArea.setOpaque(false);
        JPanel textPanel = new JPanel();
        textPanel.setOpaque(false);
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.add(titleArea);

        // Word wrapping with six preferred rows lets the long paragraph fit the dialog width
        // instead of forcing it to grow sideways.
        JTextArea descriptionArea = new JTextArea("Enhanced FTP Client with UTF-8 filename support. In bundle with Java Domino Server Addin FTP-Server supports RZLST (Razor List), RZREP (Razor Replication), STUB (Stub Delete) and TOUCH commands for Directory Replication and special admin rights for Drive change under Windows OS. This Application turns your File System into a quick Database!");
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setRows(6);
        descriptionArea.setBorder(new EmptyBorder(5, 5, 5, 5));
        // Shared by the description, build and spacer areas so they all render in the same plain
        // label font from the look and feel.
        Font logicalFont = UIManager.getFont("Label.font").deriveFont(Font.PLAIN, 12f);
        descriptionArea.setFont(logicalFont);
        descriptionArea.setEditable(false);
        descriptionArea.setOpaque(false);
        textPanel.add(descriptionArea);

        //build
        String buildString = Bootstrap.getProductName() + "\n\n" +
                "build: " + Bootstrap.getBuildNumber() + "\n";
        JTextArea buildArea = new JTextArea(buildString);
        buildArea.setBorder(new EmptyBorder(0, 5, 0, 5));
        buildArea.setFont(logicalFont);
        buildArea.setEditable(false);
        buildArea.setOpaque(false);
        textPanel.add(buildArea);

        try {
            String urlSubject = "eFTP v4.1.4.914 @ 17-July-2010 16:47:07";
            String urlSubjectFinal = "";
            // Replaces only spaces with %20 so the subject can sit in the mailto query. For "a b"
            // the result is "a%20b", and every other character is copied unchanged.
            for (int i = 0; i < urlSubject.length(); i++) {
                if (urlSubject.charAt(i) == ' ') {
                    urlSubjectFinal += "%20";
                } else {
                    urlSubjectFinal += urlSubject.charAt(i);
                }
            }
            final JEditorPane mailPane = new JEditorPane("text/html", "<html><a href=\"mailto:contact@ftpclient.example?subject=" + urlSubjectFinal + "\">" + "contact@ftpclient.example" + "</a></html>");
            // Makes the HTML pane use the component font set below instead of the HTML default
            // font.
            mailPane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
            mailPane.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN, 12f));
            mailPane.setEditable(false);
            mailPane.setOpaque(false);
            // Acts only on ACTIVATED events and ignores hover enter and exit. It hands the link
            // text to BrowserLauncher, and if that fails the exception is printed and the dialog
            // stays open.
            mailPane.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent hle) {
                    if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        try {
                            BrowserLauncher.open(hle.getURL().toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            textPanel.add(mailPane);
            final JEditorPane webPane = new JEditorPane("text/html", "<html><a href=\"http://ftpclient.example/eFTP\">http://ftpclient.example/eFTP</a></html>");
            webPane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
            webPane.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN, 12f));
            webPane.setOpaque(false);
            webPane.setEditable(false);
            webPane.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent hle) {
                    if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        try {
                            BrowserLauncher.open(hle.getURL().toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            textPanel.add(webPane);
        } catch (Exception e) {
            // If building the editor panes throws, plain labels carrying the same HTML are added
            // instead. They show the links but have no hyperlink listener, so clicking them does
            // nothing.
            e.printStackTrace();
            textPanel.add(new JLabel("<html><a href=\"mailto:contact@ftpclient.example\">contact@ftpclient.example</a></html>"));
            textPanel.add(new JLabel("<html><a href=\"http://ftpclient.example/eFTP\">http://ftpclient.example/eFTP</a></html>"));
        }
        JPanel propertiesPanel = new JPanel();
        propertiesPanel.setOpaque(false);
        propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.Y_AXIS));
        // Empty text area that serves only as top padding above the table, through its border and
        // font height.
        JTextArea propertiesSpacer = new JTextArea();
        propertiesSpacer.setBorder(new EmptyBorder(5, 5, 0, 5));
        propertiesSpacer.setFont(logicalFont);
        propertiesSpacer.setEditable(false);
        propertiesSpacer.setOpaque(false);
        propertiesPanel.add(propertiesSpacer);
        // Constructing the table here makes it read rows and sort that array.
        JScrollPane propertiesScroll = new JScrollPane(new PropertyTable(this));
        propertiesScroll.setBorder(new EmptyBorder(0, 5, 5, 5));
        propertiesScroll.setOpaque(false);
        propertiesPanel.add(propertiesScroll);
        textPanel.add(propertiesPanel);
        this.getContentPane().add(textPanel, BorderLayout.CENTER);
        JButton btn = new JButton("OK");

        ActionListener listener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                AboutDialog.this.setVisible(false);
            }
        };
        // A key listener on the dialog fires only while the dialog window itself holds focus. The
        // input-map binding below handles Escape when a child component such as the OK button has
        // focus.
        this.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    AboutDialog.this.setVisible(false);
                }
            }
        });
        btn.addActionListener(listener);
        JPanel btnPanel = new JPanel();
        btnPanel.setOpaque(false);
        btnPanel.add(btn);
        this.getContentPane().add(btnPanel, BorderLayout.SOUTH);
        // Pressing Enter anywhere in the dialog activates OK.
        this.getRootPane().setDefaultButton(btn);
        WindowFocusUtils.requestInitialFocus(this, btn, false);
        // The size is fixed before centring because the offset below is computed from getSize.
        this.setSize(new Dimension(600, 500));
        this.validate();
        KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        AbstractAction escapeAction = new AbstractAction() {

            public void actionPerformed(ActionEvent ae) {
                AboutDialog.this.setVisible(false);
            }
        };
        // WHEN_IN_FOCUSED_WINDOW fires the binding whichever component inside the dialog has
        // focus.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Centres the dialog over its owner. With an 800x600 owner and the 600x500 dialog, the
        // offset is (100, 50) from the owner's top-left screen corner. getLocationOnScreen needs
        // the owner to be showing on screen.
        if (this.getOwner() != null) {
            Point location = this.getOwner().getLocationOnScreen();
            Dimension ownerSize = this.getOwner().getSize();
            Dimension size = this.getSize();

            location.translate(Math.abs((ownerSize.width - size.width) / 2), Math.abs((ownerSize.height - size.height) / 2));
            this.setLocation(location);
        }
        this.imagePanel.start();
    }

    /**
     * Static accessor that PropertyTable uses to read rows. It returns the field itself, not a
     * copy, and returns null when the dialog was given no rows.
     */
    public static String[][] getRows(AboutDialog dialog) {
        return dialog.rows;
    }

}
