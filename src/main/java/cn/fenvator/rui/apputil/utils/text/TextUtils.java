/*
 * String helpers: null-tolerant display text, emptiness checks that also treat the words null,
 * Null and NULL as empty, zero-padding of numbers to fixed widths, and regex checks for phone
 * numbers, integers and decimals. TimeUtils relies on addZero and decimaSize for its two-digit
 * fields.
 */
package cn.fenvator.rui.apputil.utils.text;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {

    public static String showStr(Object object) {
        String obj_info = "";
        if (object != null) {
            // Null becomes "", anything else its trimmed toString.
            obj_info = object.toString().trim();
        }
        return obj_info;

    }


    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        if (str == null || android.text.TextUtils.isEmpty(str) || str.equals("null") || str.equals("Null") || str.equals("NULL") || str.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否不为空
     */
    public static boolean isNoEmpty(String str) {
        return !isEmpty(str);
    }


    /**
     * 格式化为两位小数
     */
    public static String decimaDoubleFormat(double score) {
        // Rounds half-even to two decimals with at least one integer digit, e.g. 1.5 gives "1.50".
        DecimalFormat df = new DecimalFormat("0.00");
        String format = df.format(score);

        if (format.length() <= 3) {
            return "0" + format;
        }
        return format;
    }

    public static String addZero(int size) {
        String value = "" + size;

        // Any value below 10, negatives included, gets one leading zero: 7 gives "07" and -5 gives
        // "0-5".
        if (size < 10) {
            value = "0" + size;
        }


        return value;
    }

    public static String decimaDoubleSize(int size) {
        // The "00" pattern pads to at least two digits without truncating: 7 gives "07" and 123
        // gives "123".
        DecimalFormat df = new DecimalFormat("00");
        String format = df.format(size);
        return format;
    }

    public static String decimaSizeRight(int fixedLength, String decimaNo) {

        int strLmegth = decimaNo.length();

        if (strLmegth == fixedLength) {
            return decimaNo;
        } else if (strLmegth > fixedLength) {
            return decimaNo.substring(decimaNo.length() - fixedLength, decimaNo.length());
        } else {
            int strCha = fixedLength - strLmegth;

            for (int i = 0; i < strCha; i++) {
                decimaNo = "0" + decimaNo;
            }
            return decimaNo;
        }

    }


    public static String decimaSize(int fixedLength, String decimaNo) {

        int strLmegth = decimaNo.length();

        if (strLmegth == fixedLength) {
            return decimaNo;
        } else {
            // Longer input makes strCha negative, so the loop does not run and the string is
            // returned unchanged.
            int strCha = fixedLength - strLmegth;

            for (int i = 0; i < strCha; i++) {
                decimaNo = "0" + decimaNo;
            }
            return decimaNo;
        }

    }

    public static boolean checkPhoneNumber(String phoneNumber) {
        if (android.text.TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Accepts exactly 11 ASCII digits and checks nothing else about the number.
        p = Pattern.compile("^[0-9]{11}$"); // 验证手机号
        m = p.matcher(phoneNumber);
        b = m.matches();
        return b;
    }

    public static boolean isInteger(String str) {
        // Optional sign followed by digits; a null argument throws NullPointerException.
        Pattern p = Pattern.compile("^[-\\+]?[\\d]+$");
        return p.matcher(str).matches();
    }

    public static boolean isDouble(String str) {
        if (null == str || "".equals(str)) {
            return false;
        }
        // Accepts "5.", ".5" and "-3.25", but not a lone "." or exponent forms such as "1e5".
        Pattern p = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
        return p.matcher(str).matches();
    }


    public static String replaceString(String s, String replacement, int start, int end) {
        // Replaces the characters in [start, end): ("abcdef", "XY", 1, 3) gives "aXYdef".
        return s.substring(0, start) + replacement + s.substring(end);
    }

}
