package com.tormevex.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen player. The embedded MediaView hands over its video through VideoTransitionCache
 * (keyed by the "videourl" extra) and the saved position; this screen's own MediaView plays it on
 * from there. Its full-screen and close buttons finish the screen.
 */
public class TTVideoActivity extends Activity {
    private static MediaView mediaViewRefer;

    /** The embedded view that opened this screen. */
    public static void setMediaViewRefer(MediaView mediaView) {
        mediaViewRefer = mediaView;
    }

    /** Stops the embedded view too (the close button). */
    public static void stopMedia() {
        if (mediaViewRefer != null) {
            mediaViewRefer.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        NativeVideoAd videoAd = VideoTransitionCache.getVideoTransitionCache().get(getIntent().getStringExtra("videourl"));
        // Restored after the process was gone: the embedded video is gone with it.
        if (videoAd == null) {
            finish();
            return;
        }
        MediaView mediaView = new MediaView(this);
        mediaView.isFullScreen = 1;
        mediaView.attachActivity = this;
        setContentView(mediaView);
        mediaView.setVideoAd(videoAd);
        mediaView.directPlay();
    }
}
