/*
 * Formats and parses date strings with SimpleDateFormat in the default time zone, converts UTC
 * text to local time, finds midnight and second differences, and builds lists of period labels
 * that count back from now. Every method builds its own formatter or Calendar, so no state is
 * shared between calls. The list builders call the single-step getLast* helpers in a loop, oldest
 * label first, and getWeekMaximum combines getWeekOfYear, NowWeekOfYear and NowMonth. Two-digit
 * padding comes from TextUtils.
 */
package cn.fenvator.rui.apputil.utils.time;

import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 时间的一些工具方法
 */

public class TimeUtils {
    /**
     * UTC时间转本地时间
     */
    public static String utc2Local(String src) {
        // UTC时间格式：yyyy-MM-ddTHH:mm:ss...Z
        src = src.substring(0, src.length() - 1);
        // The last character, the Z, has already been cut off; splitting on T joins date and time
        // with a space, and input without a T throws ArrayIndexOutOfBoundsException.
        String[] str1 = src.split("T");
        src = str1[0] + " " + str1[1];

        // parse reads only as much as the pattern needs, so trailing fractional seconds are
        // ignored; for example "T08:00:00Z" in a UTC+8 default zone comes out as 16:00:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d = null;
        try {
            d = format.parse(src);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text gives "" instead of throwing.
            return "";
        }
        // 转化为本地时区时间
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format2.setTimeZone(TimeZone.getDefault());
        return format2.format(d.getTime());
    }

    /**
     * 时间按照格式特定的时间格式输出
     */
    public static String getCurTimeByFormat(String format) {
        Date time = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(time);
    }

    /**
     * 按照传入时间，换成特定格式的时间
     */
    public static String getCurTimeByFormat(long time, String format) {
        Date time_date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(time_date);
    }

