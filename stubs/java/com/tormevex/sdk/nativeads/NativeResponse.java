/*
 * Stand-in for the outside ad network SDK: one loaded native ad. The stand-in never loads one,
 * so no instance reaches the app; recording impressions and clicks records nothing.
 */
package com.tormevex.sdk.nativeads;

import android.view.View;

public class NativeResponse {
    private String title;
    private String text;
    private String mainImageUrl;
    private Object creativeId;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public Object getCreativeId() {
        return creativeId;
    }

    public void recordImpression(View view) {
    }

    public void recordClick(View view) {
    }
}
