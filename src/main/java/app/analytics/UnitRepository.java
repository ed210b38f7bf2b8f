/*
 * Builds the converter's unit groups once, through INSTANCE, and keeps them in a SparseArray keyed
 * by group id. Each ratio group is given as name and symbol string-id pairs plus one offset per
 * unit. addGroup turns row i into a UnitDefinition with code groupId * 100 + i. Temperature units
 * get UnitWithZeroOffset entries with no offset instead. getGroup is the lookup for a group by its
 * id.
 */
package app.analytics;

import android.util.SparseArray;

import app.model.UnitDefinition;
import app.model.UnitGroup;
import app.model.UnitWithZeroOffset;

import com.dornelor.calculator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The unit groups of the converter. A unit's code is group * 100 + its index, and its offset is
 * how many of that unit make one base unit of its group, so a ratio conversion is
 * value * to.offset / from.offset. Temperature (group 9) converts by formula instead.
 */
public class UnitRepository {
    /**
     * getInstance always returns this one object, and creating it runs the whole constructor
     * below.
     */
    public static final UnitRepository INSTANCE = new UnitRepository();

    /**
     * SparseArray keeps its keys sorted, so iterating with keyAt goes in ascending id order (0, 4
     * to 10, 12), not in the order the groups are added below.
     */
    public final SparseArray<UnitGroup> groups = new SparseArray<>();

    public static UnitRepository getInstance() {
        return INSTANCE;
    }

