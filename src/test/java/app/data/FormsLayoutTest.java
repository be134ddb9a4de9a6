/*
 * Checks the forms layout from column and row spec parsing to final component bounds. box makes
 * labels whose minimum and preferred sizes are set exactly, so every expected width and height
 * follows from the numbers given; measure evaluates a spec's size against such labels. The layout
 * tests add labels with CellConstraints, compare the panel's preferred or minimum size, then lay
 * it out at a set size and compare bounds.
 */
package app.data;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import org.junit.jupiter.api.Test;

/** The forms layout: spec parsing, sizes and free space of a laid-out form, cell constraints. */
class FormsLayoutTest {
    /**
     * Both hints read only the width, so measure gives column-style widths whether it is passed a
     * column or a row spec.
     */
    private static final LayoutHint MIN = c -> c.getMinimumSize().width;
    private static final LayoutHint PREF = c -> c.getPreferredSize().width;

    private static JLabel box(int minWidth, int prefWidth, int height) {
        JLabel label = new JLabel();
        label.setMinimumSize(new Dimension(minWidth, height));
        label.setPreferredSize(new Dimension(prefWidth, height));
        return label;
    }

    /** Measures a spec over components, with the default size taken as the preferred one. */
    private static int measure(ColumnBase spec, Component... components) {
        return spec.size.measure(new JPanel(), Arrays.asList(components), MIN, PREF, PREF);
    }

    @Test
    void parsesAlignmentsBoundedAndConstantSizesAndWeights() {
        // max(default;11px) never goes below 11: a preferred width of 5 gives 11, while preferred
        // widths 30 and 12 give their largest, 30.
        ColumnSpec bounded = new ColumnSpec("max(default;11px):grow(0.2)");
        assertSame(ColumnSpec.FILL, bounded.alignment);
        assertEquals(0.2, bounded.resizeWeight);
        assertEquals(11, measure(bounded, box(2, 5, 9)));
        assertEquals(30, measure(bounded, box(2, 30, 9), box(2, 12, 9)));

        RowSpec fill = new RowSpec("fill:pref:grow");
        assertSame(RowSpec.FILL, fill.alignment);
        assertSame(CoordinateSpace.PREFERRED, fill.size);
        assertEquals(1.0, fill.resizeWeight);

        // min(default;20px) caps the size: a preferred 35 is cut to 20, while 12 stays 12.
        RowSpec atMost = new RowSpec("min(default;20px)");
        assertSame(RowSpec.DEFAULT_SPEC, atMost.alignment);
        assertEquals(0.0, atMost.resizeWeight);
        assertEquals(20, measure(atMost, box(1, 35, 9)));
        assertEquals(12, measure(atMost, box(1, 12, 9)));

        ColumnSpec left = new ColumnSpec("left:11px");
        assertSame(ColumnSpec.LEFT, left.alignment);
        // A constant 11px ignores the component, whose minimum and preferred widths are 50 and 80.
        assertEquals(11, measure(left, box(50, 80, 9)));
        assertSame(RowSpec.TOP, new RowSpec("t:4dlu").alignment);
        // A bare min takes the minimum width, 1, not the preferred 80.
        assertEquals(1, measure(new ColumnSpec("min"), box(1, 80, 9)));
    }

