/*
 * A Swing panel with a title and a folder selector above a scrollable file list that shows a
 * watermark of the title. Clicks, focus changes, Enter and folder choices are forwarded to the
 * ActionRunner controller built from the marker. Two panels are joined through linkController,
 * which lets Tab move focus to the other panel's list. The panel is also a drop target: it accepts
 * local drops from elsewhere and may start the shared FtpClient transfer. Panel state, list
 * contents and folder selection are reached only through the wrapper methods and the static
 * accessors.
 */
package app.data;

import ftp.FtpClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class ItemPanel extends JPanel implements DropTargetListener
{
    private FileComboBox folderCombo;
    private FilterableTable itemList;
    public final JScrollPane scrollPane;
    /**
     * Public so linkController can set this runner's peer from another panel's runner.
     */
    public ActionRunner controller;
    private JLabel titleLabel;
    private final Border focusBorder;
    public final Color grayColor;
    private final Border normalBorder;
    private boolean highlighted;
    /**
     * Built with this panel as both component and listener, which registers the panel for drops as
     * soon as it exists.
     */
    public DropTarget dropTarget;

    public ItemPanel(Marker marker, String title)
    {
        this.scrollPane = new JScrollPane();
        this.controller = null;
        this.focusBorder = BorderFactory.createLineBorder(Color.red, 2);
        this.grayColor = new Color(128, 128, 128);
        this.dropTarget = new DropTarget(this, this);
        this.controller = ActionRunner.create(marker);
        // Read before setBackground below, so the unhighlighted frame takes the background colour
        // in effect at this point.
        this.normalBorder = BorderFactory.createLineBorder(this.getBackground(), 2);
        this.highlighted = false;

        folderCombo = new FileComboBox(this);
        folderCombo.setEnabled(false);
        itemList = new FilterableTable(this);
        // Both start disabled; setEnabled later turns on the selector and title, while the list
        // needs setActive.
        itemList.setEnabled(false);

        WatermarkViewport watermarkViewport = new WatermarkViewport();
        // Drops the last character of the title, so "Files:" becomes " Files"; an empty title
        // makes substring throw.
        watermarkViewport.setText(" " + title.substring(0, title.length() - 1));
        watermarkViewport.setOpaqueView(itemList);

        JScrollPane listPane = new JScrollPane();
        listPane.setViewport(watermarkViewport);

        this.setBackground(new Color(240, 240, 240));

        JPanel lowerPanel = new JPanel(new BorderLayout());

        this.setLayout(new BorderLayout());

        this.add("North", lowerPanel);

        titleLabel = new JLabel(" " + title);
        lowerPanel.add("West", titleLabel);

        lowerPanel.add("Center", folderCombo);
        this.setBorder(normalBorder);
        this.add("Center", listPane);

        folderCombo.setListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                controller.handleAction();
            }
        });

        itemList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent event) {}
        });

        itemList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                // A double click opens the selection only while the panel is enabled; otherwise
                // the click falls through to activate when the list is enabled.
                if (event.getClickCount() > 1 && ItemPanel.this.isEnabled())
                {
                    controller.openSelection();
                    return;
                }

                if (getList(ItemPanel.this).isEnabled())
                    controller.activate();
            }
        });

        itemList.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent event)
            {
                if(ItemPanel.this.isEnabled())
                    controller.activate();
            }
        });

        folderCombo.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent event)
            {
                if(ItemPanel.this.isEnabled())
                    controller.activate();
            }
        });

        folderCombo.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                if(ItemPanel.this.isEnabled())
                    controller.activate();
            }
        });

        this.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                if(ItemPanel.this.isEnabled())
                    controller.activate();
            }
        });

        this.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent event)
            {
                // Focus on the panel itself only repaints; activation comes from its children's
                // listeners.
                repaint();
            }
        });

        watermarkViewport.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                if(getList(ItemPanel.this).isEnabled())
                    controller.activate();
            }
        });

        itemList.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent event)
            {
                // Checks the list's enabled state rather than the panel's, so Enter works only
                // while setActive(true) is in effect.
                if(event.getKeyCode() == KeyEvent.VK_ENTER && getList(ItemPanel.this).isEnabled())
                    controller.openSelection();
            }
        });

        // Tab focus handling is only installed where the Swing action map API exists
        try
        {
            ItemPanel.this.getClass().getMethod("getActionMap");
            itemList.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent event)
                {
                    if(event.getKeyCode() == KeyEvent.VK_TAB)
                    {
                        // Shift+Tab goes to this panel's folder selector, plain Tab to the peer
                        // panel's list; this needs linkController to have set controller.peer.
                        if(event.isShiftDown())
                            getFolderCombo(ItemPanel.this).requestFocus();
                        else
                            getList(controller.peer.panel).requestFocus();
                    }
                }
            });
        }
        catch(Exception e) {}
    }

    public void requestFocus()
    {
        itemList.requestFocus();
    }

    public boolean hasFocus()
    {
        // Counts focus on any child, so the panel reports focus while the user works in its list
        // or selector.
        return super.hasFocus() || itemList.hasFocus() || folderCombo.hasFocus() || titleLabel.hasFocus();
    }

    public void dragEnter(DropTargetDragEvent event)
    {
        // 3 is DnDConstants.ACTION_COPY_OR_MOVE.
        event.acceptDrag(3);
    }

    public void dragExit(DropTargetEvent event) {}

    public void dragOver(DropTargetDragEvent event) {}

    public void dropActionChanged(DropTargetDragEvent event) {}

    public synchronized void drop(DropTargetDropEvent event)
    {
        if(DragTracker.getSource() == itemList)
        {
            // Dropping onto the list the drag started from does nothing.
            event.rejectDrop();
            return;
        }

        if(event.isLocalTransfer())
        {
            event.acceptDrop(3);

            // The drop itself moves no data here; it starts the shared transfer only when the drop
            // option is selected and no transfer is running.
            if(FtpClient.dropOption.isSelected() && !FtpClient.transfer.isRunning())
                FtpClient.transfer.start();

            // Completion is reported as successful whether or not a transfer was started.
            event.getDropTargetContext().dropComplete(true);
        }
        else
            event.rejectDrop();
    }

    public void setHighlighted(boolean highlight)
    {
        highlighted = highlight;

        if(highlight)
            this.setBorder(focusBorder);
        else
            this.setBorder(normalBorder);
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    /**
     * Without textures the lists keep the look-and-feel's own selection colours.
     */
    public boolean usesSystemColors()
    {
        return !FtpClient.session.options().isTexture();
    }

    public void setEnabled(boolean enable)
    {
    	super.setEnabled(enable);
        // The list is left alone; its state is controlled separately through setActive.
        folderCombo.setEnabled(enable);
        titleLabel.setEnabled(enable);
    }

    public FileEntry getSelectedItem()
    {
        return itemList.getSelectedFile();
    }

    public void setItems(FileEntry[] items)
    {
        itemList.setFiles(items);
    }

    public FileEntry[] getItems()
    {
        return itemList.getFiles();
    }

    public void setActionItem(FileEntry item)
    {
        folderCombo.setDirectory(item);
    }

    public FileEntry getActionItem()
    {
        return folderCombo.getDirectory();
    }

    public void addItems(FileEntry[] files)
    {
        itemList.addFiles(files, true);
    }

    public FileEntry[] getSelectedItems()
    {
        return itemList.getSelectedFiles();
    }

    public void linkController(ItemPanel panel)
    {
        // Links one way only; each panel must be linked to the other for Tab to work in both
        // directions.
        controller.peer = panel.controller;
    }

    public FileEntry getSecondaryItem()
    {
        return folderCombo.getSelectedFile();
    }

    public void refresh()
    {
        itemList.refresh();
    }

    /**
     * An active list takes clicks, Enter and type-ahead; an inactive one shows nothing usable.
     */
    public void setActive(boolean active)
    {
        itemList.setEnabled(active);
    }

    /**
     * Lists the shown folder again.
     */
    public void reload()
    {
        controller.refreshView();
    }

    /**
     * Empties the list and stops taking drops, when the window closes.
     */
    public void dispose()
    {
        dropTarget.setActive(false);
        setItems(null);
    }

    public static FilterableTable getList(ItemPanel panel)
    {
        // Static accessors let the anonymous listeners and other panels reach the private list and
        // selector.
        return panel.itemList;
    }

    public static FileComboBox getFolderCombo(ItemPanel panel)
    {
        return panel.folderCombo;
    }
}
