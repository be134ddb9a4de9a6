package app.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Asks the user which of the given configurations to import.
 * 
 * All entries are selected initially, the user can hold 'Ctrl' to select multiple entries.
 */
public class ImportConfigDialog extends JDialog {

	/** 'False' once the selection was confirmed with 'OK', 'true' if the dialog was cancelled or not confirmed. */
	private boolean cancelled = true;
	
	/**
	 * Stays null until OK confirms a non-empty selection, and is reset to null on cancel.
	 */
	private String[] selectedNames = null;
	
	private JPanel mainPanel;
	private JList nameList;
	private JButton okButton;
	private JButton cancelButton;
	
	public ImportConfigDialog(Frame owner, String[] names) {
		// The dialog is modal, so making it visible blocks the caller until dispose().
		// isCancelled() and getSelectedNames() are meant to be read after that.
		super(owner, true);
		buildUi();
		
		nameList.setListData(names);
		
		// Select all entries
		int[] indices = new int[names.length];
		// names must not be null, because names.length throws on null. An empty array leaves
		// nothing selected, so OK stays disabled.
		for (int i = 0; i < indices.length; i++) {
			indices[i] = i;
		}
		nameList.setSelectedIndices(indices);
		
		// Caps the visible rows at 30, and longer lists scroll: 45 names show 30 rows, 5 names
		// show 5. This runs after buildUi(), so it replaces the 12 set there.
		nameList.setVisibleRowCount((indices.length > 30) ? 30 : indices.length);
		
		// Pressing Enter triggers OK through the default button, but only while OK is enabled.
		mainPanel.getRootPane().setDefaultButton(okButton);
		// Packs after the list data and row count are set, so the size fits them.
		pack();
	}
	
	public void clearSelection() {
		// Emptying the selection makes the selection listener disable OK.
		nameList.setSelectedIndices(new int[0]);
	}
	
	private void buildUi() {
		mainPanel = new JPanel();
				JPanel content = new JPanel();
					JLabel nameLabel = new JLabel();
					JScrollPane jsp = new JScrollPane();
						nameList = new JList();
					JTextArea note = new JTextArea();
					
				JPanel buttonPanel = new JPanel();
					okButton = new JButton();
					cancelButton = new JButton();
		CellConstraints cc = new CellConstraints();
		
		setTitle("Import Configuration");
		// Clicking the window's close box does not dispose the dialog by itself. OK, Cancel,
		// Escape, Enter and a double-click close it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				handleKey(e);
			}
		});
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
					
			// Upper part
			mainPanel.setBorder(BorderStyles.DIALOG_BORDER);
			mainPanel.setLayout(new BorderLayout());
						
				// File name list
				content.setLayout(new FormLayout(
						ColumnSpec.parseColumns("default:grow"),								// Columns
						new RowSpec[] {											// Rows
								PaintConstants.CONTENT_ROW,
								PaintConstants.GAP_ROW,
								new RowSpec(RowSpec.CENTER, CoordinateSpace.DEFAULT, 0.8),		// JList grows
								PaintConstants.GAP_ROW,
								PaintConstants.CONTENT_ROW
						}
				));
				nameLabel.setText("Configuration names:");
				content.add(nameLabel, cc.xy(1, 1));
				
					nameList.setVisibleRowCount(12);
					nameList.addListSelectionListener(new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							updateOkEnabled(e);
						}
					});
					nameList.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							handleMouse(e);
						}
					});
				jsp.setViewportView(nameList);
					
				content.add(jsp, cc.xywh(1, 3, 1, 1,
						CellConstraints.FILL, CellConstraints.FILL));
					
				note.setText("Hold 'Ctrl' key to select multiple entries");
				note.setForeground(Color.red);
				note.setEditable(false);
				note.setBackground(new Color(255, 255, 204));
				note.setWrapStyleWord(true);
				content.add(note, cc.xy(1, 5));
							
				mainPanel.add(content, BorderLayout.CENTER);
						
			// Button pane
			buttonPanel.setBorder(BorderStyles.BUTTON_BAR_BORDER);
			buttonPanel.setLayout(new FormLayout(
					new ColumnSpec[] {
							PaintConstants.unitScale,
							PaintConstants.BUTTON_COLUMN, PaintConstants.BUTTON_GAP_COLUMN, PaintConstants.BUTTON_COLUMN
						},
					RowSpec.parseRows("pref")
			));
			
				okButton.setText("OK");
				// Starts disabled. Selecting all entries in the constructor fires the selection
				// listener, which enables OK when names is non-empty.
				okButton.setEnabled(false);
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						acceptSelection(e);
					}
				});
			buttonPanel.add(okButton, cc.xy(2, 1));
			
				cancelButton.setText("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancelSelection(e);
					}
				});
			buttonPanel.add(cancelButton, cc.xy(4, 1));
								
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
					
		contentPane.add(mainPanel, BorderLayout.CENTER);
	}

	
	/**
	 * The user has selected configuration names and pushed OK.
	 */
	private void acceptSelection(ActionEvent evt) {
		// Double-click and Enter reach this method even with nothing selected. The dialog then
		// stays open and its state is unchanged.
		if (nameList.getSelectedIndex() == -1) return;
		// The cast to String holds because the list data comes from the String[] given to the
		// constructor.
		Object[] selection = nameList.getSelectedValues();
		selectedNames = new String[selection.length];
		for (int i = 0; i < selection.length; i++) {
			selectedNames[i] = (String) selection[i];
		}
		// False marks confirmation, matching what isCancelled() documents.
		cancelled = false;
		dispose();
	}
	
	/**
	 * The user has cancelled the dialog.
	 */
	private void cancelSelection(ActionEvent evt) {
		cancelled = true;
		selectedNames = null;
		dispose();
	}
	
	
	/**
	 * @return 'False' if the dialog was confirmed with 'OK', 'true' if it was cancelled.
	 */
	public boolean isCancelled() {
		return cancelled;
	}
	
	/**
	 * @return
	 * 		If the dialog was confirmed, a String array containing the selected configuration name(s).
	 * 		If the dialog was canceled or the selection not accepted, <code>null</code>
	 * 		is returned.
	 */
	public String[] getSelectedNames() {
		return selectedNames;
	}


	/**
	 * The selection in the list of available configurations has changed.
	 */
	private void updateOkEnabled(ListSelectionEvent evt) {
		okButton.setEnabled(nameList.getSelectedIndex() != -1);
	}
	
	/**
	 * A key was pressed in the dialog.
	 */
	private void handleKey(KeyEvent evt) {
		// Close dialog on ESCAPE
		if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancelSelection(null);
		}
		// Accept the selection on ENTER
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			acceptSelection(null);
		}
	}
	
	/**
	 * A mouse button was clicked in the list of available configurations.
	 */
	private void handleMouse(MouseEvent evt) {
		// The presses of a double-click have already selected the clicked row, so that row is part
		// of what gets accepted.
		if (evt.getClickCount() == 2) {
			acceptSelection(null);
		}
	}

}
