package com.tormevex.listen;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.tradio.RadioMgr;

import java.io.File;

/**
 * The app's one player for listen articles. mp stays null until the first article is played;
 * listenActicle is the article loaded in it.
 */
public class ListenMgr {
    public static MediaPlayer mp;
    public static ListenActicle listenActicle;

    public static boolean isPlaying() {
        return mp != null && mp.isPlaying();
    }

    /**
     * Plays the article from its start, from the downloaded copy when there is one, else from its
     * mp3 URL. A radio that is playing stops, and the previous article's player is released.
     */
    public static void startPlay(Activity activity, ListenActicle acticle) {
        RadioMgr.release();
        if (mp != null) {
            mp.release();
        }
        listenActicle = acticle;
        File local = FileDownload.getFile(acticle.getMp3path());
        mp = startPlayer(local.exists() ? local.getPath() : acticle.getMp3path(), "无法播放听力文件");
    }

    /**
     * A new player that loads source and starts as soon as it is prepared; failMessage is shown
     * when source can't be loaded.
     */
    public static MediaPlayer startPlayer(String source, String failMessage) {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer prepared) {
                prepared.start();
            }
        });
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            ToastUtils.show(failMessage);
        }
        return player;
    }

    public static void pausePlay(Context context) {
        if (isPlaying()) {
            mp.pause();
        }
    }

    /** Stops playback and rewinds, so the next start plays the article from the beginning. */
    public static void stop() {
        if (isPlaying()) {
            mp.pause();
            mp.seekTo(0);
        }
    }

    public static void playToSeconds(Context context, int seconds) {
        if (mp != null) {
            mp.seekTo(seconds * 1000);
        }
    }

    /** The position in seconds; 0 before anything plays. */
    public static int getPlayPosition() {
        return mp == null ? 0 : mp.getCurrentPosition() / 1000;
    }

    /** The position scaled to 0..max; 0 while the length is unknown. */
    public static int getPlayProgress(int max) {
        int duration = mp == null ? 0 : mp.getDuration();
        return duration <= 0 ? 0 : (int) ((long) mp.getCurrentPosition() * max / duration);
    }

    /** The time left as "mm:ss". */
    public static String getLeftSeconds() {
        int left = mp == null ? 0 : Math.max(0, (mp.getDuration() - mp.getCurrentPosition()) / 1000);
        return TimeUtil.getVideoTimestr(left);
    }
}