    /**
     * @return date1减date2的秒数差
     */
    public static long getDiff(String date1, String date2) {
        // Both strings must be "yyyy-MM-dd HH:mm:ss"; if either fails to parse, 0 is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        long diff = 0;
        try {
            d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            diff = d1.getTime() - d2.getTime();
            // Integer division truncates toward zero, e.g. a 5.9-second gap gives 5.
            diff = diff / (1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }


    /**
     * 传入的时间字符串重新格式化
     */
    public static String getCurrectTimeChange(String time) {
        String format = "";

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parse = formatter.parse(time);
            // Parsing and reformatting with the same pattern normalizes the text: single-digit
            // fields get padded, and since the formatter is lenient an hour of 25 rolls over to 01
            // on the next day; on failure "" is returned.
            format = formatter.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * 当前的时间格式化
     * yyyy
     */
    public static String getCurrentTimeYear() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        String format = formatter.format(currentTime);
        return format;
    }

    public static String getCurrentTimeMonth() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM");
        String format = formatter.format(currentTime);
        return format;
    }

    // 获取当前的日期时间 format("yyyy-MM-dd HH:mm:ss");
    public static String getCurrentTimeStr() {

        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }


    /**
     * 获取当前的时间 format("yyyy-MM-dd HH-mm-ss")
     */

    public static String getCurrentTimeStr02() {

        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 获取当前的时间 format("yyyyMMddHHmmss")
     */
    public static String getCurrentTimeStr03() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(currentTime);
    }

    public static String getCurrentTimeStrLong(long time) {

        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    // 获取当前的日期时间 format("yyyyMMdd-HH:mm:ss");
    public static String getCurrentTimeStrSecond() {

        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }


    // 获取当前的日期时间 format("yyyy-MM-dd");
    public static String getNowTimeStrLeft() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getNowTimeStrLeft(long time) {
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    // 获取当前的日期时间 format("HH:mm:ss");
    public static String getNowTimeStrRight() {

        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    // 获取传入的日期时间 format("HH:mm:ss");
    public static String getNowTimeStrRight(Date time) {

        Date currentTime = time;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }


    public static String getNowTimeStrRight(long time) {
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(currentTime);
    }

    public static long getNowTimeLongRight(String time) throws ParseException {
        // Only a time of day is parsed, so the date defaults to the epoch day in the default zone;
        // in UTC "01:00:00" gives 3600000. Bad input throws ParseException.
        Date currentTime = new SimpleDateFormat("HH:mm:ss").parse(time);
        return currentTime.getTime();
    }

    /**
     * 得到传入时间的年月日时 yyyy-MM-dd HH
     */
    public static String getYearMonthDayHour(long longTime) {
        Date currentTime = new Date(longTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH");
        return formatter.format(currentTime);
    }

    /**
     * 把年月日时转换成时间戳
     */
    public static long getYearMonthDayHour(String year, int month, int day, int hour) throws ParseException {

        // Month, day and hour are zero-padded with addZero, so month 3, day 7 and hour 9 give year
        // + "0307-09" before parsing in the default zone.
        Date currentTime = new SimpleDateFormat("yyyyMMdd-HH").parse(year + TextUtils.addZero(month) + TextUtils.addZero(day) + "-" + TextUtils.addZero(hour));
        return currentTime.getTime();
    }


    /**
     * 把数字格式化成两位
     */

    public static String decimaDoubleSize(int size) {
        DecimalFormat df = new DecimalFormat("00");
        String format = df.format(size);
        return format;
    }


    public static String getChinaDate(long longTime) {
        Date currentTime = new Date(longTime);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String dateString = formatter.format(currentTime);

        return dateString;
    }

    public static String getHourAndMin(long longTime) {
        Date currentTime = new Date(longTime);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(currentTime);

    }

    public static String getLongTimeFormat(long time) {
        Date currentTime;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
        currentTime = new Date(time);
        String dateString = formatter.format(currentTime);

        return dateString;
    }

    public static long getTimeFormatLong() {
        Date currentTime = new Date();
        return currentTime.getTime();
    }

    /**
     * 今天 00:00:00 的毫秒时间戳
     */
    public static long getTimeLongZero() {
        // Passes the current millisecond time to the overload below.
        return getTimeLongZero(System.currentTimeMillis());
    }

    /**
     * 传入时间（毫秒）当天 00:00:00 的毫秒时间戳
     */
    public static long getTimeLongZero(long time) {
        // Calendar uses the default zone, so the result is local midnight of the day containing
        // time.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 传入时间（毫秒）format("MM-dd HH:mm")
     */
    public static String getMonthDay(long time) {
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        return formatter.format(currentTime);
    }

    /**
     * 得到两个时间的时间差
     */
    public static String getDifferenceTime(long systemTime, long waitTime) {
        // systemTime is in seconds and waitTime in milliseconds: systemTime 1000 and waitTime
        // 1090000 give 90 seconds, shown as "00:01:30".
        long differ = (waitTime - systemTime * 1000) / 1000;
        // A non-positive input or a wait time already passed is clamped to 0, which prints as
        // "00:00:00".
        if (systemTime <= 0 || waitTime <= 0 || differ < 0) {
            differ = 0;
        }
        return getLongTime(differ);

    }

    public static String getLongTime(long time) {
        String str = "";

        // Hours are not capped at 24: 3725 gives "01:02:05" and 90000 gives "25:00:00".
        if (time >= 3600) {
            str += TextUtils.decimaSize(2, (time / 60 / 60) + "") + ":";
        } else {
            str += "00:";
        }
        if (time >= 60) {
            str += TextUtils.decimaSize(2, ((time % 3600) / 60) + "") + ":";
        } else {
            str += "00:";
        }
        if (time > 0) {
            str += TextUtils.decimaSize(2, (((time % 3600) % 60)) + "");
        }
        // Zero or negative input overrides the parts built above with a fixed all-zero string.
        if (time <= 0) {
            str = "00:00:00";
        }

        return str;
    }

    public static String getLastHour(String format, int LastTime) {
        Calendar c = Calendar.getInstance();
        // A negative HOUR_OF_DAY is allowed because the default Calendar is lenient and rolls back
        // into the previous day, e.g. 03:xx minus 5 hours gives 22:xx the day before.
        c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) - LastTime);
        SimpleDateFormat dft = new SimpleDateFormat(format);
        return dft.format(c.getTime());
    }

    //		获取近几天的时间
    public static String getLastDayWeek(String format, int LastTime) {
        Calendar c = Calendar.getInstance();
        // DAY_OF_MONTH below 1 rolls back into earlier months through leniency.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - LastTime);
        SimpleDateFormat dft = new SimpleDateFormat(format);
        return dft.format(c.getTime());
    }

    //**************获取年前周**********************//
    public static String getLastYearWeek(String format, int LastTime) {
        Calendar c = Calendar.getInstance();
        // Week numbers below 1 roll back into the previous year; week numbering follows the
        // default locale.
        c.set(Calendar.WEEK_OF_YEAR, c.get(Calendar.WEEK_OF_YEAR) - LastTime);
        SimpleDateFormat dft = new SimpleDateFormat(format);
        return dft.format(c.getTime());
    }

    /**
     * 获取m天前的时间
     */

    public static String getLastDayMonth(String format, int m) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - m);
        SimpleDateFormat dft = new SimpleDateFormat(format);
        return dft.format(c.getTime());
    }

    //**********************************************获取m月前的时间**************************************//
    public static String getLastMonthYear(String format, int m) {
        Calendar c = Calendar.getInstance();

        // add moves whole months and clamps the day to the target month's length, unlike the
        // set-based helpers.
        c.add(Calendar.MONTH, -m);
        SimpleDateFormat dft = new SimpleDateFormat(format);
        return dft.format(c.getTime());
    }
    //**********************************************获取年的时间**************************************//

    public static String getLastYear(String format, int m) {
        Calendar c = Calendar.getInstance();
        // Setting YEAR keeps the current month, day and time.
        c.set(Calendar.YEAR, c.get(Calendar.YEAR) - m);
        SimpleDateFormat dft = new SimpleDateFormat(format);
        return dft.format(c.getTime());
    }


    public static List<String> getLastHour() {

        List<String> listTmp = new ArrayList<>();
        // 24 labels oldest first: i = 1 is 23 hours ago and i = 24 is the current hour.
        for (int i = 1; i <= 24; i++) {
            listTmp.add(getLastHour("HH", 24 - i));
        }
        return listTmp;
    }

    public static List<String> getLastDayWeek() {

        List<String> listTmp = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            // Seven "MM/dd" labels ending with today.
            listTmp.add(getLastDayWeek("MM/dd", 7 - i));
        }
        return listTmp;
    }

    public static List<String> getLastYearWeek() {

        List<String> listTmp = new ArrayList<>();
        // 54 "yyyy/ww" labels ending with the current week.
        for (int i = 1; i <= 54; i++) {
            listTmp.add(getLastYearWeek("yyyy/ww", 54 - i));
        }
        return listTmp;
    }

    //	    近一月
    public static List<String> getLastDayMonth() {

        List<String> listTmp = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            // 31 "MM/dd" labels ending with today.
            listTmp.add(getLastDayMonth("MM/dd", 31 - i));
        }
        return listTmp;
    }

