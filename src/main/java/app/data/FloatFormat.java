package app.data;

@SuppressWarnings("unchecked")
public class FloatFormat { 
	/** * Returns "^" followed by the value, or an empty string when the value is 1. */
	public static String formatFloat(float f) {
		String s = "";
		// The comparison is exact: 2f gives "^2.0", and NaN, never equal to 1, gives "^NaN".
		if (f != 1f)
			s += "^" + Float.toString(f);
		return s;
	}
}
