/*
 * A bag of public fields with no logic. Nothing here derives gmtText, timeText or dateText from
 * timeOffset, so code that changes the offset has to rewrite those strings itself.
 */
package app.model;

import java.io.Serializable;

/**
 * One time zone as the world-time screens show it. Serializable, since the city picker returns it
 * as an Intent extra.
 */
public class CityTime implements Serializable {
    public String zoneId;
    /** Lower-case zone id with spaces for underscores, matched by the city search. */
    public String searchKey;
    public String gmtText;
    /** Offset from the local clock, in milliseconds. */
    public int timeOffset;
    public String timeText;
    public String countryName;
    public String cityName;
    public String dateText;
}