    public static List<String> getLastDayYear() {

        List<String> listTmp = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // 12 "MM" labels ending with the current month.
            listTmp.add(getLastMonthYear("MM", 12 - i));
        }
        return listTmp;
    }

    public static List<String> getNowHour() {

        List<String> listTmp = new ArrayList<>();
        for (int i = 1; i <= 24; i++) {

            // Plain labels "1" to "24", not tied to the clock.
            listTmp.add(i + "");
        }
        return listTmp;
    }

    public static List<String> getNewYearWeek() {

        List<String> listTmp = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {
            // Seven labels, "0" to "6".
            listTmp.add(i + "");
        }
        return listTmp;
    }

    public static List<String> getNowDayMonth(int dayS) {
        List<String> listTmp = new ArrayList<>();
        // Labels "1" to dayS; zero or a negative count gives an empty list.
        for (int i = 1; i <= dayS; i++) {
            listTmp.add(i + "");
        }

        return listTmp;
    }

    public static List<String> getNowMonthYear() {

        List<String> listTmp = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            listTmp.add(i + "");
        }
        return listTmp;
    }

    /**
     * 获取当前的要获取那个月
     */
    public static int NowMonth(int m) {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.MONTH, -m);
        // Calendar months start at 0, so 1 is added: m = 0 in March gives 3.
        return instance.get(Calendar.MONTH) + 1;

    }

    //**********************************************获取d天前是几号**************************************//
    public static int NowDay(int d) {
        Calendar instance = Calendar.getInstance();
        // Subtracting past day 1 rolls into the previous month, so the result is that month's day
        // number.
        instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) - d);
        return instance.get(Calendar.DAY_OF_MONTH);
    }

    //**********************************************获取周数的时间**************************************//
    public static int NowWeekOfYear(int m) {
        Calendar instance = Calendar.getInstance();
        // Uses the default locale's week rules, not the Monday-first rules of getWeekOfYear.
        instance.set(Calendar.WEEK_OF_YEAR, instance.get(Calendar.WEEK_OF_YEAR) - m);
        return instance.get(Calendar.WEEK_OF_YEAR);
    }


    //**********************************************获取月的天数**************************************//

    public static int getActualMaximum(String years, int m) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, Integer.parseInt(years));
        // add reaches month m (1-based) from the current month rather than setting MONTH, so a
        // current day such as 31 is clamped to the shorter target month instead of spilling into
        // the next one; e.g. from June, m = 2 adds -4 and lands in February.
        c.add(Calendar.MONTH, m - 1 - c.get(Calendar.MONTH));
        int maximum = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (getLastYear("yyyy", 0).equals(years)) {
            int num = Integer.parseInt(getLastMonthYear("MM", 0));
        }
        return maximum;
    }

    public static int getActualMaximumNowDay(String years, int m) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, Integer.parseInt(years));
        c.add(Calendar.MONTH, m - 1 - c.get(Calendar.MONTH));
        int maximum = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Same month length as getActualMaximum, except for the current year and month, where
        // today's day number is returned so the count stops at today.
        if (getLastYear("yyyy", 0).equals(years)) {
            int num = Integer.parseInt(getLastMonthYear("MM", 0));
            if (m == num) {
                return Integer.parseInt(NowDay(0) + "");
            }
        }

        return maximum;
    }

    //**********************************************获取周的周数**************************************//

    /**
     * 当前日期是一年的第几周
     */
    public static int getWeekOfYear(Date date) {
        GregorianCalendar g = new GregorianCalendar();
        // Monday-first weeks that need all seven days in the year make week 1 the first full
        // Monday-to-Sunday week; earlier days count as the last week of the previous year.
        g.setFirstDayOfWeek(Calendar.MONDAY);
        g.setMinimalDaysInFirstWeek(7);
        g.setTime(date);
        return g.get(Calendar.WEEK_OF_YEAR);

    }

    /**
     * 获取年最大周
     */
    public static int getWeekMaximum(String y) {
        GregorianCalendar gc = new GregorianCalendar();
        // Under those rules the week number of 31 December 23:59:59 is the year's week count.
        gc.set(Integer.parseInt(y), Calendar.DECEMBER, 31, 23, 59, 59);
        int maximum = getWeekOfYear(gc.getTime());
        // For the current year the count stops at the current week, using the default locale's
        // rules.
        if (getLastYear("yyyy", 0).equals(y)) {
            maximum = NowWeekOfYear(0);
            // In late December those default rules can already report week 1 of the next year, so
            // the year-end week plus one is used.
            if (maximum == 1 && NowMonth(0) == 12) {
                maximum = getWeekOfYear(gc.getTime()) + 1;
            }

        }
        return maximum;
    }


    public static String getStartDayOfWeekNo(int year, int weekNo) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.WEEK_OF_YEAR, weekNo);
        // Moves to the first day of week weekNo under the default locale and returns it as
        // unpadded "M-d", e.g. "3-7".
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        return (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);

    }


    public static String getEndDayOfWeekNo(int year, int weekNo) {

        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.YEAR, year);

        cal.set(Calendar.WEEK_OF_YEAR, weekNo);

        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

        // Six days after the first day is the last day of the week; this can cross into the next
        // month or year.
        cal.add(Calendar.DAY_OF_WEEK, 6);

        return (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);

    }

    public static String getNowDayOfWeekNo(int year, int weekNo, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Steps by the difference from the current week with add rather than setting WEEK_OF_YEAR.
        cal.add(Calendar.WEEK_OF_YEAR, weekNo - cal.get(Calendar.WEEK_OF_YEAR));
        // Calendar numbers Sunday as 1, so day 0 selects Sunday and day 6 selects Saturday.
        cal.set(Calendar.DAY_OF_WEEK, day + 1);
        LogUtils.e("cal", year + "===" + weekNo + "===" + day + "===" + cal.getTime());
        // Returns unpadded "M-d" after logging the inputs and the resolved date.
        return (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
    }

}
