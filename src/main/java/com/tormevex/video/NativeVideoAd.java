package com.tormevex.video;

import android.content.Context;
import android.net.Uri;

/**
 * One video as MediaView plays it: its URL and cover, the response its plays are reported under,
 * its duration once known, and the strategy saying how it plays.
 */
public class NativeVideoAd {
    private static final Strategy STRATEGY = new Strategy();
    private final NativeResponse nativeResponse;
    private int dura;

    public NativeVideoAd(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public String getVideoUrl() {
        return nativeResponse.getVideoActicle().getVideoUrl();
    }

    public String getCoverImageUrl() {
        return nativeResponse.getVideoActicle().getImgUrl();
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    /** Duration in milliseconds, 0 until the video is prepared. */
    public int getDura() {
        return dura;
    }

    public void setDura(int dura) {
        this.dura = dura;
    }

    public Strategy getStrategy() {
        return STRATEGY;
    }

    /**
     * How the app's videos play: only when tapped, with sound, once, asking first over mobile
     * data; a tap on the embedded video shows its controls.
     */
    public static class Strategy {
        public boolean isClearScreen() {
            return false;
        }

        public boolean isVisiblePlay() {
            return false;
        }

        public boolean isWifiRemind() {
            return true;
        }

        public boolean isCyclePlay() {
            return false;
        }

        public boolean isPlayVoice() {
            return true;
        }

        /**
         * Starts loading; the view's prepared listener (MediaView) starts playback from the
         * position saved under the URL, which for a video paused in this view is where it paused.
         */
        public void loadVideo(NativeVideoAd ad, VideoPlayView videoPlayView, Context context) {
            videoPlayView.setStartLoad(true);
            if (videoPlayView.isPrepared(ad.getVideoUrl())) {
                VideoHelper.saveLastVideoPosition(context, ad.getVideoUrl(), videoPlayView.getCurrentPosition());
            }
            videoPlayView.setVideoURI(Uri.parse(ad.getVideoUrl()));
        }
    }
}
