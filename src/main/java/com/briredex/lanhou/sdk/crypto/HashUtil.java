/*
 * Hashes a string to lowercase hex SHA-1. The UTF-8 bytes go through MessageDigest, and each of
 * the 20 digest bytes becomes two characters, giving 40 in all.
 */
package com.briredex.lanhou.sdk.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 * 密码在RSA加密前先做SHA-1摘要
 */
public class HashUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 计算文本的SHA-1摘要
     *
     * @param text 原文，按UTF-8编码
     * @return 小写十六进制的摘要，null原文返回null
     */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so the mask is needed. Byte 0xAF is -81, -81 >> 4 is -6,
                // and -6 & 0x0f is 10, which gives 'a'. The low nibble, 0x0f, gives 'f'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
