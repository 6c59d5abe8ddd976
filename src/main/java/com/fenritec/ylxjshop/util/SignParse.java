/*
 * Signs request parameters: it filters them, joins them into one string and signs that string with
 * the given private key through SignCore.
 */
package com.fenritec.ylxjshop.util;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 签名获取
 */

public class SignParse {

    /**
     * 生成签名
     */
    public static String CreateRequestMySign(LinkedHashMap<String, String> sPara, String privateKey) {
        String mysign = "";

        HashMap<String, String> sParaNew = new HashMap<String, String>();
        //过滤参数
        sParaNew = (HashMap<String, String>) SignCore.FilterPara(sPara);
        //生成待签名串
        String prestr = SignCore.CreateLinkString(sParaNew);
        // Drops the last character of the joined string before signing, so an empty joined string
        // throws here.
        prestr = prestr.substring(0, prestr.length() - 1);
        //生成签名结果
        mysign = SignCore.CreateSign(prestr, privateKey);

        return mysign;
    }


}
