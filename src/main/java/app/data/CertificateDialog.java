/*
 * A Swing dialog that lists the entries of the JKS keystore file in the install folder and shows
 * the details and fingerprints of the selected entry. It works in one of two modes: in mode 1 the
 * user picks aliases to hand back to the caller, and in mode 2 the user can import, delete and
 * export entries and save the store. The constructor builds the widgets, binds Escape and loads
 * the store, and the caller should then call setMode before showing the dialog. Listeners reach
 * the private handlers through the public static dispatch methods. Those handlers share the
 * in-memory keyStore and the cancelled, modified and selectedAliases flags, which the caller reads
 * back after the dialog closes.
 */
package app.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

/**
 * The in-memory store is only written back to the file when OK is pressed in mode 2; Cancel and
 * Escape leave the file untouched.
 */
public class CertificateDialog extends JDialog {
	/**
	 * Both formats use the pattern day.month.year, and dateTimeFormat adds a 24-hour time with
	 * seconds. They are static, so every dialog instance shares them.
	 */
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
	/**
	 * Starts true, so a dialog closed without pressing OK reads as cancelled.
	 */
	private boolean cancelled = true;
	/**
	 * Stays null until OK is pressed in mode 1. Cancel sets it back to null.
	 */
	private String[] selectedAliases = null;
	private Font labelFont;
	private JList aliasList;
	private JTextField typeField;
	private JTextField createdField;
	private JComboBox certificateNumberCombo;
	private JTextField ownerField;
	private JTextField issuerField;
	private JTextField validFromField;
	private JTextField validToField;
	private JTextField serialNumberField;
	private JTextField md5Field;
	private JTextField sha1Field;
	private JTextArea hintArea;
	private JButton okButton;
	private JButton cancelButton;
	private JButton deleteButton;
	private JButton importButton;
	private JButton exportButton;
	private KeyStore keyStore;
	/**
	 * Set by import, delete and the mode-2 OK path. It is reset to false when one of those fails,
	 * on Cancel, and by setMode(2).
	 */
	private boolean modified = false;
	/**
	 * Only ever holds 1 or 2, because setMode rejects any other value. confirm reads it to choose
	 * between returning a selection and saving.
	 */
	private int mode = 1;

	public CertificateDialog(Frame parent) {
		super(parent);
		init();
	}

