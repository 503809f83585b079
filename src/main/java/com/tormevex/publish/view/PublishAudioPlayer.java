/*
 * A text view that shows a voice clip's length and plays the clip on tap. The static mediaPlayer
 * and playing fields are shared by all instances. Every tap first stops whatever is playing, then
 * starts this clip unless it was the one just stopped, so a second tap on the same view stops it.
 * The marker in the text is redrawn from playing, so only the view that is playing shows the stop
 * sign.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tormevex.base.util.ToastUtils;

/**
 * A voice clip: shows its length, a tap plays it and a second tap stops it. All players share one
 * MediaPlayer, so starting one clip stops any other.
 */
public class PublishAudioPlayer extends TextView implements View.OnClickListener {
    /**
     * Created on the first play and reused by every instance; it is reset before each new source.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * The view whose clip is playing or preparing, or null when nothing plays.
     */
    private static PublishAudioPlayer playing;
    private String url;
    private int seconds;

    public PublishAudioPlayer(Context context) {
        this(context, null);
    }

    public PublishAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        refresh();
    }

    public void setAudioLength(int seconds) {
        this.seconds = seconds;
        refresh();
    }

    /** remote: url is a web address rather than a local path; the player takes either. */
    public void setAudioSource(String url, boolean remote) {
        // remote is not read: MediaPlayer.setDataSource takes a local path or a web address alike.
        this.url = url;
    }

    public void load(String url, boolean remote) {
        setAudioSource(url, remote);
    }

    private void refresh() {
        // The text is rebuilt from playing and seconds; with seconds 12 and this view not playing
        // it reads ▶ 12".
        setText((playing == this ? "■ " : "▶ ") + seconds + "\"");
    }

    @Override
    public void onClick(View v) {
        // Taken before stopPlaying clears it, so the check below can tell a second tap on this
        // same view.
        PublishAudioPlayer last = playing;
        stopPlaying();
        // A tap on a view without a source only stops whatever was playing.
        if (last == this || url == null) {
            return;
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            // Preparation runs asynchronously and onPrepared starts playback; playing is set right
            // away, so a tap while preparing already counts as a second tap and stops it.
            mediaPlayer.prepareAsync();
            playing = this;
            refresh();
        } catch (Exception e) {
            ToastUtils.show("播放失败");
        }
    }

    /**
     * Clears playing before refreshing the old view, so that view redraws with the play sign; with
     * nothing playing it does nothing.
     */
    private static void stopPlaying() {
        PublishAudioPlayer last = playing;
        playing = null;
        if (last != null) {
            mediaPlayer.reset();
            last.refresh();
        }
    }
}
