package com.tormevex.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * The video surface of MediaView: a VideoView that can be resized, tells the video's size once
 * prepared, and remembers whether a load was started and is still preparing, and which video it
 * has prepared.
 */
public class VideoPlayView extends VideoView {
    private boolean startLoad;
    private int videoWidth;
    private int videoHeight;
    private Uri loadingUri;
    private Uri preparedUri;

    public VideoPlayView(Context context) {
        super(context);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                startLoad = false;
                preparedUri = loadingUri;
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                listener.onPrepared(mp);
            }
        });
    }

    @Override
    public void setVideoURI(Uri uri) {
        loadingUri = uri;
        preparedUri = null;
        super.setVideoURI(uri);
    }

    /** Whether the video of this URL is prepared here (a pause keeps it so). */
    public boolean isPrepared(String url) {
        return preparedUri != null && preparedUri.toString().equals(url);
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
