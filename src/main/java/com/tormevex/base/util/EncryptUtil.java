package com.tormevex.base.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the encrypted texts the server sends (lesson content, follow-read lines): Base64 of
 * AES/ECB/PKCS5Padding with the 16-byte key "tormevex-listen!" (hex 746f726d657665782d6c697374656e21).
 * Server data is made with e.g.
 * printf %s "text" | openssl enc -aes-128-ecb -K 746f726d657665782d6c697374656e21 -base64 -A
 */
public class EncryptUtil {

    private static final byte[] KEY = "tormevex-listen!".getBytes();

    public static byte[] decodeBase64(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    public static String decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return new String(cipher.doFinal(data), "utf-8");
    }
}
