package com.tormevex.bbctingli;

import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

/**
 * A loaded splash ad shows its image; with no ad the countdown simply goes on.
 */
class MainAdRequestListener implements TataNative.TataNativeNetworkListener {
    final MainActivity activity;

    MainAdRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeLoad(NativeResponse response) {
        activity.adResponse = response;
        ImageManager.bindImage(activity.mainImage, response.getMainImageUrl());
        response.recordImpression(activity.mainImage);
    }

    @Override
    public void onNativeFail(String errorCode) {
    }
}
