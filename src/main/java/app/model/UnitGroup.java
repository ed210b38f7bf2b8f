/*
 * Holds one unit category: its group id, its position and its UnitDefinition list, which is stored
 * as given rather than copied. UnitListItem reads the group id when it builds a header row.
 */
package app.model;

import java.util.List;

public final class UnitGroup {

    public int groupId;
    public List<UnitDefinition> units;
    public int position;

    public UnitGroup(int groupId, int position, List<UnitDefinition> units) {
        this.groupId = groupId;
        this.position = position;
        this.units = units;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getPosition() {
        return position;
    }

    public List<UnitDefinition> getUnits() {
        return units;
    }

}
