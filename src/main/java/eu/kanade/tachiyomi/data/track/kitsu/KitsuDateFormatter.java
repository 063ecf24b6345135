/*
 * Converts between epoch-millisecond timestamps and text in the pattern
 * yyyy-MM-dd'T'HH:mm:ss.SSS'Z', using one shared formatter through the INSTANCE singleton.
 */
package eu.kanade.tachiyomi.data.track.kitsu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class KitsuDateFormatter {
    public static final KitsuDateFormatter INSTANCE = new KitsuDateFormatter();
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
    public static final int DEFAULT_LIMIT = 8;

    private KitsuDateFormatter() {
    }

    /**
     * Zero means no date and yields null instead of a formatted epoch.
     */
    public final String formatTimestamp(long timestamp) {
        if (timestamp == 0) {
            return null;
        }
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * Null gives 0, matching formatTimestamp. Text that doesn't fit the pattern throws
     * ParseException.
     */
    public final long parseTimestamp(String value) throws ParseException {
        if (value != null) {
            Date date = dateFormat.parse(value);
            if (date != null) {
                return date.getTime();
            }
            return 0L;
        }
        return 0L;
    }
}
