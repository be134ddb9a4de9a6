package app.data;

/**
 * The column and row specs that the forms share: content columns and rows of default size,
 * gaps in dialog units, button columns and a glue column.
 */
public final class PaintConstants {
    private PaintConstants() {
    }

    /** Glue: no width of its own, it takes the free space. */
    public static final ColumnSpec unitScale = new ColumnSpec("0px:grow");
    public static final ColumnSpec CONTENT_COLUMN = new ColumnSpec("default");
    /** The gap between related columns. */
    public static final ColumnSpec GAP_COLUMN = new ColumnSpec("4dlu");
    /** A button, at least 50 dialog units wide. */
    public static final ColumnSpec BUTTON_COLUMN = new ColumnSpec("max(pref;50dlu)");
    /** The gap between two buttons. */
    public static final ColumnSpec BUTTON_GAP_COLUMN = new ColumnSpec("6dlu");
    public static final RowSpec CONTENT_ROW = new RowSpec("default");
    /** The gap between related rows. */
    public static final RowSpec GAP_ROW = new RowSpec("3dlu");
    /** The gap between two sections of a form. */
    public static final RowSpec SECTION_GAP = new RowSpec("9dlu");
}
