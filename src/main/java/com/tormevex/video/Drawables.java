/*
 * Maps each MediaView control image to its drawable resource; decodeImage loads that drawable
 * through the given context's resources on every call.
 */
package com.tormevex.video;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The images MediaView draws its controls with.
 */
public enum Drawables {
    VIDEO_CLOSE(R.drawable.video_close),
    VIDEO_BOTTOM_BG(R.drawable.video_bottom_bg),
    VIDEO_FULLSCREEN(R.drawable.video_btn_fullscreen),
    VIDEO_PLAY(R.drawable.video_play);

    private final int resId;

    Drawables(int resId) {
        this.resId = resId;
    }

    public Drawable decodeImage(Context context) {
        return context.getResources().getDrawable(resId);
    }
}
