/*
 * Converts numeric values between units described by UnitDefinition codes and offsets. convertAny
 * picks the path. A flag of 9 goes to convertTemperature, which switches on the target code and
 * calls the matching toX method with the source code. Every other flag goes to convertByRatio,
 * which scales by the two units' offsets. convertToText wraps convertAny for display, and since
 * the class holds no per-call state, the shared INSTANCE serves every caller.
 */
package app.analytics;

import android.util.Log;

import app.model.UnitDefinition;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TemperatureConverter {
    public static final TemperatureConverter INSTANCE = new TemperatureConverter();

    public static TemperatureConverter getInstance() {
        return INSTANCE;
    }

    public double convertAny(double number, int flag, UnitDefinition from, UnitDefinition to) {
        if (flag == 9) {
            return convertTemperature(number, from, to);
        }
        return convertByRatio(number, from, to);
    }

    /**
     * The input comes back unchanged when both codes match or when the target code fits no case;
     * otherwise the target picks the method and the source code picks the formula inside it.
     */
    public double convertTemperature(double number, UnitDefinition from, UnitDefinition to) {
        if (from.getCode() != to.getCode()) {
            switch (to.getCode()) {
                case 900: // Celsius
                    number = toCelsius(from.getCode(), number);
                    break;
                case 901: // Fahrenheit
                    number = toFahrenheit(from.getCode(), number);
                    break;
                case 902: // Kelvin
                    number = toKelvin(from.getCode(), number);
                    break;
                case 903: // Rankine
                    number = toRankine(from.getCode(), number);
                    break;
                case 904: // Delisle
                    number = toDelisle(from.getCode(), number);
                    break;
                case 905: // Newton
                    number = toNewton(from.getCode(), number);
                    break;
                case 906: // Reaumur
                    number = toReaumur(from.getCode(), number);
                    break;
                case 907: // Romer
                    number = toRomer(from.getCode(), number);
                    break;
                case 908: // Gas mark
                    number = toGasMark(from.getCode(), number);
                    break;
                default:
                    break;
            }
        }
        return number;
    }

    /**
     * Computes number × to.offset ÷ from.offset with BigDecimal, built from each double's decimal
     * text so that a value such as 0.1 stays 0.1 rather than its binary expansion; for example, 5
     * with from offset 1000 and to offset 1 gives 5 × 1 ÷ 1000 = 0.005.
     */
    public double convertByRatio(double number, UnitDefinition from, UnitDefinition to) {
        if (from.getCode() != to.getCode()) {
            BigDecimal fBd = new BigDecimal(String.valueOf(from.getOffset()));
            BigDecimal tBd = new BigDecimal(String.valueOf(to.getOffset()));
            BigDecimal iBd = new BigDecimal(String.valueOf(number));
            BigDecimal whatBd = tBd.multiply(iBd);
            Log.e("AAAAAA+", "f:" + fBd.doubleValue() + "      t:" + whatBd.doubleValue());
            // A zero divisor would make BigDecimal.divide throw ArithmeticException, so zero is
            // returned before dividing.
            if (fBd.doubleValue() == 0) {
                return 0;
            }
            // The quotient is rounded half-up to 15 decimal places before it turns back into a
            // double.
            number = whatBd.divide(fBd, 15, RoundingMode.HALF_UP).doubleValue();
        }
        return number;
    }

    /**
     * Drops a trailing ".0" so that whole results read as integers: 100.0 becomes "100", while
     * 37.5 and exponent forms such as "1.0E10" are left as they are.
     */
    public String convertToText(double number, int flag, UnitDefinition from, UnitDefinition to) {
        double d = convertAny(number, flag, from, to);
        String s = String.valueOf(d);
        if (s.endsWith(".0")) {
            return s.substring(0, s.length() - 2);
        }
        return s;
    }

    /**
     * Each toX method takes the source unit code and converts straight to its own scale; its own
     * code and any unknown code return the number unchanged, and a Gas mark source first passes
     * through gasMarkToFahrenheit.
     */
    public final double toCelsius(int code, double number) {
        switch (code) {
            case 900: // Celsius
                break;
            case 901: // Fahrenheit
                // For example, 212 gives (212 − 32) × 5 ÷ 9 = 100.
                number = ((number - 32) * 5.0d) / 9.0d;
                break;
            case 902: // Kelvin
                number = number - 273.15d;
                break;
            case 903: // Rankine
                number = ((number - 491.67d) * 5.0d) / 9.0d;
                break;
            case 904: // Delisle
                // Delisle runs opposite to the other scales, so its formulas subtract: 0 gives 100
                // and 150 gives 0.
                number = 100.0d - ((number * 2.0d) / 3.0d);
                break;
            case 905: // Newton
                number = (number * 100.0d) / 33.0d;
                break;
            case 906: // Reaumur
                number = (number * 5.0d) / 4.0d;
                break;
            case 907: // Romer
                number = ((number - 7.5d) * 40.0d) / 21.0d;
                break;
            case 908: // Gas mark
                number = ((gasMarkToFahrenheit(number) - 32.0d) * 5.0d) / 9.0d;
                break;
            default:
                break;
        }
        return number;
    }

    public final double toFahrenheit(int code, double number) {
        switch (code) {
            case 900: // Celsius
                // For example, 100 gives 100 × 9 ÷ 5 + 32 = 212.
                number = ((number * 9.0d) / 5.0d) + 32.0d;
                break;
            case 901: // Fahrenheit
                break;
            case 902: // Kelvin
                // For example, 273.15 gives 491.67 − 459.67 = 32.
                number = ((number * 9.0d) / 5.0d) - 459.67d;
                break;
            case 903: // Rankine
                number -= 459.67d;
                break;
            case 904: // Delisle
                number = 212.0d - ((number * 6.0d) / 5.0d);
                break;
            case 905: // Newton
                number = ((number * 60.0d) / 11.0d) + 32.0d;
                break;
            case 906: // Reaumur
                number = ((9.0d * number) / 4.0d) + 32.0d;
                break;
            case 907: // Romer
                number = (((number - 7.5d) * 24.0d) / 7.0d) + 32.0d;
                break;
            case 908: // Gas mark
                number = gasMarkToFahrenheit(number);
                break;
            default:
                break;
        }
        return number;
    }

    public final double toKelvin(int code, double number) {
        switch (code) {
            case 900: // Celsius
                number += 273.15d;
                break;
            case 901: // Fahrenheit
                number = ((number + 459.67d) * 5.0d) / 9.0d;
                break;
            case 902: // Kelvin
                break;
            case 903: // Rankine
                // Rankine and Kelvin share a zero point, so only the 5/9 ratio applies: 491.67
                // gives 273.15.
                number = (number * 5.0d) / 9.0d;
                break;
            case 904: // Delisle
                number = 373.15d - ((number * 2.0d) / 3.0d);
                break;
            case 905: // Newton
                number = ((100.0d * number) / 33.0d) + 273.15d;
                break;
            case 906: // Reaumur
                number = ((5.0d * number) / 4.0d) + 273.15d;
                break;
            case 907: // Romer
                number = (((number - 7.5d) * 40.0d) / 21.0d) + 273.15d;
                break;
            case 908: // Gas mark
                // Gas mark goes through Fahrenheit first: mark 4 gives 350 °F, then (350 + 459.67)
                // × 5 ÷ 9 ≈ 449.82.
                number = ((gasMarkToFahrenheit(number) + 459.67d) * 5.0d) / 9.0d;
                break;
            default:
                break;
        }
        return number;
    }

    public final double toRankine(int code, double number) {
        switch (code) {
            case 900: // Celsius
                number = ((number + 273.15d) * 9.0d) / 5.0d;
                break;
            case 901: // Fahrenheit
                number += 459.67d;
                break;
            case 902: // Kelvin
                number = (number * 9.0d) / 5.0d;
                break;
            case 903: // Rankine
                break;
            case 904: // Delisle
                // For example, 0 gives 671.67, the Rankine value that toCelsius maps to 100.
                number = 671.67d - ((number * 6.0d) / 5.0d);
                break;
            case 905: // Newton
                number = ((number * 60.0d) / 11.0d) + 491.67d;
                break;
            case 906: // Reaumur
                number = ((number * 9.0d) / 4.0d) + 491.67d;
                break;
            case 907: // Romer
                number = (((number - 7.5d) * 24.0d) / 7.0d) + 491.67d;
                break;
            case 908: // Gas mark
                number = gasMarkToFahrenheit(number) + 459.67d;
                break;
            default:
                break;
        }
        return number;
    }

    /**
     * There is no Reaumur case here, so a Reaumur source falls to default and comes back
     * unchanged, just as an identity case would.
     */
    public final double toReaumur(int code, double number) {
        switch (code) {
            case 900: // Celsius
                number = (number * 4.0d) / 5.0d;
                break;
            case 901: // Fahrenheit
                number = ((number - 32.0d) * 4.0d) / 9.0d;
                break;
            case 902: // Kelvin
                number = ((number - 273.15d) * 4.0d) / 5.0d;
                break;
            case 903: // Rankine
                number = ((number - 491.67d) * 4.0d) / 9.0d;
                break;
            case 904: // Delisle
                number = 80.0d - ((number * 8.0d) / 15.0d);
                break;
            case 905: // Newton
                number = (number * 80.0d) / 33.0d;
                break;
            case 907: // Romer
                // For example, 60 gives (60 − 7.5) × 32 ÷ 21 = 80.
                number = ((number - 7.5d) * 32.0d) / 21.0d;
                break;
            case 908: // Gas mark
                number = ((gasMarkToFahrenheit(number) - 32.0d) * 4.0d) / 9.0d;
                break;
            default:
                break;
        }
        return number;
    }

    public final double toRomer(int code, double number) {
        switch (code) {
            case 900: // Celsius
                // For example, 100 gives 21 × 100 ÷ 40 + 7.5 = 60.
                number = ((21.0d * number) / 40.0d) + 7.5d;
                break;
            case 901: // Fahrenheit
                number = (((number - 32.0d) * 7.0d) / 24.0d) + 7.5d;
                break;
            case 902: // Kelvin
                number = ((21.0d * (number - 273.15d)) / 40.0d) + 7.5d;
                break;
            case 903: // Rankine
                number = (((number - 491.67d) * 7.0d) / 24.0d) + 7.5d;
                break;
            case 904: // Delisle
                // For example, 0 gives 60, and 150 gives 60 − 52.5 = 7.5.
                number = 60.0d - ((number * 7.0d) / 20.0d);
                break;
            case 905: // Newton
                number = ((35.0d * number) / 22.0d) + 7.5d;
                break;
            case 906: // Reaumur
                number = (((21.0d * number) / 32.0d) + 7.5d);
                break;
            case 907: // Romer
                break;
            case 908: // Gas mark
                number = (((gasMarkToFahrenheit(number) - 32.0d) * 7.0d) / 24.0d) + 7.5d;
                break;
            default:
                break;
        }
        return number;
    }

    /**
     * Converts to Fahrenheit first and then maps piecewise: at or above 275 °F the mark is 0.04 ×
     * F − 10, and below that it is 0.01 × F − 2, so 350 °F gives 4 and 250 °F gives 0.5.
     */
    public final double toGasMark(int code, double number) {
        number = toFahrenheit(code, number);
        if (number >= 275.0d) {
            number = (0.04d * number) - 10.0d;
        } else if (number < 275.0d) {
            number = (0.01d * number) - 2.0d;
        } else {
            number = 0.0d;
        }
        // Below 200 °F the lower piece turns negative, and the result is clamped to 0.
        if (number < 0.0d) {
            return 0.0d;
        }
        return number;
    }

    public final double toDelisle(int code, double number) {
        switch (code) {
            case 900: // Celsius
                // For example, 0 gives 150, and 100 gives 0.
                number = (100.0d - number) * 1.5d;
                break;
            case 901: // Fahrenheit
                number = ((212.0d - number) * 5.0d) / 6.0d;
                break;
            case 902: // Kelvin
                number = (373.15d - number) * 1.5d;
                break;
            case 903: // Rankine
                number = ((671.67d - number) * 5.0d) / 6.0d;
                break;
            case 904: // Delisle
                break;
            case 905: // Newton
                number = ((33.0d - number) * 50.0d) / 11.0d;
                break;
            case 906: // Reaumur
                // The factor 1.875 is 15/8, the inverse of the 8/15 used in toReaumur.
                number = (80.0d - number) * 1.875d;
                break;
            case 907: // Romer
                number = ((60.0d - number) * 20.0d) / 7.0d;
                break;
            case 908: // Gas mark
                number = ((212.0d - gasMarkToFahrenheit(number)) * 5.0d) / 6.0d;
                break;
            default:
                break;
        }
        return number;
    }

    public final double toNewton(int code, double number) {
        switch (code) {
            case 900: // Celsius
                // For example, 100 gives 33.
                number = (number * 33.0d) / 100.0d;
                break;
            case 901: // Fahrenheit
                number = ((number - 32.0d) * 11.0d) / 60.0d;
                break;
            case 902: // Kelvin
                number = ((number - 273.15d) * 33.0d) / 100.0d;
                break;
            case 903: // Rankine
                number = ((number - 491.67d) * 11.0d) / 60.0d;
                break;
            case 904: // Delisle
                number = 33.0d - ((11.0d * number) / 50.0d);
                break;
            case 905: // Newton
                break;
            case 906: // Reaumur
                number = (33.0d * number) / 80.0d;
                break;
            case 907: // Romer
                // For example, 60 gives 52.5 × 22 ÷ 35 = 33.
                number = ((number - 7.5d) * 22.0d) / 35.0d;
                break;
            case 908: // Gas mark
                number = ((gasMarkToFahrenheit(number) - 32.0d) * 11.0d) / 60.0d;
                break;
            default:
                break;
        }
        return number;
    }

    /**
     * Reverses the mapping in toGasMark: marks at or above 1 take 25 °F per step from 250, so mark
     * 4 gives 350, and lower marks take 100 °F per step from 200, so 0.5 gives 250; a NaN input
     * fails both tests and returns 0.
     */
    public final double gasMarkToFahrenheit(double number) {
        if (number >= 1.0d) {
            return (number * 25.0d) + 250.0d;
        }
        if (number < 1.0d) {
            return (number * 100.0d) + 200.0d;
        }
        return 0.0d;
    }

}
