package com.tormevex.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * The video surface of MediaView: a VideoView that can be resized, tells the video's size once
 * prepared, and remembers whether a load was started.
 */
public class VideoPlayView extends VideoView {
    private boolean startLoad;
    private int videoWidth;
    private int videoHeight;

    public VideoPlayView(Context context) {
        super(context);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                listener.onPrepared(mp);
            }
        });
    }

    /** A stream that tells no size (audio only, or not known yet) is laid out 16:9. */
    public int getVideoWidth() {
        return videoWidth > 0 ? videoWidth : 16;
    }

    public int getVideoHeight() {
        return videoWidth > 0 ? videoHeight : 9;
    }

    public void setVideoScale(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void setStartLoad(boolean startLoad) {
        this.startLoad = startLoad;
    }

    public boolean isStartLoad() {
        return startLoad;
    }
}
