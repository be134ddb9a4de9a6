package app.data;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The spec of a column or row of a FormLayout: its default alignment, its size and its resize
 * weight, the share of the container's free space it takes.
 * <p>
 * An encoded spec reads {@code [alignment:]size[:grow[(weight)]]}. The alignment is left,
 * center, right or fill for a column, top, center, bottom or fill for a row, or its first
 * letter. The size is min, pref or default (m, p, d), a constant such as {@code 11px} or
 * {@code 4dlu} (dialog units), {@code max(size;size)} for the first size but at least the
 * second, or {@code min(size;size)} for the first but at most the second. {@code grow} is a
 * weight of 1. Examples: {@code max(default;11px):grow(0.2)}, {@code fill:pref:grow},
 * {@code top:4dlu}.
 */
public abstract class ColumnBase {
    static final ColumnType COLUMN_LEFT = new ColumnType("left", 0);
    static final ColumnType COLUMN_CENTER = new ColumnType("center", 0.5);
    static final ColumnType COLUMN_RIGHT = new ColumnType("right", 1);
    static final ColumnType COLUMN_FILL = new ColumnType("fill", -1);
    static final ColumnType ROW_TOP = new ColumnType("top", 0);
    static final ColumnType ROW_CENTER = new ColumnType("center", 0.5);
    static final ColumnType ROW_BOTTOM = new ColumnType("bottom", 1);
    static final ColumnType ROW_FILL = new ColumnType("fill", -1);

    private static final ColumnType[] COLUMN_TYPES =
            {COLUMN_LEFT, COLUMN_CENTER, COLUMN_RIGHT, COLUMN_FILL};
    private static final ColumnType[] ROW_TYPES = {ROW_TOP, ROW_CENTER, ROW_BOTTOM, ROW_FILL};
    private static final Pattern CONSTANT = Pattern.compile("(\\d+)(px|dlu)");
    private static final Pattern GROW = Pattern.compile("grow(?:\\((.*)\\))?");

    final ColumnType alignment;
    final LayoutMeasurer size;
    final double resizeWeight;

    ColumnBase(ColumnType alignment, LayoutMeasurer size, double resizeWeight) {
        this.alignment = alignment;
        this.size = size;
        this.resizeWeight = resizeWeight;
    }

    /**
     * Decodes a spec; the default alignment, a column's or a row's, tells which of the two it
     * is. A malformed spec throws IllegalArgumentException.
     */
    ColumnBase(ColumnType defaultAlignment, String encoded) {
        boolean column = false;
        for (ColumnType type : COLUMN_TYPES) {
            column |= type == defaultAlignment;
        }
        String[] parts = encoded.trim().toLowerCase(Locale.ENGLISH).split(":", -1);
        ColumnType named = null;
        for (ColumnType type : column ? COLUMN_TYPES : ROW_TYPES) {
            if (parts.length > 1 && type.matches(parts[0])) {
                named = type;
            }
        }
        int first = named == null ? 0 : 1;
        if (parts.length - first > 2) {
            throw malformed(encoded);
        }
        alignment = named == null ? defaultAlignment : named;
        size = decodeSize(parts[first], column, encoded);
        resizeWeight = parts.length - first == 2 ? decodeWeight(parts[first + 1], encoded) : 0;
    }

    private static LayoutMeasurer decodeSize(String text, boolean column, String encoded) {
        boolean atLeast = text.startsWith("max("), atMost = text.startsWith("min(");
        if (atLeast || atMost) {
            String[] pair = text.endsWith(")")
                    ? text.substring(4, text.length() - 1).split(";", -1) : new String[0];
            if (pair.length != 2) {
                throw malformed(encoded);
            }
            LayoutMeasurer base = decodeSize(pair[0], column, encoded);
            LayoutMeasurer bound = decodeSize(pair[1], column, encoded);
            return CoordinateSpace.combine(base, atLeast ? bound : null, atMost ? bound : null);
        }
        LayoutMeasurer named = CoordinateSpace.SizeType.parse(text);
        if (named != null) {
            return named;
        }
        Matcher constant = CONSTANT.matcher(text);
        if (!constant.matches()) {
            throw malformed(encoded);
        }
        int value = Integer.parseInt(constant.group(1));
        if (constant.group(2).equals("px")) {
            return CoordinateSpace.spanWithBase(value);
        }
        return column ? CoordinateSpace.span(value) : CoordinateSpace.bound(value);
    }

    private static double decodeWeight(String text, String encoded) {
        Matcher grow = GROW.matcher(text);
        if (!grow.matches()) {
            throw malformed(encoded);
        }
        try {
            return grow.group(1) == null ? 1.0 : Double.parseDouble(grow.group(1));
        } catch (NumberFormatException e) {
            throw malformed(encoded);
        }
    }

    private static IllegalArgumentException malformed(String encoded) {
        return new IllegalArgumentException("Malformed column or row spec: '" + encoded + "'");
    }
}
