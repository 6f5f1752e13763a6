package bundle.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display text of a date and time, e.g. "Mar 5, 2018, 4:07 PM"; the time is the part after the
 * last comma.
 */
public class DateFormatter {

    private final Date date;

    public DateFormatter(Date date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // A new formatter is built on each call because SimpleDateFormat isn't thread-safe. Month
        // names follow the device locale.
        return new SimpleDateFormat("MMM d, yyyy, h:mm a", Locale.getDefault()).format(date);
    }
}
