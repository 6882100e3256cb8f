/*
 * Reads a PEM public key from the app's assets, skips its marker lines and hands the remaining
 * text to RsaUtil.setPublicKey.
 */
package com.briredex.lanhou.sdk.update;

import android.content.Context;

import com.briredex.lanhou.sdk.crypto.RsaUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PublicKeyLoader {
    public static void loadPublicKey(Context context) {
        try (InputStreamReader reader = new InputStreamReader(
                    context.getResources().getAssets().open("public_key.pem")
            );
             BufferedReader br = new BufferedReader(reader)) {

            String key = "";
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }

                // 跳过 PEM 的头尾标记行
                if (line.charAt(0) != '-') {
                    // Every kept line is followed by a carriage return, so body lines "AB" and
                    // "CD" give "AB\rCD\r".
                    key += line + "\r";
                }
            }

            RsaUtil.setPublicKey(key);
        } catch (Exception e) {
            // An error while reading is printed and swallowed, and setPublicKey is then not
            // called.
            e.printStackTrace();
        }
    }
}
