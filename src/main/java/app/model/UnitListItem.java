/*
 * Builds one row of a unit-picker list, either a group header or a unit with its name, its symbol
 * and a lowercase search key.
 */
package app.model;

import android.content.Context;

public class UnitListItem {

    public UnitGroup group;
    public UnitDefinition unit;
    public boolean header;
    public String name;
    public int groupId;
    public String displaySymbol;
    public String searchKey;

    /**
     * A header row keeps only its group and id, so name, unit and searchKey stay null.
     */
    public UnitListItem(UnitGroup group) {
        this.group = group;
        this.header = true;
        this.groupId = group.getGroupId();
    }

    public UnitListItem(UnitDefinition unit, int group, Context context) {
        this.unit = unit;
        this.groupId = group;
        this.name = context.getApplicationContext().getResources().getString(unit.getNameResId());
        String symbol = context.getApplicationContext().getResources().getString(unit.getSymbolResId());
        // The name and symbol are joined with no separator: "Meter" and "m" give "meterm", and the
        // display text is "(m)".
        this.searchKey = (name + symbol).toLowerCase();
        this.displaySymbol = "(" + symbol + ")";
    }

}
