/*
 * Shows a PropertyTable as a two-column Swing table, fetching the row array through
 * PropertyTable.getRows again for each row count and cell request.
 */
package app.data;

import javax.swing.table.AbstractTableModel;

public final class SystemPropertyTableModel extends AbstractTableModel
{
    public String[] columnNames =
    {
        "System property", "Value"
    };
    private final PropertyTable source;

    public SystemPropertyTableModel(PropertyTable table)
    {
        super();
        this.source = table;
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public int getRowCount()
    {
        return PropertyTable.getRows(source).length;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        // An index past the row or column bounds shows the text [bound]; any other failure is
        // printed and shown as an empty cell.
        try
        {
            return PropertyTable.getRows(source)[ row][ col];
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return "[bound]";
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return "";
        }
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[ column];
    }
}
