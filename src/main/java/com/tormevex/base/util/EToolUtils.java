/*
 * Maps a content kind code to its Chinese display label, matching codes without regard to case.
 */
package com.tormevex.base.util;

public class EToolUtils {

    /** Chinese label of a kind code; unknown codes give "". */
    public static String getTypeLabel(String type) {
        // A null code matches no branch and gets the empty string.
        if ("listen".equalsIgnoreCase(type) || "audio".equalsIgnoreCase(type)) {
            return "听力";
        } else if ("baike".equalsIgnoreCase(type)) {
            return "百科";
        } else if ("read".equalsIgnoreCase(type)) {
            return "阅读";
        } else if ("radio".equalsIgnoreCase(type)) {
            return "电台";
        } else if ("book".equalsIgnoreCase(type)) {
            return "图书";
        }
        return "";
    }
}
