/*
 * Modal Swing dialog that collects replication settings: which directions to transfer, how to
 * treat files missing on one side, root and stub handling, console limiting, and an optional
 * cutoff date and time. The constructor builds and positions every widget once, and item listeners
 * keep the direction boxes and deletion boxes consistent while the user edits. OK validates the
 * cutoff and clears the cancelled flag; Cancel, Escape or closing the window leave the flag set,
 * and both buttons dispose the dialog. Because the dialog is modal, the caller's setVisible(true)
 * returns only after that, and the caller then reads isCancelled, the boolean getters and
 * getCutoffMillis for the final widget state.
 */
package app.data;

import ftp.FtpClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ReplicationOptionsDialog extends JDialog {
    private JCheckBox sendFilesBox;
    private JCheckBox deleteRemoteBox;
    private JCheckBox receiveFilesBox;
    private JCheckBox deleteLocalBox;
    private JCheckBox oppositeRootBox;
    private JCheckBox keepStubsBox;
    private JCheckBox noConsoleLimitBox;
    private JCheckBox cutoffBox;
    private DateField cutoffDateField;
    private TimeField cutoffTimeField;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Starts true so that closing the dialog through its window frame, which bypasses onOk and
     * onCancel, still reads as a cancel; only onOk sets it false.
     */
    private boolean cancelled = true;

    /**
     * The owner frame must already be showing on screen, because buildLayout ends by reading its
     * screen location to center the dialog.
     */
    public ReplicationOptionsDialog(Frame frame) {
        super(frame);
        buildLayout();
    }

    /**
     * The date and time fields are editable only while the cutoff box is ticked; their contents
     * survive being disabled, but getCutoffMillis ignores them then.
     */
    private void onCutoffToggled(ItemEvent event) {
        cutoffDateField.setEnabled(cutoffBox.isSelected());
        cutoffTimeField.setEnabled(cutoffBox.isSelected());
    }

    /**
     * Returns 0 both when no cutoff is wanted and when the date field yields no calendar, so onOk
     * treats 0 with the box ticked as an unreadable date.
     */
    public long getCutoffMillis() {
        if (!cutoffBox.isSelected())
            return 0;

        Calendar cutoff = cutoffDateField.getCalendar();
        if (cutoff == null) return 0;

        // Clears the time of day first, so an empty time field yields midnight of the chosen date
        // rather than whatever time the calendar held.
        cutoff.set(Calendar.HOUR_OF_DAY, 0);
        cutoff.set(Calendar.MINUTE, 0);
        cutoff.set(Calendar.SECOND, 0);
        cutoff.set(Calendar.MILLISECOND, 0);
        // Only hour and minute are copied, matching the HH:mm pattern; e.g. 14:30 gives the chosen
        // day at 14:30:00.000 local time, while an empty time field leaves 00:00:00.000.
        if (cutoffTimeField.getDate() != null) {
            Calendar time = Calendar.getInstance();
            time.setTime(cutoffTimeField.getDate());
            cutoff.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            cutoff.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        }

        return cutoff.getTimeInMillis();
    }

    private void buildLayout() {
        // One 11-point plain font derived from the look and feel's label font is applied to every
        // label, box and field created below.
        Font font = UIManager.getFont("Label.font").deriveFont(Font.PLAIN, 11f);
        ComponentFactory factory = ComponentFactory.getInstance();
        // create container components
        JPanel mainPanel = new JPanel();
        JPanel clientPanel = new JPanel();
        JComponent transferSeparator = factory.createSeparator("", SwingConstants.CENTER);
        JLabel transferLabel = new JLabel();
        transferLabel.setFont(font);
        sendFilesBox = new JCheckBox();
        sendFilesBox.setFont(font);
        deleteRemoteBox = new JCheckBox();
        deleteRemoteBox.setFont(font);
        // Tooltips come from the shared message bundle and are skipped when it is not loaded; the
        // visible texts are fixed strings set further down.
        if (FtpClient.messages != null) {
            deleteRemoteBox.setToolTipText(FtpClient.messages.getString("JReplicationOptions._chkDeleteRemoteFiles"));
        }
        receiveFilesBox = new JCheckBox();
        receiveFilesBox.setFont(font);
        deleteLocalBox = new JCheckBox();
        deleteLocalBox.setFont(font);
        if (FtpClient.messages != null) {
            deleteLocalBox.setToolTipText(FtpClient.messages.getString("JReplicationOptions._chkDeleteLocalFiles"));
        }
        JComponent optionsSeparator = factory.createSeparator("", SwingConstants.CENTER);
        JLabel optionsLabel = new JLabel();
        optionsLabel.setFont(font);
        oppositeRootBox = new JCheckBox();
        oppositeRootBox.setFont(font);
        if (FtpClient.messages != null) {
            oppositeRootBox.setToolTipText(FtpClient.messages.getString("JReplicationOptions._chkWithRoot"));
        }
        keepStubsBox = new JCheckBox();
        keepStubsBox.setFont(font);
        if (FtpClient.messages != null) {
            keepStubsBox.setToolTipText(FtpClient.messages.getString("JReplicationOptions._chkStubs"));
        }
        noConsoleLimitBox = new JCheckBox();
        noConsoleLimitBox.setFont(font);
        if (FtpClient.messages != null) {
            noConsoleLimitBox.setToolTipText(FtpClient.messages.getString("JReplicationOptions._chkNoLimitConsole"));
        }
        cutoffBox = new JCheckBox();
        cutoffBox.setFont(font);
        if (FtpClient.messages != null) {
            cutoffBox.setToolTipText(FtpClient.messages.getString("JReplicationOptions._chkCutoffDate"));
        }
        cutoffDateField = new DateField("dd.MM.yyyy", "##.##.####", '_');
        cutoffDateField.setFont(font);
        cutoffTimeField = new TimeField("HH:mm", "##:##", '_');
        cutoffTimeField.setFont(font);
        JComponent buttonSeparator = factory.createSeparator("", SwingConstants.CENTER);
        JPanel buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // A single CellConstraints helper produces the cell constraints for every add call on both
        // the client panel and the button panel.
        CellConstraints helper = new CellConstraints();

        setTitle("Replicate with Options");
        setModal(true);
        // This listener sees Escape only while the dialog itself holds focus; the root-pane
        // binding set up at the end of this method covers the case where a child has focus.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                onKeyPressed(e);
            }
        });
        Container container = getContentPane();
        container.setLayout(new BorderLayout());

        mainPanel.setBorder(BorderStyles.DIALOG_BORDER);
        mainPanel.setLayout(new BorderLayout());

        // Nineteen rows group as transfer header (row 1), four transfer boxes (rows 3-6), options
        // header (row 8), four option boxes (rows 10-13), date and time (row 15) and the button
        // separator (row 17).
        clientPanel.setLayout(new FormLayout(
                // columns
                new ColumnSpec[]{
                        new ColumnSpec(ColumnSpec.FILL, CoordinateSpace.DEFAULT, 0.1),
                        PaintConstants.GAP_COLUMN,
                        new ColumnSpec(CoordinateSpace.combine(CoordinateSpace.DEFAULT, CoordinateSpace.span(20), CoordinateSpace.span(20))),
                        PaintConstants.CONTENT_COLUMN,
                        new ColumnSpec(ColumnSpec.FILL, CoordinateSpace.DEFAULT, 0.8)
                },
                // rows
                new RowSpec[]{
                        PaintConstants.CONTENT_ROW,
                        PaintConstants.GAP_ROW,
                        PaintConstants.CONTENT_ROW,
                        PaintConstants.CONTENT_ROW,
                        PaintConstants.CONTENT_ROW,
                        PaintConstants.CONTENT_ROW,
                        PaintConstants.GAP_ROW,
                        PaintConstants.CONTENT_ROW,
                        PaintConstants.GAP_ROW,
                        PaintConstants.CONTENT_ROW,
                        PaintConstants.CONTENT_ROW,
                        PaintConstants.CONTENT_ROW,

                        PaintConstants.CONTENT_ROW,
                        PaintConstants.GAP_ROW,
                        PaintConstants.CONTENT_ROW,
                        PaintConstants.GAP_ROW,
                        PaintConstants.CONTENT_ROW,
                        PaintConstants.GAP_ROW,
                        PaintConstants.CONTENT_ROW,
                }));

        clientPanel.add(transferSeparator, helper.xywh(1, 1, 5, 1,
                CellConstraints.DEFAULT, CellConstraints.CENTER));

        transferLabel.setText("Transfer");
        clientPanel.add(transferLabel, helper.xywh(1, 1, 1, 8));

        sendFilesBox.setText("send files to server");
        // Both direction boxes start ticked, which matches both deletion boxes starting disabled;
        // the sync listeners maintain that pairing from then on.
        sendFilesBox.setSelected(true);
        sendFilesBox.setMnemonic('S');
        // Each change of the send box runs syncDeleteLocal, which also disables the receive box
        // while send is unticked, so both directions cannot be turned off together.
        sendFilesBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                syncDeleteLocal(e);
            }
        });
        clientPanel.add(sendFilesBox, helper.xywh(3, 3, 3, 1));

        deleteRemoteBox.setText("create deletion stubs on remote for not existing files on local");
        deleteRemoteBox.setEnabled(false);
        deleteRemoteBox.setMnemonic('R');
        // Placed at column 4 instead of 3 so the deletion option sits indented beneath its
        // direction box.
        clientPanel.add(deleteRemoteBox, helper.xywh(4, 4, 2, 1));

        receiveFilesBox.setText("receive files from server");
        receiveFilesBox.setSelected(true);
        receiveFilesBox.setMnemonic('R');
        receiveFilesBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                syncDeleteRemote(e);
            }
        });
        clientPanel.add(receiveFilesBox, helper.xywh(3, 5, 3, 1));

        deleteLocalBox.setText("delete not existing on remote local files");
        deleteLocalBox.setEnabled(false);
        deleteLocalBox.setMnemonic('L');
        clientPanel.add(deleteLocalBox, helper.xywh(4, 6, 2, 1));

        clientPanel.add(optionsSeparator, helper.xywh(1, 8, 5, 1,
                CellConstraints.DEFAULT, CellConstraints.CENTER));

        optionsLabel.setText("Options");
        clientPanel.add(optionsLabel, helper.xywh(1, 8, 1, 10));

        oppositeRootBox.setText("replicate with opposite root directory");
        oppositeRootBox.setMnemonic('W');
        clientPanel.add(oppositeRootBox, helper.xywh(3, 10, 3, 1));

        keepStubsBox.setText("don't delete local deletion stubs");
        keepStubsBox.setMnemonic('D');
        clientPanel.add(keepStubsBox, helper.xywh(3, 11, 3, 1));

        noConsoleLimitBox.setText("don't limit console");
        noConsoleLimitBox.setMnemonic('C');
        clientPanel.add(noConsoleLimitBox, helper.xywh(3, 12, 3, 1));

        cutoffBox.setText("use replication cutoff datetime");
        cutoffBox.setMnemonic('C');
        cutoffBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                onCutoffToggled(e);
            }
        });
        clientPanel.add(cutoffBox, helper.xywh(3, 13, 3, 1));

        // Starts disabled to match the unticked cutoff box; onCutoffToggled enables both fields
        // when the box is ticked.
        cutoffDateField.setEnabled(false);
        clientPanel.add(cutoffDateField, helper.xywh(4, 15, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        cutoffTimeField.setPattern("HH:mm");
        cutoffTimeField.setEnabled(false);
        clientPanel.add(cutoffTimeField, helper.xywh(5, 15, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

        clientPanel.add(buttonSeparator,
                helper.xywh(1, 17, 5, 1,
                        CellConstraints.DEFAULT, CellConstraints.CENTER));

        mainPanel.add(clientPanel, BorderLayout.CENTER);

        buttonPanel.setBorder(BorderStyles.BUTTON_BAR_BORDER);
        buttonPanel.setLayout(new FormLayout(
                // columns
                new ColumnSpec[]{
                        PaintConstants.unitScale,
                        PaintConstants.BUTTON_COLUMN,
                        PaintConstants.BUTTON_GAP_COLUMN,
                        PaintConstants.BUTTON_COLUMN
                },

                // rows
                RowSpec.parseRows("pref")
        ));

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOk(e);
            }
        });

        buttonPanel.add(okButton, helper.xy(2, 1));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel(e);
            }
        });

        buttonPanel.add(cancelButton, helper.xy(4, 1));

        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        container.add(mainPanel, BorderLayout.CENTER);

        // The date field accepts values from the epoch up to the moment the dialog is built, and
        // starts at exactly one day before that moment.
        Calendar date = Calendar.getInstance();
        cutoffDateField.setMaxDate(date.getTime());
        cutoffDateField.setMinDate(new Date(0));
        date.add(Calendar.DAY_OF_MONTH, -1);
        cutoffDateField.setDate(date.getTime());

        // Enter activates OK, so it also passes through the cutoff check in onOk.
        mainPanel.getRootPane().setDefaultButton(okButton);
        // pack must run before getSize below, otherwise the centering would be computed from an
        // unsized dialog.
        pack();
        setResizable(false);
        // escape
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                onCancel(null);
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape cancel regardless of which child component has
        // focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", action);
        Point location = getOwner().getLocationOnScreen();
        Dimension parentSize = getOwner().getSize();
        Dimension size = getSize();
        // Offsets the dialog from the owner's top-left corner by half the size difference; e.g. an
        // 800x600 owner and a 400x300 dialog give an offset of (200, 150).
        location.translate(Math.abs((parentSize.width - size.width) / 2), Math.abs((parentSize.height - size.height) / 2));
        setLocation(location);
    }

    /**
     * When send is unticked, receive is locked while it is still ticked (unticking receive would
     * have disabled send) and delete-local becomes selectable; ticking send again clears and
     * disables delete-local so a stale choice is not returned.
     */
    private void syncDeleteLocal(ItemEvent event) {
        receiveFilesBox.setEnabled(sendFilesBox.isSelected());
        if (!sendFilesBox.isSelected()) {
            deleteLocalBox.setEnabled(true);
        } else {
            deleteLocalBox.setSelected(false);
            deleteLocalBox.setEnabled(false);
        }
    }

    /**
     * Mirror of syncDeleteLocal: the receive box locks the send box and governs the delete-remote
     * box in the same way.
     */
    private void syncDeleteRemote(ItemEvent event) {
        sendFilesBox.setEnabled(receiveFilesBox.isSelected());
        if (!receiveFilesBox.isSelected()) {
            deleteRemoteBox.setEnabled(true);
        } else {
            deleteRemoteBox.setSelected(false);
            deleteRemoteBox.setEnabled(false);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Keeps the dialog open and refocuses the date field when a cutoff is requested but no date
     * could be read; otherwise records acceptance before disposing so the caller sees cancelled as
     * false.
     */
    private void onOk(ActionEvent event) {
        if (cutoffBox.isSelected() && getCutoffMillis() == 0) {
            JOptionPane.showMessageDialog(this, "Replication cutoff datetime value is invalid!",
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            cutoffDateField.requestFocus();
            return;
        }

        cancelled = false;
        dispose();
    }

    /**
     * Shared by the Cancel button, the Escape binding and the key listener; the latter two pass
     * null because the event is not used.
     */
    private void onCancel(ActionEvent event) {
        cancelled = true;
        dispose();
    }

    public boolean isSendFiles() {
        return sendFilesBox.isSelected();
    }

    public boolean isReceiveFiles() {
        return receiveFilesBox.isSelected();
    }

    public boolean isKeepStubs() {
        return keepStubsBox.isSelected();
    }

    public boolean isOppositeRoot() {
        return oppositeRootBox.isSelected();
    }

    /**
     * Can be true only while send is unticked, because ticking send clears this box and disables
     * it.
     */
    public boolean isDeleteLocal() {
        return deleteLocalBox.isSelected();
    }

    /**
     * Can be true only while receive is unticked, because ticking receive clears this box and
     * disables it.
     */
    public boolean isDeleteRemote() {
        return deleteRemoteBox.isSelected();
    }

    public boolean isNoConsoleLimit() {
        return noConsoleLimitBox.isSelected();
    }

    private void onKeyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            onCancel(null);
        }
    }
}
