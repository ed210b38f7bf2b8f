package app.model;

/**
 * A UnitDefinition whose factor and offset are both zero.
 */
public final class UnitWithZeroOffset extends UnitDefinition {

    /**
     * Name and symbol are string resource ids, resolved later by UnitListItem.
     */
    public UnitWithZeroOffset(int code, int nameResId, int symbolResId) {
        super(code, nameResId, symbolResId, 0.0, 0.0);
    }

}
