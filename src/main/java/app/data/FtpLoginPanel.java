/*
 * Builds and drives a Swing form for editing one FTP connection profile: host, port, folders,
 * credentials, protocol, character encoding, checksum, timing, resume and replication options,
 * plus a column of action buttons. The constructor lays out the widgets, attaches listeners, then
 * obtains a ConnectionPanel controller and fills the text fields from a ConnectionSettings. Most
 * combo box and checkbox changes are written straight into controller.session.options() as they
 * happen. Host, folder, user, password and port stay in their text fields until saveSettings
 * copies them into settings. Several combo boxes hold two-element String arrays: a custom renderer
 * shows element 0, and listeners and saveSettings pass element 1 on as the option code.
 */
package app.data;

import ftp.FtpClient;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A panel that owns every widget of the login form and forwards user actions to its controller,
 * except Save and Delete, which go to the main frame.
 */
public class FtpLoginPanel extends javax.swing.JPanel {

    /**
     * Order matters here: labelFont must exist before initComponents applies it to labels and
     * buttons. The handlers added by initListeners only read controller when an event fires, so
     * they can be attached before controller is assigned below.
     */
    public FtpLoginPanel(Marker host, PanelBase currentPanel) {
        Font f = UIManager.getFont("Label.font");
        labelFont = f.deriveFont(Font.PLAIN, 11f);

	initComponents();
	initListeners();
	// The texture is a 100x100 ARGB image drawn from the GifImage4 data and wrapped in a
	// TexturePaint anchored at the origin, so it repeats every 100 pixels across the panel.
	BufferedImage bi = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
	Graphics2D big = bi.createGraphics();
	big.drawImage(new ImageIcon(GifImage4.gifData).getImage(), 0, 0, null);
	// Disposing the Graphics2D releases the drawing context; the pixels already drawn stay in the
	// image.
	big.dispose();
	backgroundPaint = new TexturePaint(bi, new Rectangle(0, 0, 100, 100));

        // The object returned by ActionRunner.create is cast to ConnectionPanel, so any other type
        // throws ClassCastException here. The controller is then given a back reference to this
        // panel.
        controller = (ConnectionPanel) ActionRunner.create(host);
	controller.panel = this;
	// basePanel is only replaced when the caller passes a panel; with null the controller keeps
	// the value it already had.
	if (currentPanel != null) {
	    controller.basePanel = currentPanel;
	}
	// This runs last and copies the new ConnectionSettings into the host, folder, user, password
	// and port fields. It overwrites defaults set in initComponents, such as the port text "21",
	// with String.valueOf(settings.getPort()).
	loadSettings();
    }

    /**
     * Paints the normal background first, then fills the whole panel with the tiled texture when
     * the paint exists and the texture option of the static FtpClient.session is on. Child
     * components are painted after paintComponent returns, so they stay on top of the texture.
     */
    public void paintComponent(Graphics g) {
	super.paintComponent(g);
	if ((backgroundPaint != null) && FtpClient.session.options().isTexture()) {
	    ((Graphics2D) g).setPaint(backgroundPaint);
	    g.fillRect(0, 0, getWidth(), getHeight());
	}
    }

    /**
     * Plain 11-point version of the look-and-feel label font, shared by the labels and buttons
     * created in initComponents.
     */
    private Font labelFont;

    /**
     * Tiled background, built once in the constructor and read by paintComponent.
     */
    private TexturePaint backgroundPaint;