    @Test
    void sizeTypeStaysItsConstantThroughSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(CoordinateSpace.MINIMUM);
        }
        // Reading the serialized value back must return the same MINIMUM instance, so identity
        // comparisons with the constants keep working.
        assertSame(CoordinateSpace.MINIMUM, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
    }

    @Test
    void dialogUnitsFollowTheDefaultFontAcrossAndDown() {
        FontMetrics metrics = new JLabel().getFontMetrics(UIManager.getFont("Label.font"));
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        // 8dlu across is twice the average character width of the alphabet, rounded: 52 letters
        // 364 pixels wide average 7, giving 14; 8dlu down is one full font height.
        assertEquals(Math.round(2.0 * metrics.stringWidth(alphabet) / alphabet.length()),
                measure(new ColumnSpec("8dlu")));
        assertEquals(metrics.getHeight(), measure(new RowSpec("top:8dlu")));
        assertEquals(0, measure(new ColumnSpec("0dlu")));
    }

    @Test
    void malformedSpecsAreRefused() {
        // Refused are an unclosed bracket, the unit pt, a non-numeric weight, a row alignment in a
        // column, max with one argument, a doubled grow, an empty spec and an alignment without
        // size.
        for (String spec : List.of("max(default;11px", "left:11pt", "pref:grow(x)", "top:pref",
                "max(pref)", "fill:pref:grow:grow", "", "left")) {
            assertThrows(IllegalArgumentException.class, () -> new ColumnSpec(spec), spec);
        }
        assertThrows(IllegalArgumentException.class, () -> new FormLayout("pref", "left:pref"));
    }

    @Test
    void sizesColumnsAndRowsAndSharesFreeSpaceByWeight() {
        // Preferred size: columns 10 + 8 + 40 (the widest visible label in column 3) + 20 = 78;
        // rows 30 (the tallest in row 1) + 5 + 10 = 45, since the hidden 300-pixel label is
        // ignored.
        JPanel panel = new JPanel(new FormLayout("10px, 8px, pref:grow, 20px:grow(3)",
                "pref, 5px, fill:default:grow"));
        CellConstraints cc = new CellConstraints();
        JLabel first = box(1, 7, 15), third = box(1, 40, 12), last = box(1, 10, 30);
        JLabel below = box(1, 10, 10);
        panel.add(first, cc.xy(1, 1));
        panel.add(third, cc.xy(3, 1));
        panel.add(last, cc.xywh(4, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        panel.add(below, cc.xy(3, 3));
        JLabel hidden = box(300, 300, 300);
        hidden.setVisible(false);
        panel.add(hidden, cc.xy(3, 3));
        assertEquals(new Dimension(78, 45), panel.getPreferredSize());

        // At 178 by 100, the 100 spare pixels across split by weight 1 to 3, so column 3 grows to
        // 65 and column 4 to 95; row 3, the only growing row, takes all 55 spare pixels and
        // becomes 65.
        panel.setSize(178, 100);
        panel.doLayout();
        // Row 1 centres by default: 15 in 30 gives y 7, and 12 gives y 9; columns fill by default,
        // so first is 10 wide and third 65.
        assertEquals(new Rectangle(0, 7, 10, 15), first.getBounds());
        assertEquals(new Rectangle(18, 9, 65, 12), third.getBounds());
        // Right alignment puts the 10-wide label at the end of column 4: 83 + 95 - 10 = 168.
        assertEquals(new Rectangle(168, 0, 10, 30), last.getBounds());
        assertEquals(new Rectangle(18, 35, 65, 65), below.getBounds());
    }

    @Test
    void defaultSizeFallsBackToMinimumWhenSpaceLacks() {
        JPanel panel = new JPanel(new FormLayout("default, 30px", "pref"));
        JLabel label = box(10, 50, 9);
        panel.add(label, new CellConstraints().xy(1, 1));
        // The minimum width adds the label's minimum 10 to the fixed 30.
        assertEquals(40, panel.getMinimumSize().width);
        panel.setSize(80, 9);
        panel.doLayout();
        assertEquals(50, label.getWidth());
        panel.setSize(60, 9);
        panel.doLayout();
        // At 80 the preferred 50 plus 30 fits; at 60 it does not, so the default column drops to
        // the minimum 10.
        assertEquals(10, label.getWidth());
    }

    @Test
    void spansAndAlignmentsOfCellConstraints() {
        JPanel panel = new JPanel(new FormLayout("20px:grow, 20px, 30px", "bottom:30px, 40px"));
        CellConstraints cc = new CellConstraints();
        JLabel wide = box(1, 100, 10), centred = box(1, 10, 10), filling = box(1, 5, 5);
        JLabel pinned = box(1, 200, 10);
        panel.add(wide, cc.xywh(1, 1, 2, 1));
        panel.add(centred, cc.xywh(2, 2, 1, 1, CellConstraints.CENTER, CellConstraints.TOP));
        panel.add(filling, cc.xywh(3, 1, 1, 2, CellConstraints.FILL, CellConstraints.FILL));
        panel.add(pinned, cc.xywh(3, 2, 1, 1, CellConstraints.LEFT, CellConstraints.BOTTOM));
        // the span of columns 1-2 needs 100: the growing column 1 takes the missing 60
        assertEquals(new Dimension(130, 70), panel.getPreferredSize());

        panel.setSize(130, 70);
        panel.doLayout();
        // The span is 100 wide, filling columns 1 and 2; row 1 aligns to the bottom, so a 10-high
        // label sits at 30 - 10 = 20.
        assertEquals(new Rectangle(0, 20, 100, 10), wide.getBounds());
        // Centred in column 2, from 80 to 100, the 10-wide label starts at 85; top alignment puts
        // it at the start of row 2, y 30.
        assertEquals(new Rectangle(85, 30, 10, 10), centred.getBounds());
        assertEquals(new Rectangle(100, 0, 30, 70), filling.getBounds());
        // The 200-wide label is cut to its 30-wide column, and bottom alignment puts it at 30 + 40
        // - 10 = 60.
        assertEquals(new Rectangle(100, 60, 30, 10), pinned.getBounds());
    }
}
