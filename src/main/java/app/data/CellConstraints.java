package app.data;

/**
 * Where a component lies in a FormLayout: its first column and row (counted from 1), how many
 * columns and rows it spans, and how it sits in that area. DEFAULT takes the alignment of the
 * (first) column or row.
 */
public final class CellConstraints {
    public static final ColumnType DEFAULT = new ColumnType("default", 0);
    public static final ColumnType FILL = ColumnBase.COLUMN_FILL;
    public static final ColumnType LEFT = ColumnBase.COLUMN_LEFT;
    public static final ColumnType CENTER = ColumnBase.COLUMN_CENTER;
    public static final ColumnType RIGHT = ColumnBase.COLUMN_RIGHT;
    public static final ColumnType TOP = ColumnBase.ROW_TOP;
    public static final ColumnType BOTTOM = ColumnBase.ROW_BOTTOM;

    final int gridX;
    final int gridY;
    final int gridWidth;
    final int gridHeight;
    final ColumnType hAlign;
    final ColumnType vAlign;

    public CellConstraints() {
        this(1, 1, 1, 1, DEFAULT, DEFAULT);
    }

    private CellConstraints(int gridX, int gridY, int gridWidth, int gridHeight,
            ColumnType hAlign, ColumnType vAlign) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
    }

    /** The cell at column col and row row. */
    public CellConstraints xy(int col, int row) {
        return xywh(col, row, 1, 1);
    }

    public CellConstraints xywh(int col, int row, int colSpan, int rowSpan) {
        return xywh(col, row, colSpan, rowSpan, DEFAULT, DEFAULT);
    }

    public CellConstraints xywh(int col, int row, int colSpan, int rowSpan,
            ColumnType colAlign, ColumnType rowAlign) {
        return new CellConstraints(col, row, colSpan, rowSpan, colAlign, rowAlign);
    }
}
