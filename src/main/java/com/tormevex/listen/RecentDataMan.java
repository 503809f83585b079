package com.tormevex.listen;

import android.text.TextUtils;

import com.tormevex.base.http.SuperDataMan;

/**
 * Remembers which kind was played last, a listen article or a radio, for the home's playing
 * button.
 */
public class RecentDataMan {
    private static final String KEY_RECENT = "recent_play_type";
    private static RecentDataMan dataMan;

    private RecentDataMan() {
    }

    public static synchronized RecentDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new RecentDataMan();
        }
        return dataMan;
    }

    public static class Recent {
        private final boolean listenFirst;

        Recent(boolean listenFirst) {
            this.listenFirst = listenFirst;
        }

        /** True when a listen article was opened after the last radio. */
        public boolean isListenFirst() {
            return listenFirst;
        }
    }

    /** Null until something has been opened. */
    public Recent getLastActicle() {
        String type = SuperDataMan.getPref(KEY_RECENT, "");
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        return new Recent("listen".equals(type));
    }

    public void saveLastActicle(boolean listen) {
        SuperDataMan.savePref(KEY_RECENT, listen ? "listen" : "radio");
    }
}
