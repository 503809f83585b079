/*
 * Handles the daily menu request of MeiwenDailyIndexFragment. Success clears and refills the list
 * and hides the empty view. Failure writes a no-content note. Either way the refresh spinner
 * stops.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.List;

/**
 * Fresh daily menus replace the list and the banner; then the banner ad is asked for.
 */
class MenuLoadCallback implements HttpModuleHandleListener {
    final MeiwenDailyIndexFragment fragment;

    MenuLoadCallback(MeiwenDailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(Object request, String msg) {
        fragment.descText.setText("当前列表没有内容");
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        fragment.clearList();
        fragment.showMenus((List<TataActicleMenu>) result);
        fragment.emptyView.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        // Asked for only after the list is filled, and never on failure, so the banner ad follows
        // freshly loaded menus.
        fragment.requestBannerAd();
    }
}
