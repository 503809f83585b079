/*
 * Handles the reply to a request for today's menus on behalf of DailyIndexFragment.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.List;

/**
 * Today's menus replace the headlines and the list.
 */
class TodayArticlesCallback implements HttpModuleHandleListener {
    final DailyIndexFragment fragment;

    TodayArticlesCallback(DailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(Object request, String msg) {
        // On failure the old rows stay, the empty-list text is set, and the refresh spinner stops.
        fragment.descText.setText("当前列表没有内容");
        fragment.swipeContainer.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        // Old rows are cleared before the new menus are shown so that they do not pile up. The
        // result is cast to a list of menus without a check.
        fragment.clearList();
        fragment.showMenus((List<TataActicleMenu>) result);
        fragment.noListView.setVisibility(View.GONE);
        // Refreshing stops on both paths, so the pull-to-refresh spinner never stays on.
        fragment.swipeContainer.setRefreshing(false);
    }
}
