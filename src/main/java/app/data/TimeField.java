package app.data;

/**
 * A DateField for a time of day, such as "HH:mm" typed into "##:##".
 */
public class TimeField extends DateField {

	public TimeField(String pattern, String mask, char placeholder) {
		super(pattern, mask, placeholder);
	}
}
