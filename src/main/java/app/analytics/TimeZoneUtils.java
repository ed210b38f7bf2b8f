/*
 * Static helpers that read offsets from the default or a given TimeZone, adding DST savings only
 * while the zone is in daylight time, and that split zone ids for display.
 */
package app.analytics;

import java.util.Date;
import java.util.TimeZone;

public class TimeZoneUtils {

    public static long localTimeMillis() {
        TimeZone tz = TimeZone.getDefault();
        long now;
        int offset;
        // Both branches subtract the raw offset, plus the DST savings while in daylight time, so
        // the result is now minus the full current offset; a raw +2 h with no DST subtracts
        // 7,200,000 ms.
        if (tz.useDaylightTime() && tz.inDaylightTime(new Date())) {
            now = System.currentTimeMillis() - tz.getRawOffset();
            offset = tz.getDSTSavings();
        } else {
            now = System.currentTimeMillis();
            offset = tz.getRawOffset();
        }
        return now - offset;
    }

    public static String[] getAvailableZoneIds() {
        return TimeZone.getAvailableIDs();
    }

    public static String formatUtcOffset(TimeZone tz) {
        int offset = tz.getRawOffset();
        if (tz.useDaylightTime() && tz.inDaylightTime(new Date())) {
            offset += tz.getDSTSavings();
        }
        if (offset == 0) {
            return "+0";
        }
        if (offset > 0) {
            // Integer division keeps whole hours only, so +5:30 gives "+5".
            return "+" + String.valueOf(offset / 3600000);
        }
        return String.valueOf(offset / 3600000);
    }

    public static int applyOffset(TimeZone tz, Date date, long baseMillis) {
        // Mutates date to the shifted time and returns the offset in ms that was applied.
        date.setTime(baseMillis + tz.getRawOffset());
        if (tz.useDaylightTime() && tz.inDaylightTime(date)) {
            date.setTime(date.getTime() + tz.getDSTSavings());
            return tz.getRawOffset() + tz.getDSTSavings();
        }
        return tz.getRawOffset();
    }

    public static String[] splitZoneId(String zoneId) {
        String continent = zoneId;
        String city = zoneId;
        int idx = zoneId.indexOf('/');
        // Only the first slash splits: "America/New_York" gives "America" and "New York"; with no
        // slash, or a slash at index 0, both entries are the whole id.
        if (idx > 0) {
            continent = zoneId.substring(0, idx);
            city = zoneId.substring(idx + 1).replace('_', ' ');
        }
        return new String[]{continent, city};
    }
}
