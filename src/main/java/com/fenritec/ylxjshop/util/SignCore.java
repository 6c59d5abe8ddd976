package com.fenritec.ylxjshop.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 签名核心
 */

public class SignCore {

    /**
     * MD5 of the text in the given charset, as 32 lowercase hex digits.
     */
    public static String GetMd5Hash(String input, String charset) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] data = md5.digest(input.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : data) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 过滤参数: drops empty values and the sign and sign_type entries, keeping the order.
     */
    public static Map<String, String> FilterPara(Map<String, String> sArray) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : sArray.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null || value.equals("") || key.equalsIgnoreCase("sign")
                    || key.equalsIgnoreCase("sign_type")) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * 拼接参数: "key=value&" for each key in ascending order, so the string always ends with one
     * "&" that the callers cut off. Values are used as they are.
     */
    public static String CreateLinkString(Map<String, ?> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder prestr = new StringBuilder();
        for (String key : keys) {
            prestr.append(key).append("=").append(params.get(key)).append("&");
        }
        return prestr.toString();
    }

    /**
     * 生成签名: MD5 of the link string followed by the key, in UTF-8.
     */
    public static String CreateSign(String prestr, String privateKey) {
        return GetMd5Hash(prestr + privateKey, "UTF-8");
    }

}
