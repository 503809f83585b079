package com.tormevex.video;

import android.view.View;

import com.tormevex.base.http.EToolLog;

/**
 * Puts a video article into its MediaView: the view shows the cover and the play icon, and plays
 * the video when tapped.
 */
public class VideoAdRenderer {
    private final ViewBinder viewBinder;

    public VideoAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    /**
     * view is the MediaView itself or a layout holding it under the binder's video id. A view
     * looked up before its layout is attached comes as null: there is nothing to render into.
     */
    public void renderAdView(View view, NativeResponse response) {
        if (view == null) {
            EToolLog.w("can't render video, media view not found");
            return;
        }
        MediaView mediaView = (MediaView) (view instanceof MediaView ? view : view.findViewById(viewBinder.videoId));
        mediaView.setVideoAd(new NativeVideoAd(response));
    }
}
