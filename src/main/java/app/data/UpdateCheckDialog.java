/*
 * Shows a dialog with the running build, fetches the latest version from an update service, and
 * downloads the replacement when the server build is higher. Buttons and the Escape key call
 * static helpers, which forward to private instance methods. Check runs on the calling thread and
 * fills updateInfo. It enables Upgrade only when the server build is newer, so a successful check
 * always comes before an upgrade reads the length and checksum tags from that same updateInfo. The
 * download runs on its own thread into a temporary file beside the target, and the target is
 * overwritten only after the CRC32 matches; the application then shuts down for a restart.
 */
package app.data;

import ftp.FtpClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class UpdateCheckDialog extends JDialog {
	private Font plainFont;

	private Font boldFont;

	/**
	 * Null until the first check; it is assigned before fetch runs, so a failing fetch still
	 * leaves that new instance here.
	 */
	private UpdateInfo updateInfo;
	private JLabel versionLabel;

	private JEditorPane messagePane;

	private JLabel statusLabel;

	private JButton upgradeButton;

	private JButton checkButton;

	private JButton cancelButton;

	public UpdateCheckDialog(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * Order matters: the fonts are derived before buildLayout reads them, and the version text and
	 * pane settings come after it because buildLayout creates those components. Any exception is
	 * printed and skips every later step, including the Escape binding.
	 */
	private void initialize() {
		try {
			plainFont = UIManager.getFont("Label.font").deriveFont(Font.PLAIN,11);
			boldFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD,11);
			buildLayout();
			versionLabel.setText("4.1.4.914 @ 17-July-2010 16:47:07");	
			// Activated links in the result pane open in the system browser; launch errors are
			// only printed.
			messagePane.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent evt) {
					if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						try {
							BrowserLauncher.open(evt.getURL().toString());
						} catch (Exception e) {e.printStackTrace();}
					}
				}
			});
			// Makes the HTML pane render with the component font set next instead of its
			// stylesheet default.
			messagePane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
			messagePane.setFont(plainFont);
			messagePane.setOpaque(false);
			messagePane.setEditable(false);
			// Packing first gives the dialog its preferred size, which the centering below reads.
			pack();
			
			if (getOwner() != null) {
				Point location = getOwner().getLocationOnScreen();
				Dimension ownerSize = getOwner().getSize();
				Dimension size = getSize();
				// Centers on the owner: an 800x600 owner and a 300x200 dialog give offsets 250 and
				// 100. Math.abs turns a negative offset positive, so a dialog 900 wide over an 800
				// owner moves right by 50.
				location.translate(
						Math.abs((ownerSize.width - size.width) / 2),
						Math.abs((ownerSize.height - size.height) / 2));
				setLocation(location);
			}
			
			//add some keybindings
			KeyStroke strokeEscape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
			// Escape closes the dialog whichever child has focus; the action passes a null event,
			// which closeDialog never reads.
			AbstractAction actionEscape = new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					dismissFrom(UpdateCheckDialog.this, null);
				}};
			getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(strokeEscape, "ESCAPE");
			getRootPane().getActionMap().put("ESCAPE",actionEscape);	
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() {
		JPanel contentPanel = new JPanel();
		JPanel dataPanel = new JPanel();
		JLabel lblVersion = new JLabel();
		lblVersion.setFont(plainFont);
		versionLabel = new JLabel();
		versionLabel.setFont(boldFont);
		JLabel lblOnServer = new JLabel();
		lblOnServer.setFont(plainFont);
		// The question mark stays as placeholder text until a check replaces it.
		messagePane = new JEditorPane("text/html", "?");
		statusLabel = new JLabel();
		statusLabel.setFont(boldFont);
		
		JPanel buttonPanel = new JPanel();
		upgradeButton = new JButton();
		checkButton = new JButton();
		cancelButton = new JButton();

		CellConstraints constraints = new CellConstraints();

		setTitle("Check for update");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Container dialogContentPane = getContentPane();

		dialogContentPane.setLayout(new BorderLayout());

		contentPanel.setBorder(BorderStyles.DIALOG_BORDER);
		contentPanel.setLayout(new BorderLayout());

		// Content rows sit at the odd indices 1 to 11 with gap rows between them; the fields below
		// fill rows 1 to 9 of column 1.
		dataPanel.setLayout(new FormLayout(new ColumnSpec[] {
				PaintConstants.CONTENT_COLUMN,
				PaintConstants.GAP_COLUMN,
				PaintConstants.CONTENT_COLUMN
		},
		new RowSpec[] {
				PaintConstants.CONTENT_ROW,
				PaintConstants.GAP_ROW,
				PaintConstants.CONTENT_ROW,
				PaintConstants.GAP_ROW,
				PaintConstants.CONTENT_ROW,
				PaintConstants.GAP_ROW,
				PaintConstants.CONTENT_ROW,
				PaintConstants.GAP_ROW,
				PaintConstants.CONTENT_ROW,
				PaintConstants.GAP_ROW,
				PaintConstants.CONTENT_ROW
		}));

		lblVersion.setText("Your version:");
		dataPanel.add(lblVersion, constraints.xy(1, 1));

		// This font replaces the boldFont set when the label was created.
		versionLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		dataPanel.add(versionLabel, constraints.xy(1, 3));

		lblOnServer.setText("Version on server:");
		dataPanel.add(lblOnServer, constraints.xy(1, 5));

		dataPanel.add(messagePane, constraints.xy(1, 7));

		// A single space instead of empty text keeps the status row's height before the first
		// check.
		statusLabel.setText(" ");
		dataPanel.add(statusLabel, constraints.xy(1, 9));

		contentPanel.add(dataPanel, BorderLayout.CENTER);

		buttonPanel.setBorder(BorderStyles.BUTTON_BAR_BORDER);
		// The weighted fill column 2 takes the spare width, which pushes the buttons in columns 4,
		// 6 and 8 to the right.
		buttonPanel.setLayout(new FormLayout(new ColumnSpec[] {
				PaintConstants.GAP_COLUMN,
				new ColumnSpec(ColumnSpec.FILL, CoordinateSpace.DEFAULT, 1D),
				PaintConstants.GAP_COLUMN,
				PaintConstants.BUTTON_COLUMN,
				PaintConstants.BUTTON_GAP_COLUMN,
				PaintConstants.BUTTON_COLUMN,
				PaintConstants.BUTTON_GAP_COLUMN,
				PaintConstants.BUTTON_COLUMN
		},
		RowSpec.parseRows("pref")));

		upgradeButton.setText("Upgrade");
		upgradeButton.setMnemonic('U');
		// Stays disabled until checkForUpdate finds a newer build, so updateInfo is set whenever
		// startUpgrade reads it.
		upgradeButton.setEnabled(false);
		upgradeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upgradeFrom(UpdateCheckDialog.this, e);
			}
		});
		buttonPanel.add(upgradeButton, constraints.xy(4, 1));

		checkButton.setText("Check");
		checkButton.setMnemonic('C');
		checkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkFrom(UpdateCheckDialog.this, e);
			}
		});
		buttonPanel.add(checkButton, constraints.xy(6, 1));

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dismissFrom(UpdateCheckDialog.this, e);
			}
		});
		buttonPanel.add(cancelButton, constraints.xy(8, 1));

		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		dialogContentPane.add(contentPanel, BorderLayout.CENTER);

		// Pressing Enter runs Check unless another button has claimed the default.
		contentPanel.getRootPane().setDefaultButton(checkButton);

		WindowFocusUtils.requestInitialFocus(UpdateCheckDialog.this, checkButton, false);
	}

	/**
	 * Runs on the thread that dispatched the button event, so the dialog waits while fetch talks
	 * to the server. A non-empty server message is shown in place of the version comparison and
	 * leaves Upgrade unchanged. Otherwise the two builds are compared, and Upgrade is enabled or
	 * disabled to match. Any failure lands in the catch below, which shows the exception in red
	 * and restores both cursors.
	 */
	private void checkForUpdate(ActionEvent e) {
		statusLabel.setText("");
		messagePane.setText("<html><b>Connecting to host...</b></html>");
		repaint();
		try {
			FtpClient.mainFrame.setCursor(Cursor.WAIT_CURSOR);
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			updateInfo = new UpdateInfo();
			updateInfo.fetch();
			messagePane.setText("<html><a href=\"http://updates.example/hp/eFTP.nsf/vw$Key/download\">" + updateInfo.getVersion() + "</a></html>");
			if (updateInfo.getMessage() != null && !updateInfo.getMessage().equals(""))
				statusLabel.setText(updateInfo.getMessage());
			else{
				int curVer = 0;
				int serverVer = 0;
				try {
					curVer = Integer.parseInt(Bootstrap.getBuildNumber().replaceAll("\\.", ""));
					serverVer = Integer.parseInt(updateInfo.getBuild().replaceAll("\\.", ""));
				} catch (Exception e2) {
					throw new IOException("No build number on the server: " + updateInfo.getBuild());
				}
				if (curVer < serverVer) {
					statusLabel.setText("New Version is available!");
					statusLabel.setForeground(Color.red);
					upgradeButton.setEnabled(true);
					upgradeButton.requestFocus();
				} else {
					statusLabel.setText("Your version is up-to-date!");
					statusLabel.setForeground(Color.green);
					upgradeButton.setEnabled(false);
					cancelButton.requestFocus();
				}
			}
			// Repacks so the new link and status text fit.
			pack();
			FtpClient.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception e1) {
			statusLabel.setText(e1.toString());
			statusLabel.setForeground(Color.red);
			FtpClient.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			pack();
		}
	}

	private void closeDialog(ActionEvent e) {
		dispose();
	}

	/**
	 * Closes this dialog and runs the download on a new thread named Upgrade, which keeps the
	 * event thread free to paint the progress dialog. The path, URL, expected length and checksum
	 * all come from the running file's name and from updateInfo.
	 */
	private void startUpgrade(ActionEvent e) {
		Runnable upgrade = new Runnable() {
			public void run() {
				ProgressDialog progressDialog = new ProgressDialog(FtpClient.mainFrame,"Upgrade");
				File tmpFile = null;
				try {
					byte[] buf = new byte[4096];
					File fileToUpgrade = new File(Resources.driveAwarePath());
					// The temporary file sits in the target's directory, so the final copy stays
					// within one directory.
					tmpFile = new File(fileToUpgrade.getParentFile(), "temp.tmp");
					URL url = UpdateInfo.buildFileUrl(fileToUpgrade);
					// A missing or non-numeric length tag makes parseLong throw. The outer catch
					// then shows the failure message before any connection opens.
					long fileLen = Long.parseLong(getUpdateInfo(UpdateCheckDialog.this).getTag("length" + fileToUpgrade.getName()));
					CRC32 crc = null;
					CheckedInputStream is = null;
					OutputStream os = null;
					URLConnection uc = null;
					BufferedOutputStream bos = null;
					String checkSum = getUpdateInfo(UpdateCheckDialog.this).getTag("chksum" + fileToUpgrade.getName());
					progressDialog.reset();
					progressDialog.setLabel("Connecting to remote host...",0);
					progressDialog.setBarVisible(true);
					progressDialog.showSpinner(CopyAnimator.START);
					uc = url.openConnection();
					uc.connect();
					progressDialog.setTotal(fileLen);
					progressDialog.setLabel("Retrieving upgrade...",0);
					progressDialog.showSpinner(CopyAnimator.RUN);
					crc = new CRC32();
					try {
						is = new CheckedInputStream(new BufferedInputStream(uc.getInputStream()),crc);
						bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
						int read = 0;
						// Each chunk advances the bar toward fileLen and goes to the temporary
						// file, while the CheckedInputStream folds the same bytes into crc.
						while ((read = is.read(buf)) > -1) {
							progressDialog.addProgress(read);
							bos.write(buf, 0, read);
						}
						is.close();
						bos.close();
						progressDialog.close();
						// Nulling the closed dialog stops the cleanup after the catch from closing
						// it a second time.
						progressDialog = null;
						// toHexString drops leading zeros, so a CRC of 0x0ABC1234 becomes ABC1234
						// after upper-casing. The chksum tag must use the same unpadded upper-case
						// form to match.
						String receivedSum = Long.toHexString(is.getChecksum().getValue());
						if (receivedSum.toUpperCase().equals(checkSum)) {
							// Only a verified download overwrites the target. It is copied from
							// the temporary file, and the temporary file is then deleted.
							BufferedInputStream bis = new BufferedInputStream(new FileInputStream(tmpFile));
							os = new BufferedOutputStream(new FileOutputStream(fileToUpgrade));
							read = 0;
							while ((read = bis.read(buf)) > -1) {
								os.write(buf, 0, read);
							}
							bis.close();
							os.close();
							tmpFile.delete();
							JOptionPane.showMessageDialog(FtpClient.mainFrame,"The Application must be restarted now!","Successful update",JOptionPane.INFORMATION_MESSAGE);
							// The message dialog blocks, so the user acknowledges the restart
							// notice before shutdown runs.
							FtpClient.shutdown();
						} else
							throw new IOException("Checksum incorrect! Check your internet connection!");
					} catch (IOException e) {
						throw e;
					}
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(FtpClient.mainFrame, e.toString(), "Update failed", JOptionPane.ERROR_MESSAGE);
				}
				// Runs on both paths: it closes a progress dialog left open by an early failure
				// and removes a temporary file left by a checksum mismatch or a copy error.
				if (progressDialog != null)
					progressDialog.close();
				if (tmpFile != null && tmpFile.exists())
					tmpFile.delete();
			}
		};
		// The dialog is disposed before the thread starts, and its updateInfo field stays readable
		// for the download.
		dispose();
		new Thread(upgrade, "Upgrade").start();
	}
	/**
	 * Static entry points for the button listeners and the Escape action; each forwards to the
	 * matching private method on the given dialog.
	 */
	public static void dismissFrom(UpdateCheckDialog ucd, ActionEvent e) {
		ucd.closeDialog(e);
	}

	public static void upgradeFrom(UpdateCheckDialog ucd, ActionEvent e) {
		ucd.startUpgrade(e);
	}

	public static void checkFrom(UpdateCheckDialog ucd, ActionEvent e) {
		ucd.checkForUpdate(e);
	}

	/**
	 * Returns null if no check has run on this dialog.
	 */
	public static UpdateInfo getUpdateInfo(UpdateCheckDialog ucd) {
		return ucd.updateInfo;
	}
}