	private void init() {
		try {
			// The label font of the current look and feel, forced to plain 11 point and used for
			// most field captions.
			labelFont = UIManager.getFont("Label.font").deriveFont(Font.PLAIN, 11.0f);
			buildUi();
			// Pressing Enter anywhere in the dialog triggers OK, and so the confirm path for the
			// current mode.
			getRootPane().setDefaultButton(okButton);

			// handle escape
			KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
			AbstractAction escapeAction = new AbstractAction() {
				@Override public void actionPerformed(ActionEvent e) {
					dispatchCancel(CertificateDialog.this, null);
				}
			};
			// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has the focus,
			// not only when the dialog itself does.
			getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeStroke, "ESCAPE");
			getRootPane().getActionMap().put("ESCAPE", escapeAction);
			// Loaded last, so a store that cannot be read leaves Escape bound.
			loadDefaultKeyStore();

		} catch(Exception e) {
			e.printStackTrace();
			// The hint area tells why the store could not be read, such as an unset password; OK,
			// which would write the unread store over the file, is not offered.
			hintArea.setText(e.getMessage());
			okButton.setEnabled(false);
		}
	}

	/**
	 * Loads the store from defaultKeyStoreFile(), replacing whatever store this dialog held
	 * before.
	 */
	public void loadDefaultKeyStore() throws Exception {
		loadKeyStore(defaultKeyStoreFile());
	}

	/** The keystore in the install folder, which this manager edits and SSL connections use. */
	public static File defaultKeyStoreFile() {
		// The path is the install directory plus "/eFTP.keystore".
		String directory = Resources.installDir();
		return new File(directory + '/' + "eFTP.keystore");
	}

	public boolean saveKeyStore() {
		try {
			File file = defaultKeyStoreFile();
			// The store is written to a new file that replaces the old one only once complete, so a
			// failed write leaves the old file as it was. Errors go to a message dialog and the
			// method returns false instead of throwing.
			File written = new File(file.getPath() + ".new");
			// The store password is the value from Passwords.get(6), the same one used for
			// loading, importing and exporting.
			OutputStream out = new FileOutputStream(written);
			try {
				keyStore.store(out, Passwords.get(6).toCharArray());
				out.close();
				// REPLACE_EXISTING lets the move overwrite the old keystore file.
				Files.move(written.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				out.close();
				// After a successful move the ".new" file no longer exists, so this delete only
				// removes what a failed write left behind.
				written.delete();
			}
			return true;

		} catch(Exception e) {
			JOptionPane.showMessageDialog(this, e, "Error", JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/**
	 * If the file does not exist, in stays null, and KeyStore.load(null, …) creates an empty
	 * store, so a first run shows an empty list. Stream errors propagate to the caller after the
	 * stream is closed.
	 */
	public void loadKeyStore(File file) throws Exception {
		InputStream in = null;
		String password = Passwords.get(6);
		try {
			keyStore = KeyStore.getInstance("JKS");
			if(file.exists()) in = new FileInputStream(file);
			keyStore.load(in, password.toCharArray());
			// The renderer must be in place before refreshAliasList fills the list with String[]
			// items, which the default renderer would show as array text.
			aliasList.setCellRenderer(new KeyEntryRenderer());
			refreshAliasList();

		} finally {
			if(in != null) in.close();
		}
	}

	private void refreshAliasList() throws Exception {
		// Each list item is a two-element String array: index 0 is the alias, index 1 is "KEY" or
		// "CERT". The renderer and every handler rely on this layout.
		Vector entries = new Vector();
		for(Enumeration en = keyStore.aliases(); en.hasMoreElements();) {
			String alias = (String) en.nextElement();
			entries.add(new String[] {
				alias,
				(keyStore.isKeyEntry(alias) ? "KEY" : "CERT")
			});
		}

		// Aliases sort by the text after their first '@', and ties sort by type. For example, a
		// key "a@srv" and a certificate "srv" both compare as "srv", and "CERT" sorts before
		// "KEY", so the certificate comes first.
		Collections.sort(entries, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				String[] a1 = (String[]) o1;
				String[] a2 = (String[]) o2;
				String key1 = a1[0];
				String key2 = a2[0];

				int idx;
				if((idx = key1.indexOf('@')) > -1) {
					key1 = key1.substring(idx + 1);
				}

				if((idx = key2.indexOf('@')) > -1) {
					key2 = key2.substring(idx + 1);
				}

				int cmp = key1.compareTo(key2);
				return cmp == 0 ? a1[1].compareTo(a2[1]) : cmp;
			}
		});

		aliasList.setListData(entries);
		// Selecting index 0 also fires the list's selection listener, which shows the same details
		// again. With an empty store nothing is selected, and the detail fields keep their
		// previous text.
		if(entries.size() > 0) {
			aliasList.setSelectedIndex(0);
			showAliasDetails(
				((String[]) aliasList.getSelectedValue())[0]
			);
		}
	}

	/**
	 * method to show alias details and certificate info
	 */
	private void showAliasDetails(String alias) throws Exception {
		// Throws for an unknown alias. The selection handler only prints that exception, while
		// refreshAliasList passes it on to its caller.
		if(!keyStore.containsAlias(alias)) {
			throw new Exception("Alias <" + alias + "> does not exist");
		}

		createdField.setText(dateTimeFormat.format(keyStore.getCreationDate(alias)));
		if(keyStore.isKeyEntry(alias)) {
			typeField.setText("keyEntry");
			Certificate[] chain = keyStore.getCertificateChain(alias);
			if(chain != null) {
				// The combo is refilled with "1" to "n", one item per certificate in the chain.
				// Its action listener fires during this, but the handler it reaches does nothing.
				certificateNumberCombo.removeAllItems();
				for(int i = 0; i < chain.length; i++) {
					certificateNumberCombo.addItem(i + 1 + "");
				}

				if(certificateNumberCombo.getItemCount() > 0)
					certificateNumberCombo.setSelectedIndex(0);

				// The combo is enabled only when the chain holds more than one certificate. Even
				// then, only the first certificate is ever shown.
				certificateNumberCombo.setEnabled(certificateNumberCombo.getItemCount() > 1);

				// show first certificate
				if(chain[0] instanceof X509Certificate) {
					showCertificate((X509Certificate) chain[0]);

				} else {
					System.out.println(chain[0].toString());
				}
			}

			// This sets the MD5 field from the first certificate of the chain again, after
			// showCertificate has already set it for X.509 chains.
			md5Field.setText(computeFingerprint("MD5", chain[0]));

		} else {
			Certificate cert = keyStore.getCertificate(alias);
			typeField.setText("trustedCertEntry");
			// For a trusted X.509 certificate all fields are filled. For any other certificate
			// type only the MD5 field is updated.
			if(cert instanceof X509Certificate) {
				showCertificate((X509Certificate) cert);

			} else {
				System.out.println(cert.toString());
				md5Field.setText(computeFingerprint("MD5", cert));
			}
		}
	}

	private void showCertificate(X509Certificate cert) throws Exception {
		Date now = new Date(System.currentTimeMillis());

		ownerField.setText(cert.getSubjectDN().toString());
		issuerField.setText(cert.getIssuerDN().toString());
		// BigInteger.toString(16) gives lowercase hex with no leading zeros; for example, serial
		// 255 shows as "ff".
		serialNumberField.setText(cert.getSerialNumber().toString(16));

		validFromField.setText(dateTimeFormat.format(cert.getNotBefore()));
		// Shown in red when the certificate is not yet valid. The "Valid to" field below turns red
		// once the certificate has expired.
		validFromField.setForeground(cert.getNotBefore().after(now) ? Color.red : Color.black);
		validToField.setText(dateTimeFormat.format(cert.getNotAfter()));
		validToField.setForeground(cert.getNotAfter().before(now) ? Color.red : Color.black);

		md5Field.setText(computeFingerprint("MD5", cert));
		sha1Field.setText(computeFingerprint("SHA1", cert));
	}

	/**
	 * Hashes the encoded certificate (getEncoded). MD5 gives 16 bytes, which format to 47
	 * characters, and SHA1 gives 20 bytes, which format to 59 characters.
	 */
	private String computeFingerprint(String digestName, Certificate cert) throws Exception {
		byte[] certData = cert.getEncoded();
		MessageDigest md = MessageDigest.getInstance(digestName);
		byte[] fp = md.digest(certData);
		return formatHexColon(fp);
	}

	/**
	 * Formats a byte array with values between 0x00 and 0xFF
	 * into a string separated by : chars.
	 *
	 * @param data the byte array
	 * @return the formatted string
	 */
	private String formatHexColon(byte[] data) {
		// For example, the bytes {0x0A, 0xFF} become "0A:FF", one byte becomes two digits with no
		// colon, and an empty array becomes "".
		StringBuffer buffer = new StringBuffer();
		int len = data.length;
		for(int i = 0; i < len; i++) {
			appendHexByte(data[i], buffer);
			if(i < len - 1) buffer.append(":");
		}
		return buffer.toString();
	}

	/**
	 * Appends the string for a "8-bit" integer as exactly two hex-digits.
	 */
	private void appendHexByte(byte value, StringBuffer buffer) {
		char[] hexDigits = new char[] {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
		};
		// Masking before the shift avoids sign extension: byte -1 (0xFF) gives (0xF0 >> 4) = 15
		// and a low nibble of 15, so it prints as "FF" in uppercase.
		int hi = (value & 0xf0) >> 4;
		int lo = (value & 0x0f);
		buffer.append(hexDigits[hi]);
		buffer.append(hexDigits[lo]);
	}

	private void buildUi() {
		ComponentFactory factory = ComponentFactory.getInstance();
		JPanel mainPanel = new JPanel();
		JPanel viewPanel = new JPanel();
		JComponent jComponent1 = factory.createSeparator("", 0);
		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JScrollPane jScrollPane1 = new JScrollPane();
		aliasList = new JList();
		JComponent jComponent2 = factory.createSeparator("", 0);
		JLabel jLabel3 = new JLabel();
		jLabel3.setFont(labelFont);
		JLabel jLabel4 = new JLabel();
		jLabel4.setFont(labelFont);
		JLabel jLabel5 = new JLabel();
		jLabel5.setFont(labelFont);
		JLabel jLabel6 = new JLabel();
		typeField = new JTextField();
		createdField = new JTextField();
		certificateNumberCombo = new JComboBox();
		JLabel jLabel7 = new JLabel();
		JComponent jComponent3 = factory.createSeparator("", 0);
		JLabel jLabel8 = new JLabel();
		jLabel8.setFont(labelFont);
		ownerField = new JTextField();
		JLabel jLabel9 = new JLabel();
		jLabel9.setFont(labelFont);
		issuerField = new JTextField();
		JLabel jLabel10 = new JLabel();
		jLabel10.setFont(labelFont);
		JLabel jLabel11 = new JLabel();
		jLabel11.setFont(labelFont);
		JLabel jLabel12 = new JLabel();
		jLabel12.setFont(labelFont);
		validFromField = new JTextField();
		validToField = new JTextField();
		serialNumberField = new JTextField();
		JLabel jLabel13 = new JLabel();
		jLabel13.setFont(labelFont);
		md5Field = new JTextField();
		JLabel jLabel14 = new JLabel();
		jLabel14.setFont(labelFont);
		sha1Field = new JTextField();
		JComponent jComponent4 = factory.createSeparator("", 0);
		JLabel jLabel15 = new JLabel();
		hintArea = new JTextArea();
		JComponent jComponent5 = factory.createSeparator("", 0);
		JPanel buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		deleteButton = new JButton();
		importButton = new JButton();
		exportButton = new JButton();
		// One CellConstraints object serves every add call. Cell coordinates are 1-based, with
		// content in the odd columns and gap columns between them.
		CellConstraints l = new CellConstraints();

		setTitle("Keystore Manager");
		// A second Escape route: a key pressed while the dialog itself has the focus reaches
		// onKeyPressed, which also cancels.
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				dispatchKeyPressed(CertificateDialog.this, e);
			}
		});

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		mainPanel.setBorder(BorderStyles.DIALOG_BORDER);
		// One growing column. Row 1 holds the view panel and row 2 the button bar.
		mainPanel.setLayout(new FormLayout(
			"pref:grow",
			"fill:pref:grow, fill:min"
		));

		// Column 1 holds the section captions, and columns 3, 5 and 7 hold the fields. The row
		// comments number the 25 rows that the add calls below refer to.
		viewPanel.setLayout(new FormLayout(
			new ColumnSpec[] {
				new ColumnSpec("max(default;100px)"),
				PaintConstants.GAP_COLUMN,
				new ColumnSpec("max(pref;121px):grow(0.3)"),
				PaintConstants.GAP_COLUMN,
				new ColumnSpec("max(default;121px):grow(0.3)"),
				PaintConstants.GAP_COLUMN,
				new ColumnSpec("max(pref;90px):grow(0.3)"),
				PaintConstants.GAP_COLUMN,
				new ColumnSpec(ColumnSpec.FILL, CoordinateSpace.PREFERRED, 1)
			},
			new RowSpec[] {
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 1
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 2
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 1), // 3
				new RowSpec("fill:30px"),						// 4
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 5
				new RowSpec("fill:min(pref;20px)"),				// 6
				new RowSpec("fill:30px"),						// 7
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 8
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 9
				PaintConstants.GAP_ROW,
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 11
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 12
				PaintConstants.GAP_ROW,
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 14
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 15
				PaintConstants.GAP_ROW,
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 17
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 18
				PaintConstants.GAP_ROW,
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 20
				new RowSpec(RowSpec.TOP, CoordinateSpace.PREFERRED, 0), // 21
				new RowSpec("30px"),							// 22
				new RowSpec("65px"),							// 23
				PaintConstants.SECTION_GAP,
				new RowSpec("30px")								// 25
			}));

		viewPanel.add(jComponent1, l.xywh(1, 1, 9, 1));

		jLabel1.setFont(labelFont);
		jLabel1.setText("Entries");
		jLabel1.setLabelFor(aliasList);
		viewPanel.add(jLabel1, l.xywh(3, 2, 7, 1));

		jLabel2.setText("Keystore");
		// The "Keystore" caption spans rows 1–3 of the caption column, beside the entry list.
		viewPanel.add(jLabel2, l.xywh(1, 1, 1, 3));

		// Four rows are visible, and the scroll pane handles longer stores. Multiple selection is
		// what the hint text and the Ctrl advice assume.
		aliasList.setVisibleRowCount(4);
		aliasList.setToolTipText("select a key entry");
		aliasList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				dispatchSelectionChanged(CertificateDialog.this, e);
			}
		});
		jScrollPane1.setViewportView(aliasList);
		viewPanel.add(jScrollPane1, l.xywh(3, 3, 7, 1));

		viewPanel.add(jComponent2, l.xywh(1, 4, 9, 1, l.LEFT, l.TOP));

		jLabel3.setText("Type");
		jLabel3.setLabelFor(typeField);
		viewPanel.add(jLabel3, l.xy(3, 5));

		jLabel4.setText("Created");
		jLabel4.setLabelFor(createdField);
		viewPanel.add(jLabel4, l.xy(5, 5));

		jLabel5.setText("Certificate #");
		jLabel5.setLabelFor(certificateNumberCombo);
		viewPanel.add(jLabel5, l.xy(7, 5));

		jLabel6.setText("Key");
		viewPanel.add(jLabel6, l.xywh(1, 4, 1, 4));

		typeField.putClientProperty("style", "font-size: -2pt; font-weight: plain; _");
		typeField.setEditable(false);
		viewPanel.add(typeField, l.xywh(3, 6, 1, 1, l.RIGHT, l.BOTTOM));

		createdField.putClientProperty("style", "font-size: -2pt; font-weight: plain; _");
		createdField.setEditable(false);
		viewPanel.add(createdField, l.xywh(5, 6, 1, 1, l.LEFT, l.BOTTOM));

		certificateNumberCombo.setToolTipText("select a certificate number");
		// Disabled until showAliasDetails finds a chain with more than one certificate.
		certificateNumberCombo.setEnabled(false);
		certificateNumberCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispatchCertificateSelected(CertificateDialog.this, e);
			}
		});
		certificateNumberCombo.putClientProperty("style", "font-size: -2pt; font-weight: plain; _");
		viewPanel.add(certificateNumberCombo, l.xywh(7, 6, 1, 1, l.LEFT, l.BOTTOM));

		jLabel7.setText("X.509 Certificate");
		// The "X.509 Certificate" caption spans rows 7–22, covering every certificate field.
		viewPanel.add(jLabel7, l.xywh(1, 7, 1, 16));

		viewPanel.add(jComponent3, l.xywh(1, 7, 9, 1, CellConstraints.LEFT, CellConstraints.TOP));

		jLabel8.setText("Owner");
		jLabel8.setLabelFor(ownerField);
		viewPanel.add(jLabel8, l.xywh(3, 8, 5, 1));

		ownerField.setEditable(false);
		viewPanel.add(ownerField, l.xywh(3, 9, 5, 1));

		jLabel9.setText("Issuer");
		jLabel9.setLabelFor(issuerField);
		viewPanel.add(jLabel9, l.xywh(3, 11, 5, 1));

		issuerField.setEditable(false);
		viewPanel.add(issuerField, l.xywh(3, 12, 5, 1));

		jLabel10.setText("Valid from");
		jLabel10.setLabelFor(validFromField);
		viewPanel.add(jLabel10, l.xy(3, 14));

		jLabel11.setText("Valid to");
		jLabel11.setLabelFor(validToField);
		viewPanel.add(jLabel11, l.xy(5, 14));

		jLabel12.setText("Serialnumber");
		jLabel12.setLabelFor(serialNumberField);
		viewPanel.add(jLabel12, l.xy(7, 14));

		validFromField.setEditable(false);
		viewPanel.add(validFromField, l.xy(3, 15));

		validToField.setEditable(false);
		viewPanel.add(validToField, l.xy(5, 15));

		serialNumberField.setEditable(false);
		viewPanel.add(serialNumberField, l.xy(7, 15));

		jLabel13.setText("Fingerprint MD5");
		jLabel13.setLabelFor(md5Field);
		viewPanel.add(jLabel13, l.xywh(3, 17, 5, 1));

		md5Field.setEditable(false);
		viewPanel.add(md5Field, l.xywh(3, 18, 5, 1));

		jLabel14.setText("Fingerprint SHA1");
		jLabel14.setLabelFor(sha1Field);
		viewPanel.add(jLabel14, l.xywh(3, 20, 5, 1));

		sha1Field.setEditable(false);
		viewPanel.add(sha1Field, l.xywh(3, 21, 5, 1));

		viewPanel.add(jComponent4, l.xywh(1, 22, 9, 1, l.LEFT, l.TOP));

		jLabel15.setText("Hint");
		viewPanel.add(jLabel15, l.xy(1, 23));

		// Overwritten by the error message when loading fails. setMode(1) puts its instruction
		// line in front of this text.
		hintArea.setText("Hold 'Ctrl' key to select multiple entries");
		hintArea.setForeground(Color.red);
		hintArea.setLineWrap(true);
		hintArea.setEditable(false);
		hintArea.setBackground(new Color(0xFF, 0xFF, 0xCC));
		hintArea.setWrapStyleWord(true);
		viewPanel.add(hintArea, l.xywh(3, 23, 5, 2));

		viewPanel.add(jComponent5, l.xywh(1, 25, 9, 1, l.LEFT, l.TOP));

		mainPanel.add(viewPanel, l.xy(1, 1));

		buttonPanel.setBorder(BorderStyles.BUTTON_BAR_BORDER);
		// TableLayout with 18 preferred-size columns (-2.0) and one row. OK sits in column 6,
		// Cancel in 7, and Delete, import and export in 11–13; empty columns add only the 5-pixel
		// gaps.
		buttonPanel.setLayout(new TableLayout(new double[][] {
			{-2.0, -2.0, -2.0, -2.0, -2.0, -2.0, -2.0, -2.0, -2.0, -2.0, -2.0, -2.0,
			 -2.0, -2.0, -2.0, -2.0, -2.0, -2.0},
			{-2.0}
		}));
		((TableLayout) buttonPanel.getLayout()).setHGap(5);
		((TableLayout) buttonPanel.getLayout()).setVGap(5);

		okButton.setText("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispatchConfirm(CertificateDialog.this, e);
			}
		});
		buttonPanel.add(
			okButton,
			new TableLayoutConstraints(6, 0, 6, 0, 2, 2)
		);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispatchCancel(CertificateDialog.this, e);
			}
		});
		buttonPanel.add(
			cancelButton,
			new TableLayoutConstraints(7, 0, 7, 0, 2, 2)
		);

		deleteButton.setText("Delete");
		// Delete, import and export stay disabled unless setMode(2) enables them.
		deleteButton.setEnabled(false);
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispatchDelete(CertificateDialog.this, e);
			}
		});
		buttonPanel.add(
			deleteButton,
			new TableLayoutConstraints(11, 0, 11, 0, 2, 2)
		);

		importButton.setText("import");
		importButton.setEnabled(false);
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispatchImport(CertificateDialog.this, e);
			}
		});
		buttonPanel.add(
			importButton,
			new TableLayoutConstraints(12, 0, 12, 0, 2, 2)
		);

		exportButton.setText("export");
		exportButton.setEnabled(false);
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispatchExport(CertificateDialog.this, e);
			}
		});
		buttonPanel.add(
			exportButton,
			new TableLayoutConstraints(13, 0, 13, 0, 2, 2)
		);

		mainPanel.add(buttonPanel, l.xy(1, 2));
		contentPane.add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * With several rows selected, getSelectedValue returns the lowest selected index, so the
	 * details show that entry. Errors are only printed.
	 */
	private void onSelectionChanged(ListSelectionEvent evt) {
		try {
			Object sel = aliasList.getSelectedValue();
			if(sel != null) {
				showAliasDetails(((String[]) sel)[0]);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In mode 1 the selected aliases are copied in list order, and selecting nothing yields an
	 * empty array with cancelled false. In mode 2 the store is saved, and the dialog closes even
	 * when saveKeyStore reports a failure.
	 */
	private void confirm(ActionEvent evt) {
		cancelled = false;
		switch(mode) {
			case 1: {
				Object[] values = aliasList.getSelectedValues();
				selectedAliases = new String[values.length];
				for(int i = 0; i < values.length; i++) {
					selectedAliases[i] = ((String[]) values[i])[0];
				}
			} break;

			case 2: {
				modified = true;
				if(modified) saveKeyStore();
			} break;

			default: {
				System.err.println("Action: " + mode + " is not defined");
				return;
			}
		}
		dispose();
	}

	/**
	 * Entries already imported or deleted remain changed in the in-memory keyStore. Only the file
	 * is left as it was, since nothing is saved.
	 */
	private void cancel(ActionEvent evt) {
		cancelled = true;
		selectedAliases = null;
		modified = false;
		dispose();
	}

	/**
	 * Read by the caller after the dialog closes; the result is null after Cancel or Escape, or
	 * when OK was pressed in mode 2.
	 */
	public String[] getSelectedAliases() {
		return selectedAliases;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isModified() {
		return modified;
	}

	private void onCertificateSelected(ActionEvent evt) {}

	/**
	 * Loads the chosen file with the same store password, then copies each of its entries into
	 * this store under the same alias. Key entries are read and stored with the key password from
	 * Passwords.get(11). Changes stay in memory until OK in mode 2 saves them.
	 */
	private void importKeystore(ActionEvent evt) {
		try {
			JFileChooser fc = new JFileChooser();
			ExtensionFileFilter kf = new ExtensionFileFilter("Keystore (*.keystore)");
			kf.addExtension("keystore");
			fc.addChoosableFileFilter(kf);

			// The chooser offers a *.keystore filter but does not force it, so any file can be
			// chosen. A file that is not a JKS store fails at load and ends in the error dialog.
			if(fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				InputStream in = new FileInputStream(file);
				KeyStore importKs = KeyStore.getInstance("JKS");
				try {
					importKs.load(in, Passwords.get(6).toCharArray());
				} finally {
					in.close();
				}

				// import all entries
				String msg = "Please restart Application.\n\n";
				for(Enumeration en = importKs.aliases(); en.hasMoreElements();) {
					String alias = (String) en.nextElement();
					// A key is read before an entry of its alias is removed, so a key that cannot be
					// read leaves that entry in the store.
					Key key = importKs.isKeyEntry(alias) ? importKs.getKey(alias, Passwords.get(11).toCharArray()) : null;
					// if alias exists in keystore then remove first
					if(keyStore.containsAlias(alias)) {
						keyStore.deleteEntry(alias);
						msg += "[" + alias + "] removed\n";
					}
					if(importKs.isKeyEntry(alias)) {
						Certificate[] chain = importKs.getCertificateChain(alias);
						keyStore.setKeyEntry(alias, key, Passwords.get(11).toCharArray(), chain);
						msg += "Key [" + alias + "] added\n";

					} else {
						Certificate cert = importKs.getCertificate(alias);
						keyStore.setCertificateEntry(alias, cert);
						msg += "Certificate [" + alias + "] added\n";
					}
				}

				// If an exception occurs partway, the entries already copied stay in the in-memory
				// store, even though the catch block resets modified to false.
				modified = true;
				refreshAliasList();
				JOptionPane.showMessageDialog(this, msg, "Import", JOptionPane.INFORMATION_MESSAGE);
			}

		} catch(Exception e) {
			JOptionPane.showMessageDialog(this, e, "Error", JOptionPane.ERROR_MESSAGE);
			modified = false;
		}
	}

	/**
	 * Removes every selected entry from the in-memory store and refreshes the list. The file
	 * changes only when OK in mode 2 saves.
	 */
	private void deleteEntries(ActionEvent evt) {
		Object[] values = aliasList.getSelectedValues();
		if(values.length == 0) {
			JOptionPane.showMessageDialog(this, "Please select at least one entry", "Delete", JOptionPane.WARNING_MESSAGE);
			return;
		}

		try {
			String msg = "Please restart Application.\n\n";
			for(int i = 0; i < values.length; i++) {
				String alias = ((String[]) values[i])[0];

				// The entry type has to be read before deleteEntry, because afterwards the alias
				// no longer exists and isKeyEntry returns false.
				if(keyStore.isKeyEntry(alias)) {
					msg += "Key [" + alias + "] deleted\n";

				} else {
					msg += "Certificate [" + alias + "] deleted\n";
				}
				keyStore.deleteEntry(alias);
			}

			modified = true;
			refreshAliasList();
			JOptionPane.showMessageDialog(this, msg, "Delete", JOptionPane.INFORMATION_MESSAGE);

		} catch(Exception e) {
			JOptionPane.showMessageDialog(this, e, "Error", JOptionPane.ERROR_MESSAGE);
			modified = false;
		}
	}

	/**
	 * Writes the selected entries into a new JKS file protected by the same store and key
	 * passwords. An existing file of that name is overwritten without asking.
	 */
	private void exportEntries(ActionEvent evt) {
		Object[] values = aliasList.getSelectedValues();
		if(values.length == 0) {
			JOptionPane.showMessageDialog(
				this,
				"Please select at least one entry", "Export",
				JOptionPane.WARNING_MESSAGE
			);
			return;
		}

		try {
			// export entries
			JFileChooser fc = new JFileChooser();
			ExtensionFileFilter kf = new ExtensionFileFilter("Keystore (*.keystore)");
			kf.addExtension("keystore");
			fc.addChoosableFileFilter(kf);

			if(fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				String filename = fc.getSelectedFile().getAbsolutePath();
				// ".keystore" is appended only when the chosen name has no extension at all. For
				// example, "backup" becomes "backup.keystore", while "backup.jks" is left as it
				// is.
				if(ExtensionFileFilter.getExtension(fc.getSelectedFile()) == null) {
					filename += ".keystore";
				}

				File file = new File(filename);
				KeyStore exportKs = KeyStore.getInstance("JKS");
				// A KeyStore must be loaded before entries can be set. load(null, …) initialises
				// this one as empty.
				exportKs.load(null, Passwords.get(6).toCharArray());
				String msg = "Export keystore: [" + file.getAbsolutePath() + "].\n\n";

				for(int i = 0; i < values.length; i++) {
					String alias = ((String[]) values[i])[0];

					if(keyStore.isKeyEntry(alias)) {
						Key key = keyStore.getKey(alias, Passwords.get(11).toCharArray());
						Certificate[] chain = keyStore.getCertificateChain(alias);
						exportKs.setKeyEntry(alias, key, Passwords.get(11).toCharArray(), chain);
						msg += "Key [" + alias + "] added\n";

					} else {
						exportKs.setCertificateEntry(alias, keyStore.getCertificate(alias));
						msg += "Certificate [" + alias + "] added\n";
					}
				}

				OutputStream out = new FileOutputStream(file);
				exportKs.store(out, Passwords.get(6).toCharArray());
				out.close();

				JOptionPane.showMessageDialog(this, msg, "Export", JOptionPane.INFORMATION_MESSAGE);
			}

		} catch(Exception e) {
			JOptionPane.showMessageDialog(this, e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Should be called once after construction. Mode 1 puts an instruction line in front of the
	 * hint, and mode 2 clears modified and enables the editing buttons. Any other value is printed
	 * to standard error and leaves the current mode unchanged.
	 */
	public void setMode(int mode) {
		switch(mode) {
			case 1: {
				hintArea.insert("Select one key and one trusted certificate entry that you became from your server!\n", 0);
			} break;

			case 2: {
				modified = false;
				importButton.setEnabled(true);
				exportButton.setEnabled(true);
				deleteButton.setEnabled(true);
			} break;

			default: {
				System.err.println("Action: " + mode + " is not defined");
				return;
			}
		}
		this.mode = mode;
	}

	/**
	 * Reached only through the dialog's own key listener. The root-pane binding covers Escape when
	 * a child component has the focus.
	 */
	private void onKeyPressed(KeyEvent evt) {
		if(evt.getKeyCode() == KeyEvent.VK_ESCAPE) cancel(null);
	}

	/**
	 * These static methods are the only route from the anonymous listeners to the private
	 * handlers. Each one forwards its event to the given dialog instance.
	 */
	public static void dispatchCancel(CertificateDialog instance, ActionEvent evt) {
		instance.cancel(evt);
	}

	public static void dispatchKeyPressed(CertificateDialog instance, KeyEvent evt) {
		instance.onKeyPressed(evt);
	}

	public static void dispatchSelectionChanged(CertificateDialog instance, ListSelectionEvent evt) {
		instance.onSelectionChanged(evt);
	}

	public static void dispatchCertificateSelected(CertificateDialog instance, ActionEvent evt) {
		instance.onCertificateSelected(evt);
	}

	public static void dispatchConfirm(CertificateDialog instance, ActionEvent evt) {
		instance.confirm(evt);
	}

	public static void dispatchDelete(CertificateDialog instance, ActionEvent evt) {
		instance.deleteEntries(evt);
	}

	public static void dispatchImport(CertificateDialog instance, ActionEvent evt) {
		instance.importKeystore(evt);
	}

	public static void dispatchExport(CertificateDialog instance, ActionEvent evt) {
		instance.exportEntries(evt);
	}

	/**
	 * A single JLabel is reused for every cell, so each call has to reset the text, icon, colours,
	 * font and enabled state.
	 */
	class KeyEntryRenderer extends JLabel implements ListCellRenderer {
		public final ImageIcon keyIcon = new ImageIcon(KeyIcon.data);
		public final ImageIcon certificateIcon = new ImageIcon(CertIcon.gifData);

		@Override
		public Component getListCellRendererComponent(final JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			String[] alias = (String[]) value;
			setText(alias[0]);
			// Items whose type is "KEY" get the key icon; every other type gets the certificate
			// icon.
			setIcon(alias[1].equals("KEY") ? keyIcon : certificateIcon);

			if(isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());

			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// The label is made opaque so that the selection background set above is actually
			// painted.
			setOpaque(true);
			return this;
		}
	}
}
