package com.fenritec.ylxjshop.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */

public class StrUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 手机号码: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isPhone(String phone) {
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

}
