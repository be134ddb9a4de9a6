package app.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * A text field for a date in a fixed pattern, typed into a mask such as "##.##.####" for
 * "dd.MM.yyyy". It answers the date only when the text is a real date of the pattern within the
 * allowed range.
 */
public class DateField extends JFormattedTextField {

	private SimpleDateFormat format;
	private Date minDate;
	private Date maxDate;

	public DateField(String pattern, String mask, char placeholder) {
		try {
			MaskFormatter formatter = new MaskFormatter(mask);
			formatter.setPlaceholderCharacter(placeholder);
			setFormatterFactory(new DefaultFormatterFactory(formatter));
		} catch (ParseException e) {
			throw new IllegalArgumentException(mask, e);
		}
		setColumns(mask.length());
		setPattern(pattern);
	}

	public void setPattern(String pattern) {
		format = new SimpleDateFormat(pattern);
		format.setLenient(false);
	}

	public void setMinDate(Date date) {
		minDate = date;
	}

	public void setMaxDate(Date date) {
		maxDate = date;
	}

	public void setDate(Date date) {
		setValue(format.format(date));
	}

	/** The date typed, or null when the text is no date of the pattern or lies out of range. */
	public Date getDate() {
		try {
			Date date = format.parse(getText());
			if ((minDate != null && date.before(minDate)) || (maxDate != null && date.after(maxDate))) return null;
			return date;
		} catch (ParseException e) {
			return null;
		}
	}

	/** getDate as a calendar, or null. */
	public Calendar getCalendar() {
		Date date = getDate();
		if (date == null) return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
}
