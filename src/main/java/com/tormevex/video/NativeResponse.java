package com.tormevex.video;

import android.view.View;

/**
 * A video article made ready for the video player (not the ad SDK's answer of the same name). The
 * player reports its impressions and clicks through it.
 */
public class NativeResponse {
    private final VideoActicle acticle;

    public NativeResponse(VideoActicle acticle) {
        this.acticle = acticle;
    }

    public VideoActicle getVideoActicle() {
        return acticle;
    }

    public void recordImpression(View view) {
        VideoConversionTracker.reportImpression(this, view.getContext());
    }

    public void recordClick(View view) {
        VideoConversionTracker.reportClick(this, view.getContext());
    }

    @Override
    public String toString() {
        return String.valueOf(acticle);
    }
}