    /**
     * Creates every widget, then places each one on the panel's form grid with CellConstraints.
     * Columns 2, 4 and 6 hold the form fields, column 7 a vertical separator and column 8 the
     * button stack; the separator and the stack both span rows 1 to 18.
     */
    private void initComponents() {
        CellConstraints cc = new CellConstraints();

        this.configLabel = new JLabel();
        this.localFolderLabel = new JLabel();
        JSeparator seperator17 = new JSeparator();
        this.nameField = new JTextField();
        JSeparator seperator18 = new JSeparator();
        JPanel panelButtons = new JPanel();
        this.connectButton = new JButton();
        this.disconnectButton = new JButton();
        this.resetButton = new JButton();
        this.saveButton = new JButton();
        this.deleteButton = new JButton();
        this.cbTexture = new JCheckBox();
        this.localFolderField = new JTextField();
        this.hostLabel = new JLabel();
        this.portLabel = new JLabel();
        this.folderLabel = new JLabel();
        this.hostField = new JTextField();
        this.portField = new JTextField();
        this.folderField = new JTextField();
        this.userLabel = new JLabel();
        this.passLabel = new JLabel();
        this.connectionLabel = new JLabel();
        this.userField = new JTextField();
        this.passField = new JPasswordField();
        this.connectionChoice = new JComboBox();
        this.protocolLabel = new JLabel();
        this.transferModeLabel = new JLabel();
        this.cutoffLabel = new JLabel();
        // Each item is a {label, code} pair. Element 0 is shown by the renderer from initListeners
        // and element 1 is read by the listeners and saveSettings, so any new entry must keep this
        // two-element shape. The code "SSL" is what enables the Certificates button.
        this.protocol = new JComboBox<>(new String[][]{
            {"FTP", "FTP"},
            {"implicit SSL", "SSL"}
        });
        this.modeChoice = new JComboBox();
        // The codes are periods in milliseconds: 3600000 = 60 x 60 x 1000 (one hour), 86400000 =
        // 24 hours, 604800000 = 7 days, 2592000000 = 30 days, 31536000000 = 365 days. The last two
        // exceed the int range, which is why getCutoffPeriod parses them with Long.parseLong.
        this.cutoffChoice = new JComboBox<>(new String[][]{
            {"no cutoff", "0"},
            {"last hour", "3600000"},
            {"last day", "86400000"},
            {"last week", "604800000"},
            {"last month", "2592000000"},
            {"last year", "31536000000"}
        });
        this.charCodingLabel = new JLabel();
        this.listLabel = new JLabel();
        JLabel label5 = new JLabel();
        // Element 1 is a Java charset name and is passed unchanged to setCharCoding. Index 0,
        // UTF-8, is the entry resetFields restores.
        this.charCoding = new JComboBox<>(new String[][]{
            {"8-bit Unicode", "UTF-8"},
            {"US-ASCII", "ASCII"},
            {"ISO 8859-1, Latin alphabet No. 1", "ISO8859_1"},
            {"Windows Latin-1 (ANSI)", "Cp1252"},
            {"Windows Baltic", "Cp1257"},
            {"Cyrillic Windows", "Cp1251"},
            {"KOI8-R, Russian", "KOI8_R"},
            {"Cyrillic DOS", "Cp866"},
            {"16-bit Unicode", "UTF-16"},
            {"16-bit Unicode big-endian BOM", "UnicodeBig"},
            {"16-bit Unicode big-endian", "UnicodeBigUnmarked"},
            {"16-bit Unicode little-endian BOM", "UnicodeLittle"},
            {"16-bit Unicode little-endian", "UnicodeLittleUnmarked"}
        });
        this.listChoice = new JComboBox();
        // The code is parsed as an int by the cbResolution listener, giving 0, 1 or 1000.
        this.cbResolution = new JComboBox<>(new String[][]{
            {"default", "0"},
            {"1 ms", "1"},
            {"1 sec", "1000"}
        });
        this.checksumLabel = new JLabel();
        this.keepaliveLabel = new JLabel();
        this.timeoutLabel = new JLabel();
        // The "Don't use Checksum" entry carries an empty code, so setCrc receives "" when
        // checksums are off.
        this.crc = new JComboBox<>(new String[][]{
            {"Don't use Checksum", ""},
            {"XCRC", "XCRC"},
            {"XMD5", "XMD5"}
        });
        this.keepaliveField = new JTextField();
        this.timeoutField = new JTextField();
        this.certButton = new JButton();
        JPanel panel24 = new JPanel();
        this.cbUpload = new JCheckBox();
        this.cbDownload = new JCheckBox();
        JScrollPane certificates = new JScrollPane();
        // Both setListData overloads keep the session's certificate list in step with what the
        // list shows, but only when controller, its session and the options all exist. Before the
        // constructor assigns controller, they update the display alone.
        this.cert = new JList() {
    @Override
    public void setListData(Object[] listData) {
        super.setListData(listData);
        if ((controller != null)
                && (controller.session != null)
                && (controller.session.options() != null)) {
            // The array overload copies the elements into a raw Vector, the same type the Vector
            // overload hands over. A null array still gives the options an empty Vector.
            Vector v = new Vector();
            if (listData != null) {
                for (int i = 0; i < listData.length; i++) {
                    v.add(listData[i]);
                }
            }
            controller.session.options().setCertificates(v);
        }
    }

    @Override
    public void setListData(Vector listData) {
        super.setListData(listData);
        if ((controller != null)
                && (controller.session != null)
                && (controller.session.options() != null)) {
            controller.session.options().setCertificates(listData);
        }
    }

};
        this.preselectButton = new JButton();
        JScrollPane scrollPane5 = new JScrollPane();
        this.remotePreselection = new JList<>();
        this.cbReplicate = new JCheckBox();

        //======== this ========
        setBorder(new EtchedBorder());
        // The grid has nine columns and nineteen rows. Rows 15 and 18 take the certificate list
        // and the remote preselection list and carry the weights 0.3 and 0.7.
        setLayout(new FormLayout(
            new ColumnSpec[] {
                new ColumnSpec("max(default;11px):grow(0.2)"),
                new ColumnSpec(ColumnSpec.FILL, CoordinateSpace.combine(CoordinateSpace.DEFAULT, CoordinateSpace.spanWithBase(100), CoordinateSpace.spanWithBase(100)), 1),
                new ColumnSpec("left:11px"),
                new ColumnSpec(ColumnSpec.FILL, CoordinateSpace.combine(CoordinateSpace.DEFAULT, CoordinateSpace.spanWithBase(100), CoordinateSpace.spanWithBase(100)), 1),
                new ColumnSpec("12px"),
                new ColumnSpec(ColumnSpec.LEFT, CoordinateSpace.combine(CoordinateSpace.DEFAULT, CoordinateSpace.spanWithBase(100), CoordinateSpace.spanWithBase(100)), 1),
                new ColumnSpec("max(default;20px)"),
                new ColumnSpec(ColumnSpec.FILL, CoordinateSpace.DEFAULT, 0.2),
                new ColumnSpec("max(default;10px)")
            },
            new RowSpec[] {
                PaintConstants.CONTENT_ROW,
                PaintConstants.CONTENT_ROW,
                new RowSpec(CoordinateSpace.combine(CoordinateSpace.MINIMUM, CoordinateSpace.spanWithBase(20), CoordinateSpace.spanWithBase(20))),
                PaintConstants.CONTENT_ROW,
                new RowSpec(CoordinateSpace.combine(CoordinateSpace.DEFAULT, CoordinateSpace.spanWithBase(20), CoordinateSpace.spanWithBase(20))),
                new RowSpec("min(default;20px)"),
                new RowSpec(CoordinateSpace.combine(CoordinateSpace.DEFAULT, CoordinateSpace.spanWithBase(20), CoordinateSpace.spanWithBase(20))),
                new RowSpec("min(default;20px)"),
                new RowSpec(CoordinateSpace.combine(CoordinateSpace.DEFAULT, CoordinateSpace.spanWithBase(20), CoordinateSpace.spanWithBase(20))),
                new RowSpec("min(default;20px)"),
                new RowSpec(CoordinateSpace.combine(CoordinateSpace.DEFAULT, CoordinateSpace.spanWithBase(20), CoordinateSpace.spanWithBase(20))),
                new RowSpec(CoordinateSpace.combine(CoordinateSpace.DEFAULT, CoordinateSpace.spanWithBase(20), CoordinateSpace.spanWithBase(20))),
                new RowSpec(CoordinateSpace.combine(CoordinateSpace.DEFAULT, CoordinateSpace.spanWithBase(5), CoordinateSpace.spanWithBase(5))),
                new RowSpec(CoordinateSpace.combine(CoordinateSpace.DEFAULT, CoordinateSpace.spanWithBase(18), CoordinateSpace.spanWithBase(18))),
                new RowSpec(RowSpec.CENTER, CoordinateSpace.DEFAULT, 0.30000000000000004),
                new RowSpec("max(default;5px)"),
                new RowSpec(CoordinateSpace.combine(CoordinateSpace.MINIMUM, CoordinateSpace.spanWithBase(18), CoordinateSpace.spanWithBase(18))),
                new RowSpec(RowSpec.CENTER, CoordinateSpace.DEFAULT, 0.7000000000000001),
                new RowSpec("max(default;5px)")
            }));

        //---- configLabel ----
        this.configLabel.setFont(labelFont);
        this.configLabel.setText("Configuration");
        this.configLabel.setLabelFor(this.nameField);
        // The label sits at column 2, row 1, directly above nameField at column 2, row 2, which it
        // is tied to through setLabelFor.
        add(this.configLabel, cc.xy(2, 1));

        //---- localFolderLabel ----
        this.localFolderLabel.setFont(labelFont);
        this.localFolderLabel.setText("Initial local folder");
        add(this.localFolderLabel, cc.xy(6, 1));

        //---- seperator17 ----
        seperator17.setOrientation(SwingConstants.VERTICAL);
        add(seperator17, cc.xy(7, 1));

        //---- nameField ----
        if (FtpClient.resources != null) {
        this.nameField.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.nameField"));
        }
        add(this.nameField, cc.xy(2, 2));

        //---- seperator18 ----
        seperator18.setOrientation(SwingConstants.VERTICAL);
        // This separator starts at row 1 and spans 18 rows, centered in column 7. The one-cell
        // separator placed at (7, 1) shares that column.
        add(seperator18, cc.xywh(7, 1, 1, 18, CellConstraints.CENTER, CellConstraints.DEFAULT));

        //======== panelButtons ========
        {
            panelButtons.setOpaque(false);
            // The stack has one growing column and 13 rows. The buttons sit on odd rows 3 to 11
            // with 4dlu gaps between them, and the first and last rows grow to take up extra
            // height around the stack.
            panelButtons.setLayout(new FormLayout(
                "pref:grow",
                "default:grow(0.6), top:4dlu, default, top:4dlu, default, top:4dlu, default, top:4dlu, default, top:4dlu, default, top:4dlu, default:grow"));

            //---- connectButton ----
            this.connectButton.setText("Connect");
            this.connectButton.setDisplayedMnemonicIndex(0);
            this.connectButton.setMinimumSize(new Dimension(150, 23));
            this.connectButton.setFont(labelFont);
            this.connectButton.setIcon(new ImageIcon(SpinnerGif.spinnerGifBytes));
            if (FtpClient.resources != null) {
            this.connectButton.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.connectButton"));
            }
            panelButtons.add(this.connectButton, cc.xywh(1, 3, 1, 1, CellConstraints.FILL, CellConstraints.TOP));

            //---- disconnectButton ----
            this.disconnectButton.setText("Disconnect");
            this.disconnectButton.setDisplayedMnemonicIndex(0);
            // Disconnect starts disabled; setButtonsEnabled switches it later.
            this.disconnectButton.setEnabled(false);
            this.disconnectButton.setFont(labelFont);
            this.disconnectButton.setIcon(new ImageIcon(DisconnectIcon.gifBytes));
            if (FtpClient.resources != null) {
            this.disconnectButton.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.disconnectButton"));
            }
            panelButtons.add(this.disconnectButton, cc.xywh(1, 5, 1, 1, CellConstraints.FILL, CellConstraints.TOP));

            //---- resetButton ----
            this.resetButton.setText("Reset");
            this.resetButton.setMnemonic('R');
            // Reset is the only button whose handler is attached here. All other button handlers
            // are added in initListeners.
            this.resetButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    resetFields(e);
                }
            });
            this.resetButton.setFont(labelFont);
            this.resetButton.setIcon(new ImageIcon(CopyrightNoticeGif.copyrightGifBytes));
            if (FtpClient.resources != null) {
            this.resetButton.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.resetButton"));
            }
            panelButtons.add(this.resetButton, cc.xywh(1, 7, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));

            //---- saveButton ----
            this.saveButton.setText("Save");
            this.saveButton.setDisplayedMnemonicIndex(0);
            this.saveButton.setFont(labelFont);
            this.saveButton.setIcon(new ImageIcon(GifLogo.gifData));
            if (FtpClient.resources != null) {
            this.saveButton.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.saveButton"));
            }
            panelButtons.add(this.saveButton, cc.xywh(1, 9, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));

            //---- deleteButton ----
            this.deleteButton.setText("Delete");
            this.deleteButton.setDisplayedMnemonicIndex(0);
            this.deleteButton.setFont(labelFont);
            this.deleteButton.setIcon(new ImageIcon(GifImageData2.gifBytes));
            if (FtpClient.resources != null) {
            this.deleteButton.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.deleteButton"));
            }
            panelButtons.add(this.deleteButton, cc.xywh(1, 11, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
        }
        add(panelButtons, cc.xywh(8, 1, 1, 18, CellConstraints.FILL, CellConstraints.DEFAULT));

        //---- cbTexture ----
        this.cbTexture.setText("use textures, icons");
        this.cbTexture.setOpaque(false);
        this.cbTexture.setMnemonic('U');
        // The box is selected before its ItemListener exists, so nothing is written to the session
        // options during construction.
        this.cbTexture.setSelected(true);
        this.cbTexture.setHorizontalAlignment(SwingConstants.LEFT);
        if (FtpClient.resources != null) {
        this.cbTexture.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.cbTexture"));
        }
        add(this.cbTexture, cc.xywh(4, 2, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));

        //---- localFolderField ----
        if (FtpClient.resources != null) {
        this.localFolderField.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.localFolderField"));
        }
        add(this.localFolderField, cc.xywh(6, 2, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

        //---- hostLabel ----
        this.hostLabel.setText("Host Address");
        this.hostLabel.setLabelFor(this.hostField);
        this.hostLabel.setFont(labelFont);
        add(this.hostLabel, cc.xywh(2, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- portLabel ----
        this.portLabel.setText("Port number");
        this.portLabel.setLabelFor(this.portField);
        this.portLabel.setFont(labelFont);
        add(this.portLabel, cc.xywh(4, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- folderLabel ----
        this.folderLabel.setText("Initial remote folder");
        this.folderLabel.setLabelFor(this.folderField);
        this.folderLabel.setFont(labelFont);
        add(this.folderLabel, cc.xywh(6, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- hostField ----
        if (FtpClient.resources != null) {
        this.hostField.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.hostField"));
        }
        add(this.hostField, cc.xy(2, 4));

        //---- portField ----
        this.portField.setText("21");
        if (FtpClient.resources != null) {
        this.portField.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.portField"));
        }
        add(this.portField, cc.xy(4, 4));

        //---- folderField ----
        if (FtpClient.resources != null) {
        this.folderField.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.folderField"));
        }
        add(this.folderField, cc.xywh(6, 4, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

        //---- userLabel ----
        this.userLabel.setText("Username");
        this.userLabel.setFont(labelFont);
        add(this.userLabel, cc.xywh(2, 5, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- passLabel ----
        this.passLabel.setText("Password");
        this.passLabel.setFont(labelFont);
        add(this.passLabel, cc.xywh(4, 5, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- connectionLabel ----
        this.connectionLabel.setText("Connection");
        this.connectionLabel.setFont(labelFont);
        add(this.connectionLabel, cc.xywh(6, 5, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- userField ----
        if (FtpClient.resources != null) {
        this.userField.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.userField"));
        }
        add(this.userField, cc.xy(2, 6));

        //---- passField ----
        if (FtpClient.resources != null) {
        this.passField.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.passField"));
        }
        add(this.passField, cc.xy(4, 6));

        //---- connectionChoice ----
        this.connectionChoice.setModel(new DefaultComboBoxModel(new String[] {
            "passive",
            "active"
        }));
        if (FtpClient.resources != null) {
        this.connectionChoice.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.connectionChoice"));
        }
        add(this.connectionChoice, cc.xywh(6, 6, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

        //---- protocolLabel ----
        this.protocolLabel.setText("Protocol");
        this.protocolLabel.setLabelFor(this.protocol);
        this.protocolLabel.setFont(labelFont);
        add(this.protocolLabel, cc.xywh(2, 7, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- transferModeLabel ----
        this.transferModeLabel.setText("Transfer mode");
        this.transferModeLabel.setLabelFor(this.modeChoice);
        this.transferModeLabel.setFont(labelFont);
        add(this.transferModeLabel, cc.xywh(4, 7, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- cutoffLabel ----
        this.cutoffLabel.setText("Replication cutoff period");
        this.cutoffLabel.setLabelFor(this.cutoffChoice);
        this.cutoffLabel.setDisplayedMnemonicIndex(9);
        // The cutoff label and combo start disabled; the cbReplicate listener enables both
        // together with replication.
        this.cutoffLabel.setEnabled(false);
        this.cutoffLabel.setFont(labelFont);
        add(this.cutoffLabel, cc.xywh(6, 7, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- protocol ----
        if (FtpClient.resources != null) {
        this.protocol.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.protocol"));
        }
        add(this.protocol, cc.xy(2, 8));

        //---- modeChoice ----
        this.modeChoice.setModel(new DefaultComboBoxModel(new String[] {
            "Plain Mode S",
            "GZIP Mode Z"
        }));
        if (FtpClient.resources != null) {
        this.modeChoice.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.modeChoice"));
        }
        add(this.modeChoice, cc.xy(4, 8));

        //---- cutoffChoice ----
        this.cutoffChoice.setEnabled(false);
        if (FtpClient.resources != null) {
        this.cutoffChoice.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.cutoffChoice"));
        }
        add(this.cutoffChoice, cc.xywh(6, 8, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

        //---- charCodingLabel ----
        this.charCodingLabel.setText("Charcoding");
        this.charCodingLabel.setLabelFor(this.charCoding);
        this.charCodingLabel.setFont(labelFont);
        add(this.charCodingLabel, cc.xywh(2, 9, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- listLabel ----
        this.listLabel.setText("List command");
        this.listLabel.setLabelFor(this.listChoice);
        this.listLabel.setFont(labelFont);
        add(this.listLabel, cc.xywh(4, 9, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- label5 ----
        label5.setText("RZREP filetime resolution");
        label5.setLabelFor(this.cbResolution);
        label5.setFont(labelFont);
        add(label5, cc.xywh(6, 9, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- charCoding ----
        if (FtpClient.resources != null) {
        this.charCoding.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.charCoding"));
        }
        add(this.charCoding, cc.xy(2, 10));

        //---- listChoice ----
        this.listChoice.setModel(new DefaultComboBoxModel(new String[] {
            "LIST",
            "NLST",
            "NLST -F",
            "NLST -p",
            "NLST -la"
        }));
        if (FtpClient.resources != null) {
        this.listChoice.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.listChoice"));
        }
        add(this.listChoice, cc.xy(4, 10));

        //---- cbResolution ----
        if (FtpClient.resources != null) {
        this.cbResolution.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.cbResolution"));
        }
        add(this.cbResolution, cc.xywh(6, 10, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

        //---- checksumLabel ----
        this.checksumLabel.setText("Checksum");
        this.checksumLabel.setFont(labelFont);
        add(this.checksumLabel, cc.xywh(2, 11, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- keepaliveLabel ----
        this.keepaliveLabel.setText("Keep alive (s)");
        this.keepaliveLabel.setFont(labelFont);
        add(this.keepaliveLabel, cc.xywh(4, 11, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- timeoutLabel ----
        this.timeoutLabel.setText("Socket timeout (s)");
        this.timeoutLabel.setFont(labelFont);
        add(this.timeoutLabel, cc.xywh(6, 11, 1, 1, CellConstraints.DEFAULT, CellConstraints.BOTTOM));

        //---- crc ----
        if (FtpClient.resources != null) {
        this.crc.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.crc"));
        }
        add(this.crc, cc.xy(2, 12));

        //---- keepaliveField ----
        this.keepaliveField.setText("30");
        if (FtpClient.resources != null) {
        this.keepaliveField.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.keepaliveField"));
        }
        add(this.keepaliveField, cc.xywh(4, 12, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));

        //---- timeoutField ----
        this.timeoutField.setText("60");
        if (FtpClient.resources != null) {
        this.timeoutField.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.timeoutField"));
        }
        add(this.timeoutField, cc.xywh(6, 12, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

        //---- certButton ----
        this.certButton.setText("Certificates");
        this.certButton.setMnemonic('F');
        this.certButton.setMinimumSize(new Dimension(150, 23));
        this.certButton.setFont(labelFont);
        this.certButton.setIcon(new ImageIcon(GifData.gifData));
        if (FtpClient.resources != null) {
        this.certButton.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.certButton"));
        }
        add(this.certButton, cc.xywh(2, 14, 1, 1, CellConstraints.FILL, CellConstraints.BOTTOM));

        //======== panel24 ========
        {
            panel24.setBorder(new TitledBorder("Resume broken"));
            panel24.setOpaque(false);
            // A two-row, one-column grid stacks the upload checkbox above the download checkbox
            // inside the titled border.
            panel24.setLayout(new GridLayout(2, 1));

            //---- cbUpload ----
            this.cbUpload.setText("uploads");
            this.cbUpload.setOpaque(false);
            if (FtpClient.resources != null) {
            this.cbUpload.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.cbUpload"));
            }
            panel24.add(this.cbUpload);

            //---- cbDownload ----
            this.cbDownload.setText("downloads");
            this.cbDownload.setOpaque(false);
            if (FtpClient.resources != null) {
            this.cbDownload.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.cbDownload"));
            }
            panel24.add(this.cbDownload);
        }
        // The resume panel spans rows 14 and 15 of column 6, beside the Certificates button and
        // the certificate list.
        add(panel24, cc.xywh(6, 14, 1, 2, CellConstraints.FILL, CellConstraints.TOP));

        //======== certificates ========
        {
            if (FtpClient.resources != null) {
            this.cert.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.cert"));
            }
            // The certificate list is display-only. Its content changes through the Certificates
            // dialog, the protocol listener and resetFields.
            this.cert.setEnabled(false);
            this.cert.setVisibleRowCount(2);
            certificates.setViewportView(this.cert);
        }
        add(certificates, cc.xywh(2, 15, 3, 1, CellConstraints.DEFAULT, CellConstraints.FILL));

        //---- preselectButton ----
        this.preselectButton.setText("Remote Preselect");
        this.preselectButton.setEnabled(false);
        this.preselectButton.setFont(labelFont);
        if (FtpClient.resources != null) {
        this.preselectButton.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.preselectButton"));
        }
        add(this.preselectButton, cc.xywh(2, 17, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

        //======== scrollPane5 ========
        {
            if (FtpClient.resources != null) {
            this.remotePreselection.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.remotePreselection"));
            }
            // Preselection stays disabled; the Remote Preselect button fills it.
            this.remotePreselection.setEnabled(false);
            this.remotePreselection.setVisibleRowCount(3);
            scrollPane5.setViewportView(this.remotePreselection);
        }
        add(scrollPane5, cc.xywh(2, 18, 3, 1, CellConstraints.FILL, CellConstraints.FILL));

        //---- cbReplicate ----
        this.cbReplicate.setText("replicate after connect");
        this.cbReplicate.setOpaque(false);
        if (FtpClient.resources != null) {
        this.cbReplicate.setToolTipText(FtpClient.resources.getString("JFtpLoginPanel.cbReplicate"));
        }
        add(this.cbReplicate, cc.xywh(6, 18, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
    }

    /**
     * Attaches all behaviour to the widgets. Each handler reaches controller.session.options()
     * only when its event fires, so controller and its session must be set before the user changes
     * any option.
     */
    private void initListeners() {
	passField.addKeyListener(new KeyAdapter() {
	    public void keyPressed(KeyEvent e) {
		// Pressing Enter in the password field starts the same connect call as the Connect button.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		    controller.connect();
		}
	    }
	});

	// Gives the password field the look-and-feel text-field font.
	passField.setFont(UIManager.getFont("TextField.font"));

	// The renderer shows element 0 of each {label, code} pair; otherwise the combo would display
	// the array's toString. super.getListCellRendererComponent is not called, so the selection
	// colours are taken from UIManager by hand.
	protocol.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                setText(((String[]) value)[0]);
                setBackground(isSelected ? UIManager.getColor("ComboBox.selectionBackground") : UIManager.getColor("ComboBox.background"));
                setForeground(isSelected ? UIManager.getColor("ComboBox.selectionForeground") : UIManager.getColor("ComboBox.foreground"));
                return this;
            }
	});

	charCoding.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                setText(((String[]) value)[0]);
                setBackground(isSelected ? UIManager.getColor("ComboBox.selectionBackground") : UIManager.getColor("ComboBox.background"));
                setForeground(isSelected ? UIManager.getColor("ComboBox.selectionForeground") : UIManager.getColor("ComboBox.foreground"));
                return this;
            }
        });

	cbResolution.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                setText(((String[]) value)[0]);
                setBackground(isSelected ? UIManager.getColor("ComboBox.selectionBackground") : UIManager.getColor("ComboBox.background"));
                setForeground(isSelected ? UIManager.getColor("ComboBox.selectionForeground") : UIManager.getColor("ComboBox.foreground"));
                return this;
            }
        });

	cutoffChoice.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                setText(((String[]) value)[0]);
                setBackground(isSelected ? UIManager.getColor("ComboBox.selectionBackground") : UIManager.getColor("ComboBox.background"));
                setForeground(isSelected ? UIManager.getColor("ComboBox.selectionForeground") : UIManager.getColor("ComboBox.foreground"));
                return this;
            }
        });

	certButton.setPreferredSize(new Dimension(100, 20));
	// The protocol combo starts at index 0, whose code is "FTP", so the Certificates button begins
	// disabled until SSL is chosen.
	certButton.setEnabled(((String[]) protocol.getSelectedItem())[1].equals("SSL"));
	certButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	        // setModal(true) comes before show(), so show() blocks until the dialog closes. If the
	        // dialog is not cancelled, the selected aliases replace the list, and the overridden
	        // setListData passes them into the session options. Cancelling leaves the list
	        // unchanged.
	        final CertificateDialog mgr = new CertificateDialog(FtpClient.mainFrame);
		mgr.pack();
		mgr.setModal(true);
		mgr.setMode(1);
		mgr.show();
		if (!mgr.isCancelled()) {
		    cert.setListData(mgr.getSelectedAliases());
		}
	    }
	});

	cert.getModel().addListDataListener(new ListDataListener() {
	    public void contentsChanged(ListDataEvent e) {
	    }

	    public void intervalAdded(ListDataEvent e) {
	    }

	    public void intervalRemoved(ListDataEvent e) {
	    }
	});
	// Two blank entries give the list two visible rows. Because controller is still null at this
	// point, the override leaves the session options untouched.
	cert.setListData(new String[]{"", ""});
	cert.setEnabled(false);

	// CRC
	crc.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                setText(((String[]) value)[0]);
                setBackground(isSelected ? UIManager.getColor("ComboBox.selectionBackground") : UIManager.getColor("ComboBox.background"));
                setForeground(isSelected ? UIManager.getColor("ComboBox.selectionForeground") : UIManager.getColor("ComboBox.foreground"));
                return this;
            }
	});

	// ResumeBroken
	cbUpload.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		// Upload and download react to every state change, with no SELECTED filter, because they
		// write the checkbox's current boolean.
		controller.session.options().setUpload(cbUpload.isSelected());
	    }
	});

	cbDownload.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		controller.session.options().setDownload(cbDownload.isSelected());
	    }
	});

	// Texture
	cbTexture.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		controller.session.options().setTexture(cbTexture.isSelected());
		FtpClient.mainFrame.repaint();
	    }
	});

	// Protocol, FTP or FTPS
	protocol.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		// A combo change fires DESELECTED for the old item and SELECTED for the new one. Filtering
		// on SELECTED writes the option once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
		    controller.session.options().setProtocol(((String[]) protocol.getSelectedItem())[1]);
		    // Leaving SSL empties the certificate list, which also clears the session certificates
		    // through the override, and disables the button. Choosing SSL again only re-enables
		    // the button; earlier aliases are not restored.
		    if (!((String[]) protocol.getSelectedItem())[1].equals("SSL")) {
			cert.setListData(new String[0]);
			certButton.setEnabled(false);
		    } else {
			certButton.setEnabled(true);
		    }
		}
	    }
	});

	// CRC
	crc.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
		    controller.session.options().setCrc(((String[]) crc.getSelectedItem())[1]);
		}
	    }
	});

	// Datetime Resolution
	cbResolution.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
		    // Element 1 is parsed as an int; for example "1 sec" gives 1000.
		    controller.session.options().setResolution(Integer.parseInt(((String[]) cbResolution.getSelectedItem())[1]));
		}
	    }
	});

	// Transfer Mode
	modeChoice.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
		    // The selected index is looked up in modeCodes, so index 1 sends 'Z'.
		    controller.session.options().setMode(modeCodes[modeChoice.getSelectedIndex()]);
		}
	    }
	});

	// List Mode
	listChoice.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
		    controller.session.options().setListMode(listModeCodes[listChoice.getSelectedIndex()]);
		}
	    }
	});

	// Connection Mode
	connectionChoice.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
		    // Index 1, "active", sends true and "passive" sends false.
		    controller.session.options().setConnectionMode(connectionChoice.getSelectedIndex() == 1);
		}
	    }
	});

	// Character Coding
	charCoding.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
		    controller.session.options().setCharCoding(((String[]) charCoding.getSelectedItem())[1]);
		}
	    }
	});

	connectButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		controller.connect();
	    }
	});

	disconnectButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		controller.disconnect();
	    }
	});

	preselectButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Lists the session's current remote folder, shows the entry names, writes the folder's
		// absolute path into folderField and then updates the replicate checkbox. For example,
		// three entries give three names and enable replication; zero entries clear the list and
		// disable it. listFiles must not return null, because its length is read.
		FileEntry[] entries = controller.session.listFiles();
		FileEntry path = controller.session.currentFolder();
		if (entries.length > 0) {
		    String[] s = new String[entries.length];
		    for (int i = 0; i < entries.length; i++) {
			s[i] = entries[i].getName();
		    }
		    remotePreselection.setListData(s);
		} else {
		    // With no entries, the empty array is shown, which clears the list.
		    remotePreselection.setListData(entries);
		}
		folderField.setText(path.getAbsolutePath());
		updateReplicateEnabled();
	    }
	});

	cbReplicate.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		// The cutoff controls follow the replicate box, so a cutoff can only be picked while
		// replication is selected.
		controller.session.options().setReplicate(cbReplicate.isSelected());
		cutoffChoice.setEnabled(cbReplicate.isSelected());
		cutoffLabel.setEnabled(cbReplicate.isSelected());
	    }
	});

	saveButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Save and Delete are handled by the main frame rather than the controller.
		FtpClient.mainFrame.saveConnection();
	    }
	});

	deleteButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		FtpClient.mainFrame.deleteConnection();
	    }
	});

    }

    /**
     * Replication is offered only while the preselection list has entries. Clearing the checkbox
     * when the list is empty fires its listener, which turns replication off in the options and
     * disables the cutoff controls.
     */
    private void updateReplicateEnabled() {
	if (remotePreselection.getModel().getSize() > 0) {
	    cbReplicate.setEnabled(true);
	} else {
	    cbReplicate.setEnabled(false);
	    cbReplicate.setSelected(false);
	}
    }

    /**
     * Reset follows the connect flag and Remote Preselect follows the disconnect flag. For
     * example, setButtonsEnabled(false, true) leaves only Disconnect and Remote Preselect active.
     */
    public void setButtonsEnabled(boolean connect, boolean disconnect) {
	connectButton.setEnabled(connect);
	resetButton.setEnabled(connect);
	disconnectButton.setEnabled(disconnect);
	preselectButton.setEnabled(disconnect);
    }

    /**
     * Toggles the connection text fields and their labels, the protocol and charCoding combos,
     * Certificates and Reset. It does not call super.setEnabled, and it leaves nameField, the
     * other combos, the checkboxes and the remaining buttons unchanged.
     */
    public void setEnabled(final boolean enabled) {
	hostLabel.setEnabled(enabled);
	hostField.setEnabled(enabled);

	protocol.setEnabled(enabled);
	protocolLabel.setEnabled(enabled);

	folderLabel.setEnabled(enabled);
	folderField.setEnabled(enabled);

	localFolderLabel.setEnabled(enabled);
	localFolderField.setEnabled(enabled);

	userLabel.setEnabled(enabled);
	userField.setEnabled(enabled);

	passLabel.setEnabled(enabled);
	passField.setEnabled(enabled);

	portLabel.setEnabled(enabled);
	portField.setEnabled(enabled);

	charCodingLabel.setEnabled(enabled);
	charCoding.setEnabled(enabled);

	keepaliveLabel.setEnabled(enabled);
	keepaliveField.setEnabled(enabled);

	timeoutLabel.setEnabled(enabled);
	timeoutField.setEnabled(enabled);

	// When enabling, the Certificates button again depends on the SSL choice, so enabling the
	// panel with FTP selected keeps it off.
	if (enabled) {
	    certButton.setEnabled(((String[]) protocol.getSelectedItem())[1].equals("SSL"));
	} else {
	    certButton.setEnabled(enabled);
	}

	// setButtonsEnabled also sets resetButton, so whichever method runs last decides its state.
	resetButton.setEnabled(enabled);
    }

    /**
     * Copies the text fields into settings and pushes the current combo and replicate choices into
     * the session options. This keeps the options matching the form even when a combo still shows
     * its initial item and has never fired SELECTED. Numeric fields that do not parse are
     * rewritten with a fallback value, so the form and the stored value agree afterwards.
     */
    public void saveSettings() {
	settings.setHost(hostField.getText());
	settings.setFolder(folderField.getText());
	settings.setUser(userField.getText());
	settings.setPassword(new String(passField.getPassword()));
	controller.session.options().setConnectionMode(connectionChoice.getSelectedIndex() == 1);
	controller.session.options().setCharCoding(((String[]) charCoding.getSelectedItem())[1]);
	controller.session.options().setProtocol(((String[]) protocol.getSelectedItem())[1]);
	controller.session.options().setCrc(((String[]) crc.getSelectedItem())[1]);
	controller.session.options().setReplicate(cbReplicate.isSelected());

	// A trimmed length above 1 ensures index 1 exists before charAt(1). For example, "c:\data"
	// becomes "C:\data"; the field is rewritten, with trimmed text, only when such a drive letter
	// is found.
	if (localFolderField.getText().trim().length() > 1) {
	    // windows drive letter
	    String file = localFolderField.getText().trim();
	    if (file.charAt(1) == ':') {
		char[] ca = file.toCharArray();
		ca[0] = Character.toUpperCase(ca[0]);
		localFolderField.setText(new String(ca));
	    }
	}

	try {
	    // Integer.parseInt accepts no surrounding spaces, so " 30" or an empty field falls into
	    // the catch and stores 0.
	    int i = Integer.parseInt(keepaliveField.getText());
	    controller.session.options().setKeepAlive(i);
	} catch (NumberFormatException nfe) {
	    keepaliveField.setText("0");
	    controller.session.options().setKeepAlive(0);
	}

	try {
	    int i = Integer.parseInt(timeoutField.getText());
	    controller.session.options().setTimeout(i);
	} catch (NumberFormatException nfe) {
	    timeoutField.setText("60");
	    controller.session.options().setTimeout(60);
	}

	try {
	    // On unparsable text, the port falls back to 21, the same default shown in the field at
	    // startup.
	    int i = Integer.parseInt(portField.getText());
	    settings.setPort(i);
	} catch (NumberFormatException nfe) {
	    portField.setText("21");
	    settings.setPort(21);
	}

	// compareTo == 0 is an exact, case-sensitive match. For user "anonymous" with a password
	// lacking '@', only settings gets a fixed address-style password; passField keeps its old
	// text.
	if ((settings.getUser().compareTo("anonymous") == 0) && (settings.getPassword().indexOf('@') == -1)) {
	    settings.setPassword("trinity@matrix.com");
	}
    }

    /**
     * Fills only the five settings-backed fields; the combo boxes and checkboxes are left as they
     * are. The port int is shown through String.valueOf, so 21 becomes "21".
     */
    public void loadSettings() {
	hostField.setText(settings.getHost());
	folderField.setText(settings.getFolder());
	userField.setText(settings.getUser());
	passField.setText(settings.getPassword());
	portField.setText(String.valueOf(settings.getPort()));
    }

    /**
     * Returns an absolute epoch-millisecond threshold, not the period itself. At time T, "last
     * day" gives T - 86400000, while "no cutoff" gives 0. Any failure, such as no selected item (a
     * NullPointerException) or an unparsable code, also returns 0.
     */
    public long getCutoffPeriod() {
	long l;
	try {
	    l = Long.parseLong(((String[]) cutoffChoice.getSelectedItem())[1]);
	    if (l == 0) {
		return 0;
	    } else {
		return System.currentTimeMillis() - l;
	    }
	} catch (Exception e) {
	    return 0l;
	}
    }

    /**
     * Restores every control to its default. Each setSelectedIndex or setSelected call that
     * actually changes a value fires the matching listener, so the session options follow. For
     * example, protocol back to FTP clears the certificates and disables the Certificates button,
     * and cbReplicate false disables the cutoff controls. Controls already at their default fire
     * nothing.
     */
    private void resetFields(ActionEvent e) {
	folderField.setText("");
	nameField.setText("");
	hostField.setText("");
	portField.setText("21");
	userField.setText("");
	passField.setText("");
	keepaliveField.setText("30");
	timeoutField.setText("60");
	protocol.setSelectedIndex(0);
	connectionChoice.setSelectedIndex(0);
	crc.setSelectedIndex(0);
	cbResolution.setSelectedIndex(0);
	cutoffChoice.setSelectedIndex(0);
	charCoding.setSelectedIndex(0);
	modeChoice.setSelectedIndex(0);
	listChoice.setSelectedIndex(0);
	cert.setListData(new String[0]);
	remotePreselection.setListData(new String[0]);

	cbUpload.setSelected(true);
	cbDownload.setSelected(true);
	cbTexture.setSelected(true);
	cbReplicate.setSelected(false);
    }

    private JLabel configLabel;
    private JLabel localFolderLabel;
    public JTextField nameField;
    private JButton connectButton;
    private JButton disconnectButton;
    private JButton resetButton;
    private JButton saveButton;
    private JButton deleteButton;
    public JCheckBox cbTexture;
    public JTextField localFolderField;
    private JLabel hostLabel;
    private JLabel portLabel;
    private JLabel folderLabel;
    public JTextField hostField;
    public JTextField portField;
    public JTextField folderField;
    private JLabel userLabel;
    private JLabel passLabel;
    private JLabel connectionLabel;
    public JTextField userField;
    public JPasswordField passField;
    public JComboBox connectionChoice;
    private JLabel protocolLabel;
    private JLabel transferModeLabel;
    private JLabel cutoffLabel;
    public JComboBox protocol;
    public JComboBox modeChoice;
    public JComboBox cutoffChoice;
    private JLabel charCodingLabel;
    private JLabel listLabel;
    public JComboBox charCoding;
    public JComboBox listChoice;
    public JComboBox cbResolution;
    private JLabel checksumLabel;
    private JLabel keepaliveLabel;
    private JLabel timeoutLabel;
    public JComboBox crc;
    public JTextField keepaliveField;
    public JTextField timeoutField;
    private JButton certButton;
    public JCheckBox cbUpload;
    public JCheckBox cbDownload;
    public JList cert;
    private JButton preselectButton;
    public JList remotePreselection;
    public JCheckBox cbReplicate;


    /**
     * Holds host, folder, user, password and port. In this class, values move between it and the
     * fields only through loadSettings and saveSettings.
     */
    public ConnectionSettings settings = new ConnectionSettings();
    /**
     * Null until the constructor assigns it; the handlers dereference it without a check.
     */
    public ConnectionPanel controller = null;

    public char[] structureCodes = {'S', 'A', 'I'};
    /**
     * Indexed by modeChoice.getSelectedIndex(), so it needs one entry per item in that combo.
     */
    public char[] modeCodes = {'S', 'Z'};
    /**
     * Indexed by listChoice.getSelectedIndex(): five codes for the five list commands, in the same
     * order as the combo items.
     */
    public int[] listModeCodes = {
		1,
		2,
		4,
		3,
		5
    };
}
