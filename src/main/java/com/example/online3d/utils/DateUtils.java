/*
 * Formats and parses times with a new SimpleDateFormat on each call, using the default time zone
 * and locale. getStrTime(String), getStrTime(int) and getStringDefTime(Long) take seconds and
 * multiply by 1000; the other numeric methods take milliseconds. getmdTime parses a yyyy-MM-dd
 * HH:mm:ss string through getLongTime and passes the result to getLnow. getLnow picks a relative
 * label, and for ten days or more it builds a month and day label from getNowMonth and getNowDay.
 */
package com.example.online3d.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    int cc_time;

    /**
     * 秒级时间戳字符串转字符串时间
     *
     * @return 格式为 yyyy-MM-dd HH:mm:ss 的时间
     */
    public static String getStrTime(String cc_time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 例如：cc_time=1291778220
        long lcc_time = Long.valueOf(cc_time);
        // Long.valueOf throws NumberFormatException on non-numeric text; format accepts the Number
        // and treats it as epoch milliseconds.
        return sdf.format(lcc_time * 1000);
    }

    public static String getYMDTime(String cc_time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Unlike getStrTime(String), the value is used as milliseconds with no scaling.
        long lcc_time = Long.valueOf(cc_time);
        Date d = new Date(lcc_time);
        return sdf.format(d);
    }


    /***
     * 获取当前时间的字符
     *
     * @return
     */
    public static String getStrTime() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /***
     * long类型时间转时分秒字符串
     *
     * @return
     */
    public static String getHmsTime(Long time) {
        Date date = new Date(time);
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
        return f.format(date);
    }

    /***
     * int类型时间转字符串时间
     *
     * @return
     */
    public static String getStrTime(int time) {
        // int只能容纳秒级时间戳，换算成毫秒
        Date date = new Date(time * 1000L);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(date);
    }

    /***
     * 字符串时间转long类型时间
     *
     * @param time
     * @return
     */
    public static long getLongTime(String time) {
        // Returns 0 when parsing fails, for example on null or a string missing the seconds field,
        // and callers cannot tell this apart from the epoch itself.
        long time1 = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dd = null;
        try {
            dd = sdf.parse(time);
            time1 = dd.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time1;
    }

    /***
     * 字符串时间转long类型时间
     *
     * @param time
     * @return
     */
    public static long getLongTimeDay(String time) {
        long time1 = 0;
        // A yyyyMMdd string parses to local midnight of that day; a failure also gives 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date dd = null;
        try {
            dd = sdf.parse(time);
            time1 = dd.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time1;
    }

    /***
     * long类型时间转字符串时间
     *
     * @param time
     * @return
     */
    public static String getStringTime(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    /***
     * long类型时间转字符串时间
     *
     * @param time
     * @return
     */
    public static String getStringTimeDay(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    /***
     * long类型时间转字符串时间
     *
     * @param time
     * @return
     */
    public static String getStringDefTime(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy年MM月dd日 HH:mm");
        // Takes seconds; the Long unboxes before multiplying, so a null argument throws
        // NullPointerException.
        return sdf.format(time * 1000);
    }

    /***
     * 字符串时间转中文格式的字符串时间
     *
     * @param time
     * @return
     */
    public static String getStringDefTime(String time) {
        // The pattern ends in z. If parsing fails, the string is returned as it came.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        Date date = null;
        try {
            // The z pattern needs a zone such as GMT+08:00 after the seconds; the zone is then
            // converted to local time for output.
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yy年MM月dd日 HH:mm");
        return sdf1.format(date);
    }

    /***
     * [月 天 小时 分钟]
     * @param time
     * @return
     */
    public static String getMonDayHM(String time) {
        // Same parse as getStringDefTime(String); only the output drops the year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf1.format(date);
    }

    /***
     * 传进去一个long时间，返回几分钟前、几小时前、几天前或具体日期
     *
     * @param time
     * @return
     */
    public static String getLnow(long time) {
        Calendar cal = Calendar.getInstance();
        // timel is elapsed milliseconds, and integer division truncates: 7,140,000 ms is 119
        // minutes, which shows 1小时前. A future time gives a negative value and lands in the first
        // branch.
        long timel = cal.getTimeInMillis() - time;
        if (timel / 1000 < 60) {
            return "1分钟以内";
        } else if ((timel / 1000 / 60) < 60) {
            return timel / 1000 / 60 + "分钟前";
        } else if ((timel / 1000 / 60 / 60) < 24) {
            return timel / 1000 / 60 / 60 + "小时前";
        } else if (timel / 1000 / 60 / 60 / 24 < 10) {
            // One to nine full days show N天前; ten or more fall through to a month and day label.
            return timel / 1000 / 60 / 60 / 24 + "天前";
        } else {
            return getNowMonth(time) + "月" + getNowDay(time) + "日";
        }
    }

    /***
     * 传进去一个字符串时间，返回几分钟前、几小时前、几天前或具体日期
     *
     * @param time
     * @return
     */
    public static String getmdTime(String time) {
        // If the string fails to parse, getLongTime gives 0, so the result is the month and day of
        // epoch 0 in local time.
        return getLnow(getLongTime(time));
    }

    /***
     * 传进去一个long时间，返回一个具体的月
     *
     * @param time
     * @return
     */
    public static String getNowMonth(Long time) {
        // Takes a boxed Long; callers passing a primitive long, as getLnow does, are autoboxed.
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return sdf.format(new Date(time));
    }

    /***
     * 传进去一个long时间，返回一个具体的日
     *
     * @param time
     * @return
     */
    public static String getNowDay(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(new Date(time));
    }
}
