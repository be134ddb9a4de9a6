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

/**
 * Modal About box. Showing it blocks the caller until OK, Enter or Escape hides it.
 */
public class AboutDialog extends JDialog {
    private String[][] rows;
    private SpinnerLabel imagePanel;

    public AboutDialog(Frame parentFrame, Image image, String[][] rows) {
        super(parentFrame, "About", true);
        this.rows = rows;

        this.imagePanel = new SpinnerLabel(image, false);
        this.imagePanel.setOpaque(false);
        this.imagePanel.setVerticalAlignment(SpinnerLabel.TOP);
        this.imagePanel.start();
        JPanel temp1 = new JPanel();
        temp1.setOpaque(false);
        temp1.add(this.imagePanel, BorderLayout.CENTER);
        this.getContentPane().add(temp1, BorderLayout.WEST);
        JTextArea temp2 = new JTextArea("eFTP\nVersion: 4.1.4.914 @ 17-July-2010 16:47:07");
        temp2.setBorder(new EmptyBorder(5, 5, 5, 5));
        temp2.setFont(UIManager.getFont("Label.font").deriveFont(Font.BOLD, 12f));
        temp2.setEditable(false);
        temp2.setOpaque(false);
        JPanel temp3 = new JPanel();
        temp3.setOpaque(false);
        temp3.setLayout(new BoxLayout(temp3, BoxLayout.Y_AXIS));
        temp3.add(temp2);

        JTextArea temp4 = new JTextArea("Enhanced FTP Client with UTF-8 filename support. In bundle with Java Domino Server Addin FTP-Server supports RZLST (Razor List), RZREP (Razor Replication), STUB (Stub Delete) and TOUCH commands for Directory Replication and special admin rights for Drive change under Windows OS. This Application turns your File System into a quick Database!");
        temp4.setLineWrap(true);
        temp4.setWrapStyleWord(true);
        temp4.setRows(6);
        temp4.setBorder(new EmptyBorder(5, 5, 5, 5));
        Font logicalFont = UIManager.getFont("Label.font").deriveFont(Font.PLAIN, 12f);
        temp4.setFont(logicalFont);
        temp4.setEditable(false);
        temp4.setOpaque(false);
        temp3.add(temp4);

        //build
        String buildString = Bootstrap.getProductName() + "\n\n" +
                "build: " + Bootstrap.getBuildNumber() + "\n";
        JTextArea temp5 = new JTextArea(buildString);
        temp5.setBorder(new EmptyBorder(0, 5, 0, 5));
        temp5.setFont(logicalFont);
        temp5.setEditable(false);
        temp5.setOpaque(false);
        temp3.add(temp5);

        try {
            String urlSubject = "eFTP v4.1.4.914 @ 17-July-2010 16:47:07";
            String urlSubjectFinal = "";
            for (int i = 0; i < urlSubject.length(); i++) {
                if (urlSubject.charAt(i) == ' ') {
                    urlSubjectFinal += "%20";
                } else {
                    urlSubjectFinal += urlSubject.charAt(i);
                }
            }
            final JEditorPane temp6 = new JEditorPane("text/html", "<html><a href=\"mailto:contact@ftpclient.example?subject=" + urlSubjectFinal + "\">" + "contact@ftpclient.example" + "</a></html>");
            // Makes the pane use the font set below instead of the HTML default stylesheet font.
            temp6.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
            temp6.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN, 12f));
            temp6.setEditable(false);
            temp6.setOpaque(false);
            temp6.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent hle) {
                    // Only a click opens the link; hover enter and exit events are ignored. A
                    // launch failure is printed and the dialog stays open.
                    if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        try {
                            BrowserLauncher.open(hle.getURL().toString());
                        } catch (Exception ee1) {
                            ee1.printStackTrace();
                        }
                    }
                }
            });
            temp3.add(temp6);
            final JEditorPane temp7 = new JEditorPane("text/html", "<html><a href=\"http://ftpclient.example/eFTP\">http://ftpclient.example/eFTP</a></html>");
            temp7.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
            temp7.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN, 12f));
            temp7.setOpaque(false);
            temp7.setEditable(false);
            temp7.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent hle) {
                    if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        try {
                            BrowserLauncher.open(hle.getURL().toString());
                        } catch (Exception ee2) {
                            ee2.printStackTrace();
                        }
                    }
                }
            });
            temp3.add(temp7);
        } catch (Exception e) {
            e.printStackTrace();
            temp3.add(new JLabel("<html><a href=\"mailto:contact@ftpclient.example\">contact@ftpclient.example</a></html>"));
            temp3.add(new JLabel("<html><a href=\"http://ftpclient.example/eFTP\">http://ftpclient.example/eFTP</a></html>"));
        }
        JPanel temp8 = new JPanel();
        temp8.setOpaque(false);
        temp8.setLayout(new BoxLayout(temp8, BoxLayout.Y_AXIS));
        JTextArea temp9 = new JTextArea();
        temp9.setBorder(new EmptyBorder(5, 5, 0, 5));
        temp9.setFont(logicalFont);
        temp9.setEditable(false);
        temp9.setOpaque(false);
        temp8.add(temp9);
        JScrollPane temp10 = new JScrollPane(new PropertyTable(this));
        temp10.setBorder(new EmptyBorder(0, 5, 5, 5));
        temp10.setOpaque(false);
        temp8.add(temp10);
        temp3.add(temp8);
        this.getContentPane().add(temp3, BorderLayout.CENTER);
        JButton btn = new JButton("OK");

        ActionListener listener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                AboutDialog.this.setVisible(false);
            }
        };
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
        // Enter anywhere in the dialog presses OK.
        this.getRootPane().setDefaultButton(btn);
        WindowFocusUtils.requestInitialFocus(this, btn, false);
        this.setSize(new Dimension(600, 500));
        this.validate();
        KeyStroke stroke_ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        AbstractAction act_ESCAPE = new AbstractAction() {

            public void actionPerformed(ActionEvent ae) {
                AboutDialog.this.setVisible(false);
            }
        };
        // The key listener above only fires while the dialog itself has focus. This window-wide
        // binding also catches Escape while the OK button or a child has focus. Every path hides
        // the dialog rather than disposing it.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke_ESCAPE, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", act_ESCAPE);

        // Runs after setSize, so getSize already reports 600x500. getLocationOnScreen throws if
        // the owner is not showing.
        if (this.getOwner() != null) {
            Point location = this.getOwner().getLocationOnScreen();
            Dimension dim1 = this.getOwner().getSize();
            Dimension dim2 = this.getSize();

            // Math.abs keeps both offsets non-negative. An owner of 1000x800 puts the 600x500
            // dialog 200 right and 150 down. An owner only 400 wide gives |(400-600)/2| = 100, so
            // the dialog starts 100 right of the owner's left edge.
            location.translate(Math.abs((dim1.width - dim2.width) / 2), Math.abs((dim1.height - dim2.height) / 2));
            this.setLocation(location);
        }
        this.imagePanel.start();
    }

    /**
     * Returns the array given to the constructor itself, possibly null. PropertyTable sorts it in
     * place.
     */
    public static String[][] getRows(AboutDialog dialog) {
        return dialog.rows;
    }

}
