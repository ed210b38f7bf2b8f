/*
 * Builds and caches one CityTime per zone id that TimeZoneUtils reports, and keeps each one's
 * displayed time and date current. The first call fills the static list and the static zoneMap
 * keyed by zone id. Later calls reuse the cached list and only rewrite timeText and dateText from
 * each stored offset. Every call returns the same shared map.
 */
package app.ui.control;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.analytics.TimeZoneUtils;
import app.model.CityTime;

public class TimeZoneLoader {
    public static Map<String, CityTime> zoneMap = new HashMap<>();
    /**
     * Null until the first load; being non-null is what marks the list as built.
     */
    public static List<CityTime> cachedZones;

    // Builds the zone list on first call; later calls only refresh the displayed time and date.
    public static Map<String, CityTime> loadTimeZones() {
        Date date = new Date();
        long now = TimeZoneUtils.localTimeMillis();
        // Time uses the default locale's short style; the date pattern is month, day and
        // abbreviated weekday, joined by dashes.
        DateFormat timeFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-EE", Locale.getDefault());
        List<CityTime> list = cachedZones;
        if (list == null) {
            String[] availableZoneIds = TimeZoneUtils.getAvailableZoneIds();
            ArrayList<CityTime> newList = new ArrayList<>();
            for (String zoneId : availableZoneIds) {
                TimeZone tz = TimeZone.getTimeZone(zoneId);
                CityTime city = new CityTime();
                newList.add(city);
                city.zoneId = zoneId;
                // Lower case with underscores as spaces, so a search for "new york" matches the id
                // America/New_York.
                city.searchKey = zoneId.toLowerCase().replace('_', ' ');
                city.gmtText = "GMT" + TimeZoneUtils.formatUtcOffset(tz);
                city.timeOffset = TimeZoneUtils.applyOffset(tz, date, now);
                city.timeText = timeFormat.format(date);
                // splitZoneId must return at least two entries, or the next lines throw
                // ArrayIndexOutOfBoundsException.
                String[] parts = TimeZoneUtils.splitZoneId(zoneId);
                city.countryName = parts[0];
                city.cityName = parts[1];
                city.dateText = dateFormat.format(date);
                zoneMap.put(zoneId, city);
            }
            cachedZones = newList;
        } else {
            for (CityTime city : list) {
                // One Date object is reused: each zone's time is set to local now plus that zone's
                // stored offset before formatting.
                date.setTime(now + city.timeOffset);
                city.timeText = timeFormat.format(date);
                city.dateText = dateFormat.format(date);
            }
        }
        return zoneMap;
    }
}
