/*
 * Encrypts text with RSA under a public key kept as base64 text in a static field. setPublicKey
 * stores that text, and each encrypt call decodes it into an X.509 key, encrypts the UTF-8 bytes
 * with PKCS#1 v1.5 padding and returns base64 ciphertext, or null after logging the failure.
 */
package com.briredex.lanhou.sdk.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * RSA加密工具类
 * 使用设置的公钥对数据进行RSA加密
 *
 */
public class RsaUtil {
    private static final Logger log = LoggerFactory.getLogger();
    /** 公钥文本，可使用 {@link #setPublicKey(String)} 动态设置 */
    private static String publicKey = "";

    /**
     * 创建RSA公钥
     * 将base64编码的X509格式公钥数据解码，并通过KeyFactory生成公钥对象。
     * @param algorithm 所属算法，如RSA
     * @param key base64编码的公钥数据
     * @return 公钥
     * @throws NoSuchAlgorithmException 异常
     * @throws Exception 异常
     */
    private static PublicKey createPublicKey(String algorithm, String key)
            throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * 设置公钥，保存一段base64的公钥文本字符串，后续的加密操作都将使用该公钥
     *
     * @param pk base64的公钥文本字符串
     */
    public static void setPublicKey(String pk) {
        // Stored as given; a malformed key only shows up as a null result from the next encrypt
        // call.
        publicKey = pk;
    }


    /**
     * 进行数据加密
     * @param content 待加密内容
     * @return 加密后数据，失败时为null
     */
    public static String encrypt(String content) {
        String encryptcontent = null;
        try {
            PublicKey pubKey = createPublicKey("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // PKCS#1 v1.5 padding caps input at the key size in bytes minus 11, so a 2048-bit key
            // takes at most 245 bytes; longer text throws here.
            byte[] enData = cipher.doFinal(content.getBytes("UTF-8"));
            // DEFAULT inserts line breaks every 76 characters, so the result may contain newlines.
            encryptcontent = new String(Base64.encode(enData, Base64.DEFAULT));
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return encryptcontent;
    }
}
