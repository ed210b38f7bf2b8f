package app.model;

/**
 * One unit of a category: a code, name and symbol string resources,
 * a factor and an offset.
 */
public class UnitDefinition {

    /**
     * Sent back as the "unitData" extra when this unit is picked from the list.
     */
    public int code;
    public int nameResId;
    public double factor;
    public double offset;
    public int symbolResId;

    /**
     * The symbol resource id comes before factor and offset in the argument order, unlike the
     * field order.
     */
    public UnitDefinition(int code, int nameResId, int symbolResId, double factor, double offset) {
        this.code = code;
        this.nameResId = nameResId;
        this.factor = factor;
        this.offset = offset;
        this.symbolResId = symbolResId;
    }

    public int getSymbolResId() {
        return symbolResId;
    }

    public double getOffset() {
        return offset;
    }

    public int getCode() {
        return code;
    }

    public int getNameResId() {
        return nameResId;
    }

}
