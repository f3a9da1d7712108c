/*
 * Adds or multiplies two decimal strings exactly with BigDecimal, then keeps only the int part, so
 * "1.5" times "3" gives 4.5 and returns 4; non-numeric input throws NumberFormatException.
 */
package cn.fenvator.rui.apputil.utils.text;

import java.math.BigDecimal;

public class BigDecimalUtils {

    public static String add(String d1, String d2) {
        return new BigDecimal(d1).add(new BigDecimal(d2)).intValue() + "";
    }

    public static String multiply_str(String d1, String d2) {
        return new BigDecimal(d1).multiply(new BigDecimal(d2)).intValue() + "";
    }

    public static int multiply(String d1, String d2) {
        return new BigDecimal(d1).multiply(new BigDecimal(d2)).intValue();
    }
}
