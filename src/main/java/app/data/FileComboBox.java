/*
 * Combo box listing cached root entries plus the current directory and its ancestors, sorted, each
 * drawn by FileCellRenderer with an indented drive or folder icon. setDirectory rebuilds the items
 * array and fires a change on the private ItemsModel. That model reads items and selectedFile
 * directly, with no copy of its own. Picking an entry stores it in selectedFile and reports it to
 * the single registered ActionListener. The static accessors let the renderer and model reach
 * private state.
 */
package app.data;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

public class FileComboBox extends JComboBox {

  public FileEntry selectedFile;
  private ActionListener listener;
  private FileEntry directory;
  private Icon directoryIcon;
  private Icon driveIcon;
  private Vector knownFiles;
  private FileEntry[] items;
  private ItemPanel settings;

  public FileComboBox(final ItemPanel settings) {
    selectedFile = null;
    listener = null;
    directory = null;
    directoryIcon = null;
    driveIcon = null;
    knownFiles = null;
    items = new FileEntry[0];
    this.settings = settings;

    setModel(new ItemsModel());
    setRenderer(new FileCellRenderer(this));
    setUI(new ArrowComboBoxUI(new ComboStyle()));

    // The preferred height is read after the UI is installed and reduced by five pixels.
    final Dimension pref = getPreferredSize();
    pref.setSize(pref.getWidth(), pref.getHeight() - 5);
    setPreferredSize(pref);
  }

  /**
   * Asks the platform file system view for a display name and removes a drive suffix from it. For
   * example, with path C:\ and name "Local Disk (C:)", s is " (C:)", found at 10, so the result is
   * "Local Disk" plus any text after the five suffix characters. A null or blank name gives null.
   * A name that starts with the suffix is kept, since pos must exceed 0.
   */
  public static String displayName(final String path) {
    final String name = FileSystemView.getFileSystemView().getSystemDisplayName(
        new File(path));

    if (name == null)
      return null;

    final String trimmed = name.trim();

    if (trimmed == null || trimmed.length() < 1)
      return null;

    if (path.length() > 2) {
      final String s = new StringBuffer(" (").append(path.substring(0, 2))
          .append(")").toString();
      final int pos = trimmed.lastIndexOf(s);
      if (pos > 0)
        return new StringBuffer(trimmed.substring(0, pos)).append(
            (pos + 5 < trimmed.length()) ? trimmed.substring(pos + 5) : "").toString();
    }

    return trimmed;
  }

  /**
   * Passing null empties the list and disables the control. Otherwise the root-entry cache is
   * merged and pruned before the item list is rebuilt.
   */
  public void setDirectory(final FileEntry file) {
    directory = file;
    selectedFile = directory;

    if (directory != null) {
      if (knownFiles == null)
        knownFiles = new Vector();

      //Merge contents with current cached entries
      final FileEntry[] current = directory.getRootEntries();
      // Root entries not yet cached are appended; a LocalFile also gets its display name stored as
      // extra info.
      for (int i = 0; i < current.length; ++i)
        if (!knownFiles.contains(current[i])) {
          // Add some cosmetics to a preloaded FileEntry
          if (current[i] instanceof LocalFile)
            ((LocalFile) current[i]).setExtraInfo(displayName(current[i].getAbsolutePath()));

          knownFiles.addElement(current[i]);
        }

      // Rescan and adjust
      for (int i = knownFiles.size() - 1; i >= 0; --i) {
        final FileEntry entry = (FileEntry) knownFiles.elementAt(i);
        boolean found = false;

        for (int j = 0; j < current.length; ++j) {
          if (current[j].equals(entry)) {
            found = true;
            break;
          }
        }

        if (!found)
          knownFiles.removeElementAt(i);
        else if (entry.equals(file)) {
          if (entry instanceof LocalFile)
            ((LocalFile) entry).setExtraInfo(displayName(entry.getAbsolutePath()));
          directory = entry;
          selectedFile = directory;
        }
      }

      // Include the current directory and its ancestors
      @SuppressWarnings("unchecked")
      final Vector combo_items = (Vector) knownFiles.clone();

      // With depth 3 the loop adds getAncestor(1) and getAncestor(2), then the file itself; depth
      // 0 adds neither.
      int count = file.getDepth();
      for (int i = 1; i < count; ++i)
        combo_items.addElement(file.getAncestor(i));
      if (count >= 1)
        combo_items.addElement(file);

      items = new FileEntry[combo_items.size()];
      combo_items.copyInto(items);
      items = ArrayUtils.sort(items, 5);
    } else {
      items = new FileEntry[0];
    }

    // The model reads items on demand, so a change event is enough to refresh it; an empty list
    // disables the control.
    final ItemsModel model = (ItemsModel) getModel();
    model.fireItemsChanged();
    setEnabled(items.length > 0);
  }

  public FileEntry getDirectory() {
    return directory;
  }

  public void setListener(final ActionListener list) {
    listener = list;
  }

  public FileEntry getSelectedFile() {
    return selectedFile;
  }

  /**
   * A null from UIManager leaves the field null, and it is fetched again on the next call.
   */
  private void loadIcons() {
    if (driveIcon == null)
      driveIcon = UIManager.getIcon("FileView.hardDriveIcon");
    if (directoryIcon == null)
      directoryIcon = UIManager.getIcon("FileView.directoryIcon");
  }

  public static FileEntry[] itemsOf(final FileComboBox fcb) {
    return fcb.items;
  }

  public static ActionListener listenerOf(final FileComboBox fcb) {
    return fcb.listener;
  }

  public static void loadIconsOf(final FileComboBox fcb) {
    fcb.loadIcons();
  }

  public static Icon directoryIconOf(final FileComboBox fcb) {
    return fcb.directoryIcon;
  }

  public static Icon driveIconOf(final FileComboBox fcb) {
    return fcb.driveIcon;
  }

  public static ItemPanel settingsOf(final FileComboBox fcb) {
    return fcb.settings;
  }

  private class ItemsModel extends AbstractListModel implements ComboBoxModel {

    @Override
    public Object getElementAt(final int index) {
      return itemsOf(FileComboBox.this)[index];
    }

    @Override
    public void setSelectedItem(final Object selection) {
      // A null selection is ignored and keeps the previous file selected.
      if (selection == null)
        return;

      selectedFile = (FileEntry) selection;

      // Notify the listener of the new selection
      if (listenerOf(FileComboBox.this) != null)
        listenerOf(FileComboBox.this).actionPerformed(
            new ActionEvent(this, ActionEvent.ACTION_FIRST, selectedFile.toString()));

      // Indices -1, -1 mark a selection change rather than a change to the items.
      fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
      return selectedFile;
    }

    @Override
    public int getSize() {
      return itemsOf(FileComboBox.this).length;
    }

    public void fireItemsChanged() {
      // With no items the range is 0 to -1.
      fireContentsChanged(this, 0, itemsOf(FileComboBox.this).length - 1);
    }
  }
}
