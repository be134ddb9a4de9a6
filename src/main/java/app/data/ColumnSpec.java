package app.data;

import java.util.StringTokenizer;

/**
 * Column spec.
 *
 */
public final class ColumnSpec
	extends ColumnBase {
	public static final ColumnType 	LEFT   	= COLUMN_LEFT;
	public static final ColumnType 	CENTER   	= COLUMN_CENTER;
	public static final ColumnType 	MIDDLE   	  = CENTER;
	public static final ColumnType 	RIGHT   	= COLUMN_RIGHT;
	public static final ColumnType 	FILL    	= COLUMN_FILL;
	public static final ColumnType 	DEFAULT_TYPE 		= FILL;

	public ColumnSpec(ColumnType type, LayoutMeasurer lm, double value) {
		super(type, lm, value);
	}

	public ColumnSpec(LayoutMeasurer lm) {
		super(DEFAULT_TYPE, lm, 0.0D);
	}

	public ColumnSpec(String encodedColumnSpec) {
		super(DEFAULT_TYPE, encodedColumnSpec);
	}

	/**
	* Checks and answers whether or not this column is defined by a constant
	* value.
	*/
	public final boolean isFixed() {
		return true;
	}

	/**
	* Creates and returns a column array specified by
	* the given string.
	*
	* @param encodedColumnSpecs a comma or space delimited string to encode the
	*                           column format
	* @return an array of column specs created from the given string
	*/
	public static ColumnSpec[] parseColumns(String encodedColumnSpecs) {
		if (encodedColumnSpecs == null)
			throw new NullPointerException("The column description must not be null.");

		StringTokenizer tok = new StringTokenizer(encodedColumnSpecs, ", ");
		ColumnSpec[] specs = new ColumnSpec[tok.countTokens()];
		for (int i = 0; i < specs.length; i++)
			specs[i] = new ColumnSpec(tok.nextToken());

		return specs;
	}
}
