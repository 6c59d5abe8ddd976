package com.fenritec.ylxjshop.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences存取
 */

public class SPUtils {

    // 保存在手机里面的文件名
    private static final String FILE_NAME = "share_data";

    /**
     * Strings are stored as they are; any other value is stored as its Gson JSON.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = object instanceof String ? (String) object : new Gson().toJson(object);
        sp.edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key was never stored or has been removed.
     */
    public static <T> T get(Context context, String key, Class<T> clazz) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        if (value == null) {
            return null;
        }
        if (clazz == String.class) {
            return clazz.cast(value);
        }
        return new Gson().fromJson(value, clazz);
    }

    // 移除某个key值对应的值
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

}
