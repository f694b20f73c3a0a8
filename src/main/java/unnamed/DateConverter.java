package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses and formats dates of one fixed pattern in UTC, as the server writes them.
 */
public class DateConverter {

    public final String pattern;
    private final SimpleDateFormat format;

    public DateConverter(String pattern) {
        this.pattern = pattern;
        format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
    }

    /**
     * Returns null for null, empty or unparsable text.
     */
    public synchronized Date parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns null for a null date.
     */
    public synchronized String format(Date date) {
        return date == null ? null : format.format(date);
    }
}
