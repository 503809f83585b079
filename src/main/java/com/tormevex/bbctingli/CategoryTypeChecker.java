package com.tormevex.bbctingli;

import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.TataActicle;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Decides how a daily section is shown from the kind of its articles, and formats audio lengths.
 */
public class CategoryTypeChecker {

    /**
     * True when every article is a book or an album (shown as covers side by side).
     */
    public static boolean isBookCategory(List<TataActicle> acticles) {
        for (TataActicle a : acticles) {
            if (!a.isTataMenu() && !"book".equalsIgnoreCase(a.getType())) {
                return false;
            }
        }
        return acticles.size() > 0;
    }

    /**
     * True when every article is a baike video, as the tools adapters tell it from the target.
     */
    public static boolean isVideoCategory(List<TataActicle> acticles) {
        for (TataActicle a : acticles) {
            if (!a.isBike()) {
                return false;
            }
            try {
                BaikeActicle ba = (BaikeActicle) ReflectionUtil.fillObjectByReflect(BaikeActicle.class, (Map) a.getTarget());
                if (!ba.isVideoType()) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return acticles.size() > 0;
    }

    /**
     * Seconds as "mm:ss", e.g. 361 gives "06:01"; no length gives "00:00".
     */
    public static String formatTime(Integer seconds) {
        int s = seconds == null ? 0 : seconds;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
