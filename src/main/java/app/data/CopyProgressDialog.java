/*
 * Shows a Swing dialog for a copy, delete, rename or create-dir operation and, for copies, keeps
 * byte and time counters that it turns into per-file and all-file figures on screen. Copies also
 * start two minimum-priority threads: a SpinnerAnimator, and a ProgressRefresher that is handed
 * this dialog. The transfer side reports each item through start or setCurrentSource, each chunk
 * through addProgress, and polls isCancelled. refreshDisplay reads the counters those calls write
 * and updates the labels and the main frame's progress bar. Cancel sets the cancelled flag, aborts
 * the registered CancelHandler, then closes the dialog and stops both threads.
 */
package app.data;

import ftp.FtpClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class CopyProgressDialog extends JDialog implements TransferListener, RefreshListener, ProgressSink {

  /**
   * Created and started only when the operation type is copy; close() checks it for null before
   * stopping it.
   */
  private SpinnerAnimator copyAnimator;

  /**
   * Volatile so cancel(), run from the Cancel button, sees a connection set from another thread.
   */
  private volatile CancelHandler control = null;

  public FileEntry sourceFile = null;
  public FileEntry targetFile = null;
  public JButton cancelButton = new JButton("Cancel");

  public JLabel completedSize = null;
  public JLabel completedSizeUnit = null;
  public JLabel remainingTime = null;
  public JLabel remainingTimeUnit = null;
  public JLabel fileCountLabel = null;
  public JLabel totalFilesLabel = null;

  public JLabel averageSpeed = null;
  public JLabel averageSpeedTitle = null;
  public JLabel averageSpeedUnit = null;

  public JLabel elapsedTimeTotal = null;
  public JLabel elapsedTitle = null;
  public JLabel elapsedUnit = null;

  public JLabel sumSize = null;
  public JLabel sumSizeTitle = null;
  public JLabel sumSizeUnit = null;

  public JLabel currentSpeed = null;
  public JLabel currentSpeedUnit = null;
  public JLabel elapsedTime = null;
  public JLabel elapsedTimeUnit = null;
  public JLabel totalSize = null;
  public JLabel totalSizeUnit = null;
  public JLabel sourceNameLabel = null;
  public JLabel sourceParentLabel;
  public JLabel targetNameLabel = null;
  public JLabel targetParentLabel;
  
  private ProgressRefresher dataFreshener;

  /** bytes transferred so far */
  public long  bytesDone     = 0;

  /**
   * Total of every addProgress call across all files; start and setBytesDone never reset it, so it
   * feeds the all-file figures and getBytesTransferred.
   */
  private long  bytesSinceStart = 0;

  /**
   * Starts at -1 so the first refreshDisplay sees a change from bytesDone (0) and spins the
   * animator.
   */
  private long  lastBytesDone = -1;

  /**
   * Set on every addProgress and reset to fileStartTime per file, so getLastUpdateDelay measures
   * from the start of the current file.
   */
  private long  lastUpdateTime = 0;


  /**
   * Incremented by setCurrentSource and by start for regular files; a value above 1 switches on
   * the all-file rows.
   */
  private int filesCount = 0;

  /**
   * Dialog creation time; base for the all-file elapsed time and average speed.
   */
  private long  startTime = 0;

  /**
   * Start of the current file; base for per-file elapsed time, speed and remaining time.
   */
  private long  fileStartTime = 0;

  /** bytes already done when the current transfer started */
  public long  bytesAtStart = 0;

  /**
   * Snapshot taken at each refreshDisplay, so every figure in one refresh uses the same instant.
   */
  private long currentTime = System.currentTimeMillis();

  /**
   * Divisor for progress bar values, since JProgressBar takes ints; 1 normally, 1000 for files
   * above Integer.MAX_VALUE bytes.
   */
  private long byteScale = 1;

  /**
   * Updates the source and target labels.
   */
  public Runnable updateAllLabels = new Runnable()
  {
    public void run()
    {
      targetParentLabel.setText(targetFile.getParent());
      targetNameLabel.setText(targetFile.getName());
      sourceParentLabel.setText(sourceFile.getParent());
      sourceNameLabel.setText(sourceFile.getName());
      // Resizes the dialog to fit the new path texts.
      pack();
    }

  };
  /**
   * Updates the source labels.
   */
  public Runnable updateSourceLabels = new Runnable()
  {
    public void run()
    {
      sourceParentLabel.setText(sourceFile.getParent());
      sourceNameLabel.setText(sourceFile.getName());
      pack();
    }

  };

  /**
   * Volatile because the Cancel button writes it on the event thread while the transfer thread
   * reads it.
   */
  public volatile boolean cancelled = false;

  /**
   * Set to 100 by start; not read elsewhere in this class.
   */
  public long maxPercent = 0;
  /**
   * Length of the current source file; remaining time and the progress bar maximum are derived
   * from it.
   */
  public long totalBytes = 0;


  /** the operation type: 1 copy, 2 delete, 3 rename, 4 create dir */
  private int operationType;

  /**
   * Constructor for CopyProgressDialog
   */
  public CopyProgressDialog(Frame parent, int opType)
  {
    super(parent);
    
    bytesDone = 0;
    
    operationType = opType;
    
    startTime = System.currentTimeMillis();

    JPanel  filePanel = null;
    int rows = 1, cols = 1;
    switch (operationType)
    {
      case 1:        
        setTitle("Copying ...");
        rows = 7;        
        break;
      case 2:
        setTitle("Deleting ...");
        rows = 3;
        break;
      case 3:
        setTitle("Renaming ...");
        rows = 6;
        break;
      case 4:
        setTitle("Creating Dir ...");
        rows = 3;
        break;
    }

    filePanel = new JPanel(new GridLayout(rows, cols));
    JPanel  buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(filePanel, BorderLayout.NORTH);

    filePanel.add(new JLabel("File:", SwingConstants.LEFT));
    sourceParentLabel = new JLabel("");
    sourceParentLabel.setFont(sourceParentLabel.getFont().deriveFont(Font.PLAIN));
    filePanel.add(sourceParentLabel);
    sourceNameLabel = new JLabel("");
    sourceNameLabel.setFont(sourceNameLabel.getFont().deriveFont(Font.PLAIN));
    filePanel.add(sourceNameLabel);

    // delete and create dir have no target
    if (opType != 2 && opType != 4)
    {
      filePanel.add(new JLabel("To:", SwingConstants.LEFT));
      targetParentLabel = new JLabel("");
      targetParentLabel.setFont(targetParentLabel.getFont().deriveFont(Font.PLAIN));
      filePanel.add(targetParentLabel);
      targetNameLabel = new JLabel("");
      targetNameLabel.setFont(targetNameLabel.getFont().deriveFont(Font.PLAIN));
      filePanel.add(targetNameLabel);
    }

    // only copying shows the transfer details
    if (opType == 1)
    {
      JPanel infoPanel = new JPanel();
      // The 40 cells are filled row by row: a title row, then a value row holding value and unit
      // label pairs, with the left pair for the current file and the right pair for totals; blank
      // JPanels fill unused cells.
      infoPanel.setLayout(new GridLayout(10, 4, 0, 0));

      try{
        copyAnimator = new SpinnerAnimator();
      } catch (Exception e)
      {
        e.printStackTrace();
      }
      // Animator runs on its own low-priority thread so it does not compete with the transfer.
      Thread ct = new Thread(copyAnimator);
      ct.setName("$CopyAnimator");
      ct.setPriority(Thread.MIN_PRIORITY);
      ct.start();

      getContentPane().add(copyAnimator, BorderLayout.WEST);
      // Eleven spaces give the value labels a starting width before the first refresh writes real
      // text.
      String filler = "           ";
      JLabel done = new JLabel("Complete", SwingConstants.LEFT);
      done.setFont(done.getFont().deriveFont(Font.PLAIN));

      infoPanel.add(done);
      infoPanel.add(new JPanel());


      JLabel doneAll = new JLabel("Total", SwingConstants.LEFT);
      doneAll.setFont(doneAll.getFont().deriveFont(Font.PLAIN));

      infoPanel.add(doneAll);
      infoPanel.add(new JPanel());

      completedSize = new JLabel(filler, SwingConstants.RIGHT);

      // The same Dimension s is reused as the minimum size for the elapsed and remaining labels
      // below.
      Dimension s = completedSize.getMinimumSize();
      s.setSize(150, 10);
      completedSize.setMinimumSize(s);

      infoPanel.add(completedSize);
      completedSizeUnit = new JLabel(filler, SwingConstants.LEFT);
      infoPanel.add(completedSizeUnit);

      totalSize = new JLabel(filler, SwingConstants.RIGHT);
      infoPanel.add(totalSize);
      totalSizeUnit = new JLabel(filler, SwingConstants.LEFT);
      infoPanel.add(totalSizeUnit);


      JLabel elapsed = new JLabel("Elapsed", SwingConstants.LEFT);
      elapsed.setFont(elapsed.getFont().deriveFont(Font.PLAIN));

      infoPanel.add(elapsed);
      infoPanel.add(new JPanel());

      JLabel remaining = new JLabel("Left", SwingConstants.LEFT);
      remaining.setFont(remaining.getFont().deriveFont(Font.PLAIN));

      infoPanel.add(remaining);
      infoPanel.add(new JPanel());

      elapsedTime = new JLabel(filler, SwingConstants.RIGHT);
      elapsedTime.setMinimumSize(s);
      infoPanel.add(elapsedTime);
      elapsedTimeUnit = new JLabel(filler, SwingConstants.LEFT);
      infoPanel.add(elapsedTimeUnit);

      remainingTime = new JLabel("", SwingConstants.RIGHT);
      remainingTime.setMinimumSize(s);
      infoPanel.add(remainingTime);
      remainingTimeUnit = new JLabel(filler, SwingConstants.LEFT);
      infoPanel.add(remainingTimeUnit);

      JLabel speed = new JLabel("Speed", SwingConstants.LEFT);
      speed.setFont(speed.getFont().deriveFont(Font.PLAIN));

      infoPanel.add(speed);
      infoPanel.add(new JPanel());
      infoPanel.add(new JPanel());
      infoPanel.add(new JPanel());

      currentSpeed = new JLabel(filler, SwingConstants.RIGHT);
      infoPanel.add(currentSpeed);
      currentSpeedUnit = new JLabel(filler);
      infoPanel.add(currentSpeedUnit);

      infoPanel.add(new JPanel());
      infoPanel.add(new JPanel());

      // Grey total titles start empty; start() fills them once a second file begins, so a
      // single-file copy shows a blank totals block.
      sumSizeTitle = new JLabel("", SwingConstants.LEFT);
      sumSizeTitle.setFont(speed.getFont().deriveFont(Font.PLAIN));
      sumSizeTitle.setForeground(Color.gray);
      infoPanel.add(sumSizeTitle);
      infoPanel.add(new JPanel());

      elapsedTitle = new JLabel("", SwingConstants.LEFT);
      elapsedTitle.setFont(speed.getFont().deriveFont(Font.PLAIN));
      elapsedTitle.setForeground(Color.gray);
      infoPanel.add(elapsedTitle);
      infoPanel.add(new JPanel());

      sumSize = new JLabel(filler, SwingConstants.RIGHT);
      sumSize.setForeground(Color.gray);
      infoPanel.add(sumSize);
      sumSizeUnit = new JLabel(filler, SwingConstants.LEFT);
      sumSizeUnit.setForeground(Color.gray);
      infoPanel.add(sumSizeUnit);

      elapsedTimeTotal = new JLabel(filler, SwingConstants.RIGHT);
      elapsedTimeTotal.setForeground(Color.gray);
      infoPanel.add(elapsedTimeTotal);
      elapsedUnit = new JLabel(filler, SwingConstants.LEFT);
      elapsedUnit.setForeground(Color.gray);
      infoPanel.add(elapsedUnit);

      averageSpeedTitle = new JLabel("", SwingConstants.LEFT);
      averageSpeedTitle.setFont(speed.getFont().deriveFont(Font.PLAIN));
      averageSpeedTitle.setForeground(Color.gray);
      infoPanel.add(averageSpeedTitle);
      infoPanel.add(new JPanel());

      totalFilesLabel = new JLabel("", SwingConstants.LEFT);
      totalFilesLabel.setFont(speed.getFont().deriveFont(Font.PLAIN));
      totalFilesLabel.setForeground(Color.gray);
      infoPanel.add(totalFilesLabel);
      infoPanel.add(new JPanel());

      averageSpeed = new JLabel(filler, SwingConstants.RIGHT);
      averageSpeed.setForeground(Color.gray);
      infoPanel.add(averageSpeed);
      averageSpeedUnit = new JLabel(filler);
      averageSpeedUnit.setForeground(Color.gray);
      infoPanel.add(averageSpeedUnit);


      fileCountLabel = new JLabel(filler, SwingConstants.RIGHT);
      fileCountLabel.setForeground(Color.gray);
      infoPanel.add(fileCountLabel);

      infoPanel.add(new JPanel());



      infoPanel.setMinimumSize(new Dimension(700, 500));
      JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      centerPanel.add(infoPanel);
      getContentPane().add(centerPanel, BorderLayout.CENTER);

      // Display refreshing runs on its own minimum-priority thread rather than on the transfer
      // thread.
      dataFreshener = new ProgressRefresher(this, 100);
      Thread t = new Thread(dataFreshener);
      t.setName("$CopyDataFresher");
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }

    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(cancelButton);
    // Cancel first flags and aborts the operation, then closes, so the transfer side can see
    // cancelled before the threads stop.
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cancel();
        close();
      }
    });
    // Closing the window hides the dialog and stops its threads but, unlike Cancel, neither sets
    // cancelled nor aborts the connection.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent we)
      {
        close();
      }
    });

    pack();

    // Centres over the parent; Math.abs keeps the offset positive, so a 1000-wide dialog over an
    // 800-wide parent is shifted 100 right instead of 100 left. getLocationOnScreen needs the
    // parent to be showing.
    Point location = parent.getLocationOnScreen();
    Dimension parentSize = parent.getSize();
    Dimension mySize = getSize();
    location.translate(Math.abs((parentSize.width - mySize.width) / 2),
                       Math.abs((parentSize.height - mySize.height) / 2));
    setLocation(location);
    setResizable(false);
  }

  /**
   * Sets the control connection that cancel() aborts
   */
  public synchronized void setControl(CancelHandler control){
    this.control = control;
  }

  /**
   * Specifies whether the operation has been canceled
   */
  public boolean isCancelled(){
    return this.cancelled;
  }

  /**
   * Also reports the cancelled flag
   */
  public boolean hasMore(){
    return this.cancelled;
  }

  /**
   * Set the current source
   */
  public void setCurrentSource(FileEntry rf){
    sourceFile = rf;
    filesCount ++;
    fileStartTime = System.currentTimeMillis();
    lastUpdateTime = fileStartTime;

      SwingUtilities.invokeLater(updateSourceLabels);
  }

  /**
   * Setting both values makes per-file speed and remaining time count only bytes moved after this
   * point; when resuming at 4000 bytes, the speed starts from zero rather than 4000.
   * bytesSinceStart is unchanged.
   */
  public void setBytesDone(long bytes){
    bytesAtStart = bytes;
    bytesDone = bytes;
  }

  /**
   * Starts a file transfer
   */
  public void start(FileEntry written, FileEntry read)
  {
    targetFile = written;
    sourceFile = read;

    // Non-copy dialogs have no progress widgets, so nothing more can be updated.
    if (operationType != 1)
      return;
    fileStartTime = System.currentTimeMillis();
    lastUpdateTime = fileStartTime;
    bytesAtStart = 0;
    bytesDone = bytesAtStart;

    totalBytes = sourceFile.length();

    maxPercent = 100;

    // Directories are not counted as files.
    if (read.isFile())
      filesCount++;

    // Once shown, the total titles stay for the rest of the dialog's life.
    if (filesCount > 1)
    {
      elapsedTitle.setText("\u03a3 Time");
      averageSpeedTitle.setText("\u03a3 Speed");
      sumSizeTitle.setText("\u03a3 Size");
      totalFilesLabel.setText("\u03a3 Files");
    }

    // scale down so the progress bar values fit into an int
    if ((totalBytes) > Integer.MAX_VALUE)
    {
      // Example: a 5,000,000,000-byte file gives a bar maximum of 5,000,000, and 1,000,000 bytes
      // done sets the value to 1,000.
      byteScale = 1000;
    }
    else
      byteScale = 1;

    FtpClient.mainFrame.getProgressBar().setMaximum((int) (totalBytes / byteScale));
    FtpClient.mainFrame.getProgressBar().setValue((int) (bytesDone / byteScale));

    FtpClient.mainFrame.getProgressBar().setString(sourceFile.toString());
    FtpClient.mainFrame.getProgressBar().setStringPainted(true);
    FtpClient.mainFrame.setProgressVisible(true);

    // The formatted text is split at spaces: the first token goes to the value label and the
    // second, if any, to the unit label; a missing token leaves that label unchanged.
    StringTokenizer st = new StringTokenizer(SizeFormatter.format((double) totalBytes,
        2, 2), " ");
    if (st.hasMoreTokens())
      totalSize.setText(st.nextToken());
    if (st.hasMoreTokens())
      totalSizeUnit.setText(" " + st.nextToken());

    SwingUtilities.invokeLater(updateAllLabels);

  }


  public void updateAnimation(int mode){
      copyAnimator.update(mode);
  }
  /*
   * Counts transferred bytes
   */
  public void addProgress(int numBytes) {
    bytesDone += numBytes;
    bytesSinceStart += numBytes;
    lastUpdateTime = System.currentTimeMillis();
  }

  public boolean isRunning(){
    return true;
  }

  /*
   * Refreshes the animation and the progress labels
   */
  public void refreshDisplay()
  {
    currentTime = System.currentTimeMillis();
    if (bytesDone == lastBytesDone)
      copyAnimator.idle();
    else
      copyAnimator.spin();

    // currentSpeed is built only for copy dialogs, so this tells whether the figure labels exist.
    if (currentSpeed != null)
    {
      FtpClient.mainFrame.getProgressBar().setValue((int) (bytesDone / byteScale));

      StringTokenizer st = new StringTokenizer(SizeFormatter.format((double) bytesDone,
          2, 2), " ");
      if (st.hasMoreTokens())
        completedSize.setText(st.nextToken());
      if (st.hasMoreTokens())
        completedSizeUnit.setText(" " + st.nextToken());
      // Skips the elapsed text until at least one millisecond has passed on this file.
      if ((currentTime - fileStartTime) > 0)
      {
        st = new StringTokenizer(SizeFormatter.format((currentTime - fileStartTime),
           1, 1), " ");
        if (st.hasMoreTokens())
          elapsedTime.setText(st.nextToken());
        if (st.hasMoreTokens())
          elapsedTimeUnit.setText(" " + st.nextToken());
      }
      // Skips speed and remaining time until bytes have moved on this file, because remaining time
      // divides by that amount.
      if ((bytesDone - bytesAtStart) > 0)
      {
        // Given bytes and milliseconds, the formatter produces the speed text.
        st = new StringTokenizer(SizeFormatter.format(bytesDone - bytesAtStart,
           (currentTime - fileStartTime), 1,
           1), " ");
        if (st.hasMoreTokens())
          currentSpeed.setText(st.nextToken());
        if (st.hasMoreTokens())
          currentSpeedUnit.setText(" " + st.nextToken());

        // Remaining = elapsed × bytes left / bytes moved; 10,000 ms, total 10,000,000, done
        // 2,000,000 from 0 gives 10,000 × 8,000,000 / 2,000,000 = 40,000 ms. The long
        // multiplication comes before the division.
        st = new StringTokenizer(SizeFormatter.format((currentTime - fileStartTime)
           * (totalBytes - bytesDone) / (bytesDone - bytesAtStart),
           1, 1), " ");
        if (st.hasMoreTokens())
          remainingTime.setText(st.nextToken());
        if (st.hasMoreTokens())
          remainingTimeUnit.setText(" " + st.nextToken());
      }

      // All-file figures are computed only from the second file on, when their titles are visible.
      if (filesCount > 1)
      {
        st = new StringTokenizer(SizeFormatter.format(bytesSinceStart,
              (currentTime - startTime), 1,
              1), " ");
        if (st.hasMoreTokens())
          averageSpeed.setText(st.nextToken());
        if (st.hasMoreTokens())
          averageSpeedUnit.setText(" " + st.nextToken());


        st = new StringTokenizer(SizeFormatter.format((double) bytesSinceStart,
          2, 2), " ");
        if (st.hasMoreTokens())
          sumSize.setText(st.nextToken());
        if (st.hasMoreTokens())
          sumSizeUnit.setText(" " + st.nextToken());

        st = new StringTokenizer(SizeFormatter.format((currentTime - startTime),
          1, 1), " ");
        if (st.hasMoreTokens())
          elapsedTimeTotal.setText(st.nextToken());
        if (st.hasMoreTokens())
          elapsedUnit.setText(" " + st.nextToken());

        fileCountLabel.setText(""+filesCount);
      }
    }
    // Kept for the next call's spin-or-idle check.
    lastBytesDone = bytesDone;
  }

  /**
   * Milliseconds from the current file's start to the last addProgress; 0 right after start or
   * setCurrentSource.
   */
  public long getLastUpdateDelay()
  {
    return this.lastUpdateTime - fileStartTime;
  }

  /**
   * Marks the operation cancelled and aborts the transfer
   */
  public void cancel()
  {
    this.cancelled = true;
    if (control!=null)
      control.abort();
  }

  /**
   * Walks up the container chain to the enclosing Frame, then builds and shows the dialog; returns
   * null when ip has no Frame ancestor.
   */
  public static CopyProgressDialog create(ItemPanel ip, int opType)
  {
    Container parent = ip.getParent();
    while (parent != null && !(parent instanceof java.awt.Frame))
      parent = parent.getParent();
    if (parent != null)
    {
      CopyProgressDialog cpd = new CopyProgressDialog((java.awt.Frame) parent, opType);
      cpd.pack();
      cpd.setVisible(true);
      return cpd;
    }
    return null;
  }

  /**
   * Hides and disposes the dialog, hides the main frame's progress bar and stops whichever
   * background threads were created.
   */
  public void close(){
    setVisible(false);
    dispose();
    
    FtpClient.mainFrame.setProgressVisible(false);
    if (dataFreshener!=null)
      dataFreshener.stop();
    if (copyAnimator!=null)
      copyAnimator.stop();

  }

  /*
   * Time from the dialog's creation up to the last display refresh
   */
  public long getDurationMillis() {
    return this.currentTime - startTime;
  }

  /**
   * Gets number of bytes transferred so far
   */
  public double getBytesTransferred()
  {
    return bytesSinceStart;
  }
}
