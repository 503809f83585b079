package com.tormevex.bbctingli;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.TimeUtil;

/**
 * The daily sign-in streak, kept on the device: the day of the last sign-in and the number of
 * days signed in a row up to it.
 */
class SignManager {
    private static final String KEY_DAY = "sign_last_day";
    private static final String KEY_DAYS = "sign_days";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static SignManager instance;

    static synchronized SignManager getInstance() {
        if (instance == null) {
            instance = new SignManager();
        }
        return instance;
    }

    boolean isSigned() {
        return today().equals(SuperDataMan.getPref(KEY_DAY, ""));
    }

    int getSignDays() {
        try {
            return Integer.parseInt(SuperDataMan.getPref(KEY_DAYS, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Signs in for today once; a day missed starts the streak again. */
    synchronized void sign() {
        if (isSigned()) {
            return;
        }
        int days = yesterday().equals(SuperDataMan.getPref(KEY_DAY, "")) ? getSignDays() + 1 : 1;
        SuperDataMan.savePref(KEY_DAY, today());
        SuperDataMan.savePref(KEY_DAYS, String.valueOf(days));
    }

    /** A streak whose last sign-in is older than yesterday is over. */
    synchronized void refresh() {
        String last = SuperDataMan.getPref(KEY_DAY, "");
        if (!last.equals(today()) && !last.equals(yesterday())) {
            SuperDataMan.savePref(KEY_DAYS, "0");
        }
    }

    private static String today() {
        return TimeUtil.getDate(System.currentTimeMillis());
    }

    private static String yesterday() {
        return TimeUtil.getDate(System.currentTimeMillis() - DAY);
    }
}
