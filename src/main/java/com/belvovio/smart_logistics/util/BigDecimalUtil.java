/*
 * Decimal arithmetic on numeric strings with no binary floating-point rounding. Malformed text
 * makes the BigDecimal constructor throw NumberFormatException.
 */
package com.belvovio.smart_logistics.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtil {

    /** Exact product of two decimal texts, rounded half up to scale places: ("12.345", "100", 0) gives "1235". */
    public static String mul(String a, String b, int scale) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
