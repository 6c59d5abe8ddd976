package com.fenritec.ylxjshop.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换
 */

public class TimeHelper {

    /**
     * 时间转时间戳, in milliseconds. For example, 2019-01-01 00:00:00 UTC gives "1546300800000".
     */
    public static String DateToStamp(Date date) {
        return String.valueOf(date.getTime());
    }

    /**
     * 时间转字符串, to the minute, such as "2019-05-01 14:30".
     */
    public static String DateToString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

}
