/*
 * Converts between date strings, epoch-millisecond timestamps and Date objects, using the
 * DatePattern patterns or a fixed "yyyy.MM.dd HH:mm" layout, and compares dates. Parsing and
 * formatting methods catch their failures and return null, an empty string or the current time
 * instead of throwing. The methods that take a timestamp as a String parse it to a Long and pass
 * it to their Long-taking counterparts. isSameWeek reads two "yyyy-MM-dd" strings and compares
 * Monday-based week numbers, with extra rules where the dates fall in different years.
 */
package uniform.custom.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The patterns that parseDate, formatDate and formatTimestamp accept.
     */
    public enum DatePattern {
        /**
         * _yyyy-MM-dd
         **/
        pattern1("yyyy-MM-dd"),/**
         * _yyyy年MM月dd日
         **/
        pattern2("yyyy年MM月dd日"),/**
         * _MM月dd日
         **/
        pattern3("MM月dd日"),
        /**
         * _yyyyMMdd
         **/
        pattern4("yyyyMMdd");

        private String pattern;

        DatePattern(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    /**
     * 日期字符串转时间对象
     *
     * @param date
     * @return
     */
    public static Date parseDate(String date, DatePattern datePattern) {
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        // A new formatter is made on every call, and the pattern from datePattern replaces its
        // default one.
        simpleDateFormat.applyPattern(datePattern.getPattern());
        Date dateObj = null;
        try {
            dateObj = simpleDateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the text does not match the pattern.
        return dateObj;
    }

    /**
     * 时间戳转日期字符串
     *
     * @param timeStamp
     * @param datePattern
     * @return
     */
    public static String formatTimestamp(String timeStamp, DatePattern datePattern) {
        try {
            Long time = Long.valueOf(timeStamp);
            return formatDate(time, datePattern);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached only when timeStamp is not a whole number, e.g. "abc" or "1.5".
        return "";
    }

    public static String formatDate(Long timeStamp, DatePattern datePattern) {
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        Date date = new Date(timeStamp);
        simpleDateFormat.applyPattern(datePattern.getPattern());
        return simpleDateFormat.format(date);
    }

    /**
     * 时间戳格式化时间
     *
     * @param timeStamp
     * @return
     */
    public static String formatDateTimeFromString(String timeStamp) {
        try {
            Long time = Long.valueOf(timeStamp);
            return formatDateTime(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including non-numeric text, falls back to formatting the current time
        // rather than returning an empty string.
        return formatDateTime(System.currentTimeMillis());
    }

    public static String formatDateTime(Long timeStamp) {
        String date = null;
        try {
            Date d = new Date(timeStamp);
            SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            date = sf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only if formatting throws; otherwise the text follows yyyy.MM.dd HH:mm with a
        // 24-hour clock.
        return date;
    }

    /**
     * 格式化时间显示
     * @param minutes
     * @return
     */
    public static String formatMinutes(int minutes) {
        if(minutes < 0) {
            return "";
        }
        // 125 minutes gives 2 and 5, printed as "02:05"; hours are not wrapped, so 1500 gives
        // "25:00".
        int hourInt = minutes / 60;
        int minInt = minutes % 60;
        return String.format(Locale.US, "%02d:%02d", hourInt, minInt);
    }

    /**
     * 比较两个日期的大小
     *
     * @param DATE1
     * @param DATE2
     * @return 1 1大2小
     * -1 2大1小
     * 0一样
     */
    public static int compareDates(Date DATE1, Date DATE2) {
        // Compares only the millisecond values: 1 when DATE1 is later, -1 when it is earlier, 0
        // when they are equal.
        int result = 0;
        if (DATE1.getTime() > DATE2.getTime()) {
            result = 1;
        } else if (DATE1.getTime() < DATE2.getTime()) {
            result = -1;
        }

        return result;
    }

    /**
     * 根据给定的两个日期判断是否是同一周
     *
     * @param date1
     * @param date2
     * @return
     */

    public static boolean isSameWeek(String date1, String date2) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(date1);
            d2 = format.parse(date2);
        } catch (Exception e1) {

            e1.printStackTrace();
            // If either string fails to match yyyy-MM-dd, the dates count as different weeks.
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        // Monday is set as the first day before setTime, so WEEK_OF_YEAR counts weeks that run
        // Monday to Sunday.
        c1.setFirstDayOfWeek(Calendar.MONDAY);
        c2.setFirstDayOfWeek(Calendar.MONDAY);
        c1.setTime(d1);
        c2.setTime(d2);
        int y = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        if (y == 0) {
            // Early January and late December can both be numbered week 1, so the days must also
            // lie less than a week apart.
            if (c1.get(Calendar.WEEK_OF_YEAR) == c2
                    .get(Calendar.WEEK_OF_YEAR) && Math.abs(c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR)) < 7) {
                return true;
            } else {
                return false;
            }
        } else if (y == 1) {
            // date1 is in the later year; only a December date2 can share its week, since the last
            // days of December may be numbered week 1 of the next year.
            if (c2.get(Calendar.MONTH) == 11) {
                if (c1.get(Calendar.WEEK_OF_YEAR) == c2
                        .get(Calendar.WEEK_OF_YEAR)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else if (y == -1) {
            // Mirror case: date2 is in the later year, so date1 must fall in December.
            if (c1.get(Calendar.MONTH) == 11) {
                if (c1.get(Calendar.WEEK_OF_YEAR) == c2
                        .get(Calendar.WEEK_OF_YEAR)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        // Reached when the years differ by more than one, or when the earlier date is not in
        // December.
        return false;
    }

}
