/*
 * Describes table rows, each with a type, a size and a width, reading them from encoded text with
 * CENTER as the default type. parseRows splits a list of encoded rows and builds one spec for
 * each.
 */
package app.data;

import java.util.StringTokenizer;

public final class RowSpec extends ColumnBase {
    public static final ColumnType FILL = ROW_FILL;
    public static final ColumnType CENTER = ROW_CENTER;
    public static final ColumnType BOTTOM = ROW_BOTTOM;
    public static final ColumnType TOP = ROW_TOP;
    public static final ColumnType DEFAULT_SPEC = CENTER;

    public RowSpec(ColumnType type, LayoutMeasurer lp, double width) {
        super(type, lp, width);
    }

    public RowSpec(LayoutMeasurer size) {
        super(DEFAULT_SPEC, size, 0.0);
    }

    /**
     * The text is decoded by ColumnBase, with CENTER as the default type.
     */
    public RowSpec(String encodedString) {
        super(DEFAULT_SPEC, encodedString);
    }

    public final boolean isFixedSize() {
        // Returns false for every row spec.
        return false;
    }

    public static RowSpec[] parseRows(String encodedRows) {
        if (encodedRows == null) {
            throw new NullPointerException("The row description must not be null.");
        }
        // Commas and spaces both separate tokens, so "p, p" gives two specs and an empty string
        // gives an empty array.
        StringTokenizer st = new StringTokenizer(encodedRows, ", ");
        int count = st.countTokens();
        RowSpec[] rowSpecs = new RowSpec[count];
        for (int i = 0; i < count; i++) {
            rowSpecs[i] = new RowSpec(st.nextToken());
        }
        return rowSpecs;
    }
}
