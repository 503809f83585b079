package com.tormevex.tradio;

import android.media.MediaPlayer;

import com.tormevex.ebase.data.Radio;
import com.tormevex.listen.ListenMgr;

/**
 * The app's one radio player. Starting a radio stops the listening player and the other way
 * round, so one thing plays at a time.
 */
public class RadioMgr {
    private static MediaPlayer mp;
    private static Long radioId;

    public static boolean isPlaying() {
        return mp != null && mp.isPlaying();
    }

    /** Streams the radio's URL; nothing happens when that radio plays already. */
    public static void play(Radio radio) {
        if (isPlaying() && radio.getId() != null && radio.getId().equals(radioId)) {
            return;
        }
        ListenMgr.stop();
        release();
        radioId = radio.getId();
        mp = ListenMgr.startPlayer(radio.getUrl(), "无法播放电台");
    }

    /** Stops the radio and frees its player. */
    public static void release() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
        radioId = null;
    }
}
