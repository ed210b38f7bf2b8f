/*
 * Checks TemperatureConverter directly on unit definitions fetched from UnitRepository by code,
 * with no screens involved. It covers ratio scaling between units of a group, the formula
 * conversions among eight temperature scales in both directions, the two-range gas mark, and the
 * text form of a result.
 */
package com.dornelor.calculator;

import static org.junit.Assert.assertEquals;

import app.analytics.TemperatureConverter;
import app.analytics.UnitRepository;
import app.model.UnitDefinition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The conversion rules under the unit converter. */
@RunWith(RobolectricTestRunner.class)
public class UnitRulesTest {
    static final TemperatureConverter CONVERTER = TemperatureConverter.getInstance();

    /**
     * A code splits into group = code / 100 and place = code % 100. For example, 401 gives group
     * 4, place 1 (kilometre); a place past the group's end makes get throw.
     */
    static UnitDefinition unit(int code) {
        return UnitRepository.getInstance().getGroup(code / 100).getUnits().get(code % 100);
    }

    static double temperature(double value, int from, int to) {
        return CONVERTER.convertTemperature(value, unit(from), unit(to));
    }

    @Test
    public void ratioConversionScalesByTheOffsets() {
        // 5 km gives 5000 m, and the reverse gives 0.005 km.
        assertEquals(5000, CONVERTER.convertByRatio(5, unit(401), unit(400)), 0);
        assertEquals(0.005, CONVERTER.convertByRatio(5, unit(400), unit(401)), 0);
        assertEquals(1609.344, CONVERTER.convertByRatio(1, unit(404), unit(400)), 1e-9);
        assertEquals(60, CONVERTER.convertByRatio(1, unit(802), unit(803)), 0);
        assertEquals(101325, CONVERTER.convertByRatio(1, unit(503), unit(501)), 1e-6);
        assertEquals(7, CONVERTER.convertByRatio(7, unit(600), unit(600)), 0);
        // Temperature units have zero offsets: a ratio gives 0, the group's formulas do not.
        assertEquals(0, CONVERTER.convertAny(100, 4, unit(900), unit(901)), 0);
        // The group argument, not the units, chooses the path: group 4 divides zero offsets, while
        // group 9 applies the temperature formulas.
        assertEquals(212, CONVERTER.convertAny(100, 9, unit(900), unit(901)), 1e-9);
    }

    @Test
    public void everyTemperatureScaleConvertsBothWays() {
        // Celsius, Fahrenheit, Kelvin, Rankine, Delisle, Newton, Reaumur, Romer at 0 and 100 °C.
        double[][] points = {
                {0, 32, 273.15, 491.67, 150, 0, 0, 7.5},
                {100, 212, 373.15, 671.67, 0, 33, 80, 60}};
        for (double[] point : points) {
            // All 64 ordered pairs, same-scale ones included, are compared with the table. The
            // column index i is unit code 900 + i; gas mark (908) is left out here.
            for (int from = 0; from < 8; from++) {
                for (int to = 0; to < 8; to++) {
                    assertEquals(from + " to " + to + " at " + point[0], point[to],
                            temperature(point[from], 900 + from, 900 + to), 1e-9);
                }
            }
        }
    }

    @Test
    public void gasMarkHasTwoRanges() {
        // From 275 °F up a mark is 25 °F; below it a mark is 100 °F, and it never goes under 0.
        assertEquals(4, temperature(350, 901, 908), 1e-9);
        // 275 °F is exactly mark 1, and 350 °F is (350 - 275) / 25 + 1 = 4 in the upper range. 250
        // °F falls in the lower range at 0.5, and 150 °F clamps to 0.
        assertEquals(1, temperature(275, 901, 908), 1e-9);
        assertEquals(0.5, temperature(250, 901, 908), 1e-9);
        assertEquals(0, temperature(150, 901, 908), 0);
        assertEquals(350, temperature(4, 908, 901), 1e-9);
        assertEquals(250, temperature(0.5, 908, 901), 1e-9);
        // Four marks are 350 °F, which is (350 - 32) / 1.8 = 176.666... °C, and the conversion
        // gives the same mark back.
        assertEquals(176.6666666667, temperature(4, 908, 900), 1e-9);
        assertEquals(4, temperature(176.6666666667, 900, 908), 1e-9);
    }

    @Test
    public void convertToTextDropsAWholeNumbersPointZero() {
        assertEquals("1000", CONVERTER.convertToText(1, 4, unit(401), unit(400)));
        assertEquals("0.001", CONVERTER.convertToText(1, 4, unit(400), unit(401)));
        assertEquals("273.15", CONVERTER.convertToText(0, 9, unit(900), unit(902)));
        // 1e12 km is 1e18 mm (403, place 3 in length). Java prints that double as "1.0E18", so the
        // ".0" is kept when there is an exponent.
        assertEquals("1.0E18", CONVERTER.convertToText(1e12, 4, unit(401), unit(403)));
    }
}
