/*
 * Stand-in for the outside ad network SDK: makes an ad row from a ViewBinder and binds an ad's
 * title and text into it.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TataNativeAdRenderer {
    private final ViewBinder viewBinder;

    public TataNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    public void renderAdView(View view, NativeResponse nativeResponse) {
        bindText(view, viewBinder.titleId, nativeResponse.getTitle());
        bindText(view, viewBinder.textId, nativeResponse.getText());
    }

    private void bindText(View view, int id, String text) {
        View v = id == 0 ? null : view.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }
}
