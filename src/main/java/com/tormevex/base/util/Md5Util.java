/*
 * Computes an MD5 digest of a string and spells it out as 32 hex characters, two per byte.
 */
package com.tormevex.base.util;

import java.security.MessageDigest;

public class Md5Util {

    /** Upper-case hex MD5 of the UTF-8 bytes. */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes negative bytes print as two digits, e.g. -1 as FF.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
