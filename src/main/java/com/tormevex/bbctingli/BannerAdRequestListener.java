package com.tormevex.bbctingli;

import com.tormevex.ebase.data.TataActicle;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

/**
 * Answer to the banner ad request: a loaded ad becomes one more banner page with a negative id,
 * unless the banner already has one. No ad leaves the banner as it is.
 */
class BannerAdRequestListener implements TataNative.TataNativeNetworkListener {
    final MeiwenDailyIndexFragment fragment;

    BannerAdRequestListener(MeiwenDailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeLoad(NativeResponse response) {
        fragment.nativeResponse = response;
        if (!fragment.hasPlaceholderItem()) {
            TataActicle ad = new TataActicle();
            ad.setId(-1L);
            ad.setTitle(response.getTitle());
            ad.setImgUrl(response.getMainImageUrl());
            fragment.bannerArticles.add(ad);
            fragment.bannerAdapter.notifyDataSetChanged();
            fragment.pageIndicator.notifyDataSetChanged();
        }
    }

    @Override
    public void onNativeFail(String errorCode) {
    }
}
