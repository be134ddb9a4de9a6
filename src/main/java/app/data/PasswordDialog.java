/*
 * Asks, in a modal dialog, for a password and optionally a second copy of it, and shows an icon
 * driven by a checksum of the typed text. Edits and focus changes in either field feed updateHash,
 * which passes the Adler32 value of the text, or 0 for four characters or fewer, to the HashIcon.
 * OK, Enter, Escape, Cancel and the window close box all end in confirm, cancel or a plain
 * dispose, and only confirm clears the cancelled flag. After the modal dialog returns, the caller
 * reads isCancelled and then getPassword.
 */
package app.data;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.zip.Adler32;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class PasswordDialog
  extends JDialog
{
  /**
   * Starts true and is set false only by confirm after its checks pass, so any other way of
   * closing reports a cancellation.
   */
  private boolean
    cancelled = true;
  private JLabel
    repeatLabel,
    hashLabel;
  private JPasswordField
    passwordField,
    repeatField;
  private HashIcon
    hashIcon;
  private JButton
    okButton;

  public
  PasswordDialog(Frame frame,boolean askRepeat)
  {
    super(frame,true);
    initialize(askRepeat);
  }

  private void
  initialize(boolean askRepeat)
  {
    buildLayout();
    cancelled = true;
    // Without askRepeat the repeat row is hidden, and confirm then skips the match check because
    // it tests this field's visibility.
    repeatLabel.setVisible(askRepeat);
    repeatField.setVisible(askRepeat);
    passwordField.setFont(UIManager.getFont("TextField.font"));
    repeatField.setFont(UIManager.getFont("TextField.font"));
    // removeUpdate reuses insertUpdate so deletions refresh the icon too; an emptied field sends
    // an empty string, which updateHash turns into hash 0. changedUpdate reports only attribute
    // changes and is ignored.
    repeatField.getDocument().addDocumentListener(new DocumentListener()
    {
      public void
      insertUpdate(DocumentEvent e)
      {
	Document
	  d;
	d = e.getDocument();
	try
	{
	  if(d.getLength() > 0)
	    updateHash(d.getText(0,d.getLength()));
	  else
	    updateHash("");
	}
    	catch(Exception ex)
	{
	  ex.printStackTrace();
	}
      }
      public void removeUpdate(DocumentEvent e)
	{ insertUpdate(e); }
      public void changedUpdate(DocumentEvent e)
      {
      }
    });
    // Same handling as the repeat field, so the icon follows whichever field was edited or focused
    // most recently.
    passwordField.getDocument().addDocumentListener(new DocumentListener()
    {
      public void
      insertUpdate(DocumentEvent e)
      {
	Document
	  d;
	d = e.getDocument();
	try
	{
	  if(d.getLength() > 0)
	    updateHash(d.getText(0,d.getLength()));
	  else
	    updateHash("");
	}
    	catch(Exception ex)
	{
	  ex.printStackTrace();
	}
      }
      public void removeUpdate(DocumentEvent e)
	{ insertUpdate(e); }
      public void changedUpdate(DocumentEvent e)
	{}
    });
    try
    {
      hashIcon = new HashIcon();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    hashLabel.setIcon(hashIcon);
    // Replaces the 122x77 minimum set in buildLayout with the icon's own size, so this must run
    // after buildLayout and after the icon is created.
    hashLabel.setMinimumSize(new Dimension(
	    hashIcon.getIconWidth(),hashIcon.getIconHeight()));
    // pack comes before the centering below, because getSize returns the laid-out size only after
    // packing.
    pack();
    getRootPane().setDefaultButton(okButton);

    // Set the window to the center of the screen.
    Dimension
      screenSize = Toolkit.getDefaultToolkit().getScreenSize(),
      frameSize = getSize();
    // For example, a 1920x1080 screen and a 400x200 dialog put the top-left corner at (760,440).
    setLocation((screenSize.width - frameSize.width )/2,
        (screenSize.height - frameSize.height)/2);

    // Cancel the dialog with the Escape key.
    KeyStroke
      key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false);
    Action
      escape = new AbstractAction()
      {
	public
	void
	actionPerformed(ActionEvent e)
	{
	  cancel(null);
	}
      };
    // Binding on the root pane with WHEN_IN_FOCUSED_WINDOW lets Escape cancel whatever component
    // has focus, not only the two fields.
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
      .put(key,"ESCAPE");
    getRootPane().getActionMap()
      .put("ESCAPE",escape);
  }

  private void
  buildLayout()
  {
    JPanel
      mainPanel = new JPanel(),
      fieldPanel = new JPanel();
    hashLabel = new JLabel();
    JLabel
      passwordLabel = new JLabel();
    passwordField = new JPasswordField();
    repeatLabel = new JLabel();
    repeatField = new JPasswordField();
    JPanel
      buttonPanel = new JPanel();
    okButton = new JButton();
    JButton
      cancelButton = new JButton();
    CellConstraints
      cc = new CellConstraints();

    //======== this ========
    setTitle("Configuration Password");
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
	{onWindowClosing(e);}
    });
    Container
      contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    //======== mainPanel ========
    mainPanel.setBorder(BorderStyles.DIALOG_BORDER);
    mainPanel.setLayout(new BorderLayout());

    //======== fieldPanel ========
    fieldPanel.setLayout(new FormLayout(
	new ColumnSpec[] {
	  // Hash Icon Column
	  PaintConstants.GAP_COLUMN,
	  new ColumnSpec(CoordinateSpace.combine(CoordinateSpace.DEFAULT,
	    CoordinateSpace.spanWithBase(122),
            CoordinateSpace.spanWithBase(122))),
	  // Input Fields Column
	  PaintConstants.GAP_COLUMN,
	  new ColumnSpec(ColumnSpec.FILL,CoordinateSpace.DEFAULT,1.0),
	},
	new RowSpec[] {
	  PaintConstants.CONTENT_ROW,
	  new RowSpec("top:1px"),
	  new RowSpec("min(default;20px)"),
	  PaintConstants.GAP_ROW,
	  PaintConstants.CONTENT_ROW,
	  new RowSpec("top:1px"),
	  new RowSpec("min(default;20px):grow"),
	}));

    //---- hashLabel ----
    hashLabel.setMinimumSize(new Dimension(122,77));
    // The hash label fills column 2 across all seven rows; the labels and fields sit in column 4
    // on the odd rows.
    fieldPanel.add(hashLabel,cc.xywh(2,1,1,7));

    //---- passwordLabel ----
    passwordLabel.setText("Please provide the password:");
    passwordLabel.setDisplayedMnemonic('P');
    // setLabelFor ties the mnemonic to the field, so the P mnemonic moves focus into it;
    // repeatLabel does the same with R.
    passwordLabel.setLabelFor(passwordField);
    fieldPanel.add(passwordLabel,cc.xy(4,1));
    passwordField.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
	{onKeyPressed(e);}
    });
    passwordField.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e)
	{onPasswordFocus(e);}
    });
    fieldPanel.add(passwordField,
	    cc.xywh(4,3,1,1,CellConstraints.DEFAULT,CellConstraints.TOP));

    //---- repeatLabel ----
    repeatLabel.setText("Repeat the password:");
    repeatLabel.setDisplayedMnemonic('R');
    repeatLabel.setLabelFor(repeatField);
    fieldPanel.add(repeatLabel,cc.xy(4,5));

    //---- repeatField ----
    repeatField.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
	{onKeyPressed(e);}
    });
    repeatField.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e)
	{onRepeatFocus(e);}
    });
    fieldPanel.add(repeatField,
	    cc.xywh(4,7,1,1,CellConstraints.DEFAULT,CellConstraints.TOP));
    mainPanel.add(fieldPanel,BorderLayout.CENTER);

    //======== buttonPanel ========
    buttonPanel.setBorder(BorderStyles.BUTTON_BAR_BORDER);
    buttonPanel.setLayout(new FormLayout(
	new ColumnSpec[] {
	  // Left Glue
	  PaintConstants.unitScale,
	  // OK button
	  new ColumnSpec("max(pref;50px)"),
	  // Center Glue
	  PaintConstants.BUTTON_GAP_COLUMN,
	  // Cancel button
	  new ColumnSpec("max(pref;50px)")
	},
	RowSpec.parseRows("pref")));

    //---- okButton ----
    okButton.setText("OK");
    okButton.addActionListener(new ActionListener()
    {
      public void
      actionPerformed(ActionEvent e)
      {
	confirm(e);
      }
    });
    buttonPanel.add(okButton,cc.xy(2,1));

    //---- cancelButton ----
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener()
    {
      public void
      actionPerformed(ActionEvent e)
      {
	cancel(e);
      }
    });
    buttonPanel.add(cancelButton,cc.xy(4,1));
    mainPanel.add(buttonPanel,BorderLayout.SOUTH);
    contentPane.add(mainPanel,BorderLayout.CENTER);
  }

  private void
  onWindowClosing(WindowEvent e)
  {
    // cancelled is false only after a successful confirm, which has already disposed the dialog,
    // so a close-box click normally just disposes and leaves cancelled true.
    if(!cancelled)
    {
      confirm(null);
    }
    else
      dispose();
  }

  private void
  confirm(ActionEvent e)
  {
    String
      password, repeat;
    password = getPassword();
    // An empty password is rejected with a message and focus returns to the password field, while
    // the dialog stays open.
    if(password.equals(""))
    {
      JOptionPane.showMessageDialog(this,"Password can't be empty!",
          getTitle(),JOptionPane.ERROR_MESSAGE);
      passwordField.requestFocus();
      return;
    }
    // The match check runs only when the repeat row is shown; a mismatch keeps the dialog open
    // with focus on the repeat field.
    if(repeatField.isVisible())
    {
      repeat = new String(repeatField.getPassword());
      if(!getPassword().equals(repeat))
      {
	JOptionPane.showMessageDialog(this,"Passwords don't match!",
	    getTitle(),JOptionPane.ERROR_MESSAGE);
	repeatField.requestFocus();
	return;
      }
    }
    // The flag is cleared before dispose, so the caller sees the confirmed state once the modal
    // dialog closes.
    cancelled = false;
    dispose();
  }

  private void
  cancel(ActionEvent e)
  {
    cancelled = true;
    dispose();
  }

  public boolean
  isCancelled()
  {
    return cancelled;
  }

  public String
  getPassword()
  {
    // A new String is built from the field's char array on each call, so it reads the text still
    // held by the field after the dialog is disposed.
    return new String(passwordField.getPassword());
  }

  private void
  onKeyPressed(KeyEvent e)
  {
    // The fields handle Escape and Enter themselves, in addition to the root-pane Escape binding
    // and the default OK button.
    if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      cancel(null);
      return;
    }
    if(e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      confirm(null);
      return;
    }
  }

  private void
  updateHash(String password)
  {
    // Text of four characters or fewer shows hash 0, and from five characters on the checksum
    // covers the UTF-8 bytes. For example, "abcd" gives 0 and "abcde" gives its Adler32 value.
    if(password.length() > 4)
    {
      Adler32
	hash;
      hash = new Adler32();
      try
      {
        hash.update(password.getBytes("UTF-8"));
      }
      catch(Exception e)
      {
	e.printStackTrace();
      }
      hashIcon.setHash(hash.getValue());
    }
    else
      hashIcon.setHash(0L);
    hashLabel.repaint();
  }

  private void
  onPasswordFocus(FocusEvent e)
  {
    // Focusing a field shows that field's own checksum, so with two differing entries the icon
    // changes as focus moves between them.
    updateHash(new String(passwordField.getPassword()));
  }

  private void
  onRepeatFocus(FocusEvent e)
  {
    updateHash(new String(repeatField.getPassword()));
  }
}
