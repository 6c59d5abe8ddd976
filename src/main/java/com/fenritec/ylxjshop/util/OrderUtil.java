/*
 * Builds an order number from "R", the current time to the millisecond, and a random number.
 */
package com.fenritec.ylxjshop.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 生成订单
 */

public class OrderUtil {

    public static String productTimetempOrder() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSSS");
        Date date = new Date();
        String str = sdf.format(date);
        str = "R" + str;
        Random random = new Random();
        StringBuilder sd = new StringBuilder();
        sd.append(str);
        // Appends 0 to 999 without padding, so numbers are 20 to 22 characters long.
        sd.append(String.valueOf(random.nextInt(1000)));
        return sd.toString();
    }

}
