/*
 * Native ad renderer that keeps the rendering of TataNativeAdRenderer and then loads the ad's main
 * image into the mainimage view, when the layout has one.
 */
package com.tormevex.bbctingli;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;

public class ImageAdRenderer extends TataNativeAdRenderer {
    public ImageAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return super.createAdView(context, parent);
    }

    @Override
    public void renderAdView(View view, NativeResponse nativeResponse) {
        // Base rendering runs first, so the image bound below is set after it.
        super.renderAdView(view, nativeResponse);

        ImageView mainImageView = view.findViewById(R.id.mainimage);
        if (null != mainImageView) {
            ImageManager.bindImage(mainImageView, nativeResponse.getMainImageUrl());
        }
    }
}