    public UnitRepository() {
        // The metre is the base, with offset 1, and codes run from 400 to 406. For example, 1 mile
        // in kilometres is 1 * 0.001 / 0.000621371192237334 ≈ 1.609.
        addGroup(4, R.string.unit_group_length, new int[][]{
                {R.string.unit_metre, R.string.unit_metre_symbol},
                {R.string.unit_kilometre, R.string.unit_kilometre_symbol},
                {R.string.unit_centimetre, R.string.unit_centimetre_symbol},
                {R.string.unit_millimetre, R.string.unit_millimetre_symbol},
                {R.string.unit_mile, R.string.unit_mile_symbol},
                {R.string.unit_foot, R.string.unit_foot_symbol},
                {R.string.unit_inch, R.string.unit_inch_symbol}},
                1, 0.001, 100, 1000, 0.000621371192237334, 3.28083989501312, 39.3700787401575);
        // Group 0 gives codes 0 to 4, so code 3 is the acre. One hectare in square metres is 1 * 1
        // / 0.0001 = 10000.
        addGroup(0, R.string.unit_group_area, new int[][]{
                {R.string.unit_square_metre, R.string.unit_square_metre_symbol},
                {R.string.unit_square_kilometre, R.string.unit_square_kilometre_symbol},
                {R.string.unit_hectare, R.string.unit_hectare_symbol},
                {R.string.unit_acre, R.string.unit_acre_symbol},
                {R.string.unit_square_foot, R.string.unit_square_foot_symbol}},
                1, 0.000001, 0.0001, 0.000247105381467165, 10.7639104167097);
        // The litre is the base, with codes 1200 to 1203. One cubic metre in litres is 1 * 1 /
        // 0.001 = 1000.
        addGroup(12, R.string.unit_group_volume, new int[][]{
                {R.string.unit_litre, R.string.unit_litre_symbol},
                {R.string.unit_millilitre, R.string.unit_millilitre_symbol},
                {R.string.unit_cubic_metre, R.string.unit_cubic_metre_symbol},
                {R.string.unit_gallon, R.string.unit_gallon_symbol}},
                1, 1000, 0.001, 0.264172052358148);
        // The kilogram is the base. One pound in grams is 1 * 1000 / 2.20462262184878 ≈ 453.6.
        addGroup(6, R.string.unit_group_mass, new int[][]{
                {R.string.unit_kilogram, R.string.unit_kilogram_symbol},
                {R.string.unit_gram, R.string.unit_gram_symbol},
                {R.string.unit_tonne, R.string.unit_tonne_symbol},
                {R.string.unit_pound, R.string.unit_pound_symbol},
                {R.string.unit_ounce, R.string.unit_ounce_symbol}},
                1, 1000, 0.001, 2.20462262184878, 35.2739619495804);
        // Metres per second is the base. 36 km/h is 36 * 1 / 3.6 = 10 m/s.
        addGroup(7, R.string.unit_group_speed, new int[][]{
                {R.string.unit_metre_per_second, R.string.unit_metre_per_second_symbol},
                {R.string.unit_kilometre_per_hour, R.string.unit_kilometre_per_hour_symbol},
                {R.string.unit_mile_per_hour, R.string.unit_mile_per_hour_symbol},
                {R.string.unit_knot, R.string.unit_knot_symbol}},
                1, 3.6, 2.2369362920544, 1.9438444924406);
        // The week is the base. One day in hours is 1 * 168 / 7 = 24.
        addGroup(8, R.string.unit_group_time, new int[][]{
                {R.string.unit_week, R.string.unit_week_symbol},
                {R.string.unit_day, R.string.unit_day_symbol},
                {R.string.unit_hour, R.string.unit_hour_symbol},
                {R.string.unit_minute, R.string.unit_minute_symbol},
                {R.string.unit_second, R.string.unit_second_symbol}},
                1, 7, 168, 10080, 604800);
        // Codes 900 to 908 in TemperatureConverter's order.
        int[][] temperatures = {
                {R.string.unit_celsius, R.string.unit_celsius_symbol},
                {R.string.unit_fahrenheit, R.string.unit_fahrenheit_symbol},
                {R.string.unit_kelvin, R.string.unit_kelvin_symbol},
                {R.string.unit_rankine, R.string.unit_rankine_symbol},
                {R.string.unit_delisle, R.string.unit_delisle_symbol},
                {R.string.unit_newton, R.string.unit_newton_symbol},
                {R.string.unit_reaumur, R.string.unit_reaumur_symbol},
                {R.string.unit_romer, R.string.unit_romer_symbol},
                {R.string.unit_gas_mark, R.string.unit_gas_mark_symbol}};
        List<UnitDefinition> units = new ArrayList<>();
        for (int i = 0; i < temperatures.length; i++) {
            units.add(new UnitWithZeroOffset(900 + i, temperatures[i][0], temperatures[i][1]));
        }
        // The group is put in directly, not through addGroup, because these units carry no ratio
        // offset.
        groups.put(9, new UnitGroup(9, R.string.unit_group_temperature, units));
        // The gigabyte is the base, in steps of 1024. The bit offset, 8 * 1024³ = 8589934592,
        // exceeds the int range and needs the d suffix. One megabyte is 8589934592 / 1024 =
        // 8388608 bits.
        addGroup(10, R.string.unit_group_data, new int[][]{
                {R.string.unit_gigabyte, R.string.unit_gigabyte_symbol},
                {R.string.unit_megabyte, R.string.unit_megabyte_symbol},
                {R.string.unit_kilobyte, R.string.unit_kilobyte_symbol},
                {R.string.unit_byte, R.string.unit_byte_symbol},
                {R.string.unit_bit, R.string.unit_bit_symbol}},
                1, 1024, 1048576, 1073741824, 8589934592d);
        // The bar is the base. One atmosphere in kilopascals is 1 * 100 / 0.986923266716013 ≈
        // 101.3.
        addGroup(5, R.string.unit_group_pressure, new int[][]{
                {R.string.unit_bar, R.string.unit_bar_symbol},
                {R.string.unit_pascal, R.string.unit_pascal_symbol},
                {R.string.unit_kilopascal, R.string.unit_kilopascal_symbol},
                {R.string.unit_atmosphere, R.string.unit_atmosphere_symbol},
                {R.string.unit_psi, R.string.unit_psi_symbol}},
                1, 100000, 100, 0.986923266716013, 14.5037737730209);
    }

    /**
     * names holds each unit's name and symbol string ids; offsets holds the units per base unit,
     * in the same order.
     */
    public final void addGroup(int groupId, int title, int[][] names, double... offsets) {
        List<UnitDefinition> units = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // offsets needs at least as many entries as names, or offsets[i] throws
            // ArrayIndexOutOfBoundsException. Codes stay inside the group's range only while a
            // group has fewer than 100 units.
            units.add(new UnitDefinition(groupId * 100 + i, names[i][0], names[i][1], 1, offsets[i]));
        }
        // A repeated groupId replaces the earlier group.
        groups.put(groupId, new UnitGroup(groupId, title, units));
    }

    /**
     * Returns null for an id that has no group.
     */
    public UnitGroup getGroup(int groupId) {
        return groups.get(groupId);
    }
}
