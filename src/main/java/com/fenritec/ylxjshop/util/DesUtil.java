package com.fenritec.ylxjshop.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密
 */

public class DesUtil {

    /**
     * The DES key shared with the gas server. Its 8 UTF-8 bytes are the key material.
     */
    public static final String KEY = "ylxj2019";

    /**
     * DES/ECB/PKCS5Padding over the UTF-8 bytes of the text, then Base64 with no line breaks, so
     * the result can sit inside a JSON string.
     */
    public static String encryptDES(String encryptString) throws Exception {
        Charset utf8 = Charset.forName("UTF-8");
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(utf8)));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encryptedData = cipher.doFinal(encryptString.getBytes(utf8));
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

}
