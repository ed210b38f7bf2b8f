/*
 * Mutable holder for one city's display strings: title, subtitle, time zone, time, date and unit
 * name. Each setter stores its argument unchanged, with no parsing or checks, so null values are
 * accepted.
 */
package app.ui.control;

public class CityTimeInfo {
    
    public String title;
    public String subtitle;
    public String timeZone;
    public String time;
    public String date;
    public String unitName;

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTitle() {
        return title;
    }
    
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The parameter name differs from the field, but the value is still stored in title.
     */
    public void setTitle(String category) {
        this.title = category;
    }

    public String getUnitName() {
        return unitName;
    }
    
    /**
     * The argument is stored in unitName as is.
     */
    public void setUnitName(String formula) {
        this.unitName = formula;
    }

    public String getTime() {
        return time;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
