package app.data;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The table of a file list: name, size, date and permissions of each entry. Enter and Tab are
 * left to the list's own key handling; typed letters select the next entry starting with them.
 */
public class FilterableTable extends JTable {

    private static final String[] COLUMNS = {"Name", "Size", "Modified", "Permissions"};

    private FileEntry[] items = new FileEntry[0];
    private final ItemPanel owner;
    private final AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() {
            return items.length;
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public Object getValueAt(int row, int column) {
            FileEntry e = items[row];
            switch (column) {
                case 0: return e.isUpDir() ? ".." : e.getName();
                case 1:
                    // Painting asks the server nothing: a remote size the listing did not give shows empty.
                    long size = e instanceof RemoteFile ? ((RemoteFile) e).getListedSize() : e.length();
                    return e.isFile() && size >= 0 ? String.valueOf(size) : "";
                case 2: return e.getModifiedText();
                default: return e.getPermissionText();
            }
        }
    };

    public FilterableTable(ItemPanel owner) {
        this.owner = owner;
        setModel(model);
        setShowGrid(false);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getColumnModel().getColumn(0).setPreferredWidth(220);
        getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                    boolean focus, int row, int column) {
                // setBackground below also sets the unselected rows' colour: clear it for each row
                setBackground(null);
                super.getTableCellRendererComponent(table, value, selected, focus, row, column);
                Icon icon = UIManager.getIcon(items[row].isFile() ? "FileView.fileIcon" : "FileView.directoryIcon");
                setIcon(icon);
                if (selected && !FilterableTable.this.owner.usesSystemColors()) setBackground(FilterableTable.this.owner.grayColor);
                return this;
            }
        });
        // Enter opens and Tab crosses to the other list (ItemPanel); the table's own moves are off.
        String[] keys = {"selectNextRowCell", "selectNextColumnCell"};
        for (int i = 0; i < keys.length; i++)
            getActionMap().put(keys[i], new DelegatingAction(this, this, getActionMap().get(keys[i])));
        addKeyListener(new TableTypeaheadListener(this));
        setDragEnabled(true);
        setTransferHandler(new DragTracker());
        // drops go to the enclosing ItemPanel
        setDropTarget(null);
    }

    public static FileEntry[] getItems(FilterableTable table) {
        return table.items;
    }

    /** Selects the entry's row. */
    public void selectItem(FileEntry entry) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == entry) {
                setRowSelectionInterval(i, i);
                return;
            }
        }
    }

    /** Scrolls the row into view. */
    public void selectRow(int row) {
        scrollRectToVisible(getCellRect(row, 0, true));
    }

    public FileEntry getSelectedFile() {
        int row = getSelectedRow();
        return row >= 0 && row < items.length ? items[row] : null;
    }

    public FileEntry[] getSelectedFiles() {
        int[] rows = getSelectedRows();
        FileEntry[] selected = new FileEntry[rows.length];
        for (int i = 0; i < rows.length; i++) selected[i] = items[rows[i]];
        return selected;
    }

    /** Shows the entries; null empties the list. */
    public void setFiles(FileEntry[] files) {
        items = files != null ? files : new FileEntry[0];
        model.fireTableDataChanged();
    }

    public FileEntry[] getFiles() {
        return items;
    }

    /** Adds entries at the end, or in list order when sort is set. */
    public void addFiles(FileEntry[] files, boolean sort) {
        FileEntry[] all = new FileEntry[items.length + files.length];
        System.arraycopy(items, 0, all, 0, items.length);
        System.arraycopy(files, 0, all, items.length, files.length);
        setFiles(sort ? ArrayUtils.sort(all, ArrayUtils.FOLDERS_FIRST | ArrayUtils.BY_NAME) : all);
    }

    public void refresh() {
        model.fireTableDataChanged();
    }
}
