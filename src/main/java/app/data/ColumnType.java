package app.data;

/**
 * An alignment: how a component sits in its column or row. It lies at the start (left, top),
 * the centre or the end (right, bottom) with its preferred size, or it fills the cell.
 */
public final class ColumnType {
    private final String name;
    /** 0 at the start, 0.5 centred, 1 at the end; negative fills. */
    private final double position;

    ColumnType(String name, double position) {
        this.name = name;
        this.position = position;
    }

    /** Whether an encoded spec names this alignment, in full or by its first letter. */
    boolean matches(String token) {
        return token.equals(name) || token.equals(name.substring(0, 1));
    }

    /** The offset in the cell and the extent of a component of the given preferred size. */
    int[] fit(int cell, int preferred) {
        int extent = position < 0 ? cell : Math.min(preferred, cell);
        return new int[] {(int) ((cell - extent) * position), extent};
    }

    public String toString() {
        return name;
    }
}
