/*
 * Shows a two-column key/value table whose rows come from an AboutDialog or, when the dialog has
 * none, from a snapshot of the system properties. Rows are sorted by key, ignoring case, before
 * the model is installed, and getRows exposes the sorted array.
 */
package app.data;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class PropertyTable extends JTable {
    private String[][] rows;
    /**
     * Created during field initialisation, before the constructor fills rows. It is attached with
     * setModel only after sorting.
     */
    private final AbstractTableModel model = new SystemPropertyTableModel(this);
    private final AboutDialog dialog;

    public PropertyTable(AboutDialog d) {
        super();
        this.dialog = d;
        if (AboutDialog.getRows(dialog) != null) {
            this.rows = AboutDialog.getRows(dialog);
        } else {

            // Each property becomes a {key, value} pair. Later changes to the system properties do
            // not show in the table.
            Properties props = System.getProperties();
            rows = new String[props.size()][];
            int i = 0;
            Enumeration<?> keys = props.propertyNames();

            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                rows[i] = new String[2];
                rows[i][0] = key;
                rows[i][1] = props.getProperty(key);
                i++;
            }
        }

        // Sorts in place by the first column, ignoring case, so "java.home" comes before
        // "Line.separator". When the rows came from the dialog, the dialog's own array is
        // reordered.
        Arrays.sort(rows, new Comparator() {

            public int compare(Object row1, Object row2) {
                String s1 = ((String[]) row1)[0];
                String s2 = ((String[]) row2)[0];
                return s1.compareToIgnoreCase(s2);
            }
        });
        this.setModel(model);
        this.setIntercellSpacing(new Dimension(0, 0));
        this.setShowGrid(true);
        // Column widths can only be set after setModel has created the two columns.
        this.getColumnModel().getColumn(0).setPreferredWidth(150);
        this.getColumnModel().getColumn(1).setPreferredWidth(380);
    }

    public static String[][] getRows(PropertyTable table) {
        return table.rows;
    }

}
