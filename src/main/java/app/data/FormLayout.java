package app.data;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays components out in a grid of columns and rows given by specs. Each column (row) is as
 * wide (high) as its spec measures from the components that lie in it alone; a component that
 * spans several of them widens the growing ones among them by their weights when it needs more
 * room. The container's free space goes to the columns (rows) by their resize weights. Default
 * sizes are the preferred ones while those fit, else the minimum ones. A component sits in its
 * area as its CellConstraints say, or as its column and row do.
 */
public class FormLayout implements LayoutManager2 {
    private static final LayoutHint MIN_WIDTH = new LayoutHint() {
        public int measure(Component c) { return c.getMinimumSize().width; }
    };
    private static final LayoutHint PREF_WIDTH = new LayoutHint() {
        public int measure(Component c) { return c.getPreferredSize().width; }
    };
    private static final LayoutHint MIN_HEIGHT = new LayoutHint() {
        public int measure(Component c) { return c.getMinimumSize().height; }
    };
    private static final LayoutHint PREF_HEIGHT = new LayoutHint() {
        public int measure(Component c) { return c.getPreferredSize().height; }
    };

    private final ColumnSpec[] columns;
    private final RowSpec[] rows;
    private final Map constraints = new HashMap();

    /** Columns and rows as comma separated encoded specs, e.g. "pref, 4dlu, default:grow". */
    public FormLayout(String encodedColumns, String encodedRows) {
        this(ColumnSpec.parseColumns(encodedColumns), RowSpec.parseRows(encodedRows));
    }

    public FormLayout(ColumnSpec[] columns, RowSpec[] rows) {
        this.columns = columns.clone();
        this.rows = rows.clone();
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        if (!(constraint instanceof CellConstraints)) {
            throw new IllegalArgumentException("FormLayout takes CellConstraints, not " + constraint);
        }
        constraints.put(comp, constraint);
    }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int[] x = origins(parent, columns, true, insets.left,
                    parent.getWidth() - insets.left - insets.right);
            int[] y = origins(parent, rows, false, insets.top,
                    parent.getHeight() - insets.top - insets.bottom);
            for (Component c : laidOut(parent)) {
                CellConstraints cc = (CellConstraints) constraints.get(c);
                int col = cc.gridX - 1, row = cc.gridY - 1;
                Dimension pref = c.getPreferredSize();
                int[] across = alignment(cc.hAlign, columns[col])
                        .fit(x[col + cc.gridWidth] - x[col], pref.width);
                int[] down = alignment(cc.vAlign, rows[row])
                        .fit(y[row + cc.gridHeight] - y[row], pref.height);
                c.setBounds(x[col] + across[0], y[row] + down[0], across[1], down[1]);
            }
        }
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            return new Dimension(
                    sum(sizes(parent, columns, true, preferred)) + insets.left + insets.right,
                    sum(sizes(parent, rows, false, preferred)) + insets.top + insets.bottom);
        }
    }

    private static ColumnType alignment(ColumnType given, ColumnBase spec) {
        return given == CellConstraints.DEFAULT ? spec.alignment : given;
    }

    /** The visible components that this layout places. */
    private Component[] laidOut(Container parent) {
        List shown = new ArrayList();
        for (Component c : parent.getComponents()) {
            if (c.isVisible() && constraints.containsKey(c)) {
                shown.add(c);
            }
        }
        return (Component[]) shown.toArray(new Component[shown.size()]);
    }

    /**
     * The start of each column (row) and the end of the last, from the given start on, when
     * the available space is shared out.
     */
    private int[] origins(Container parent, ColumnBase[] specs, boolean across, int start,
            int available) {
        int[] sizes = sizes(parent, specs, across, true);
        if (sum(sizes) > available) {
            sizes = sizes(parent, specs, across, false);
        }
        int free = available - sum(sizes);
        if (free > 0) {
            grow(sizes, specs, 0, specs.length, free);
        }
        int[] origins = new int[specs.length + 1];
        origins[0] = start;
        for (int i = 0; i < specs.length; i++) {
            origins[i + 1] = origins[i] + sizes[i];
        }
        return origins;
    }

    /**
     * The sizes of the columns (rows), with the default size taken as the preferred or as the
     * minimum one.
     */
    private int[] sizes(Container parent, ColumnBase[] specs, boolean across, boolean preferred) {
        LayoutHint min = across ? MIN_WIDTH : MIN_HEIGHT;
        LayoutHint pref = across ? PREF_WIDTH : PREF_HEIGHT;
        LayoutHint dflt = preferred ? pref : min;
        Component[] shown = laidOut(parent);
        int[] sizes = new int[specs.length];
        for (int i = 0; i < specs.length; i++) {
            List alone = new ArrayList();
            for (Component c : shown) {
                if (first(c, across) == i && span(c, across) == 1) {
                    alone.add(c);
                }
            }
            sizes[i] = specs[i].size.measure(parent, alone, min, pref, dflt);
        }
        for (Component c : shown) {
            int from = first(c, across), to = from + span(c, across);
            if (to - from > 1) {
                int missing = dflt.measure(c) - sum(Arrays.copyOfRange(sizes, from, to));
                grow(sizes, specs, from, to, Math.max(missing, 0));
            }
        }
        return sizes;
    }

    private int first(Component c, boolean across) {
        CellConstraints cc = (CellConstraints) constraints.get(c);
        return (across ? cc.gridX : cc.gridY) - 1;
    }

    private int span(Component c, boolean across) {
        CellConstraints cc = (CellConstraints) constraints.get(c);
        return across ? cc.gridWidth : cc.gridHeight;
    }

    /** Adds extra pixels to the sizes from..to-1 by their resize weights, none where none grows. */
    private static void grow(int[] sizes, ColumnBase[] specs, int from, int to, int extra) {
        double total = 0;
        for (int i = from; i < to; i++) {
            total += specs[i].resizeWeight;
        }
        double weightSoFar = 0;
        int given = 0;
        for (int i = from; i < to && total > 0; i++) {
            weightSoFar += specs[i].resizeWeight;
            int upTo = (int) Math.round(extra * weightSoFar / total);
            sizes[i] += upTo - given;
            given = upTo;
        }
    }

    private static int sum(int[] sizes) {
        int sum = 0;
        for (int size : sizes) {
            sum += size;
        }
        return sum;
    }
}
