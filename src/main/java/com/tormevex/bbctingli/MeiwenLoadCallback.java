/*
 * Handles MeiwenIndexFragment's menu request. Success clears the shown articles, shows the new
 * menus and hides the no-list view. Failure only stops the refresh spinner and leaves the page as
 * it was.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.List;

/**
 * The category's menus from the server replace what the page shows.
 */
class MeiwenLoadCallback implements HttpModuleHandleListener {
    final MeiwenIndexFragment fragment;

    MeiwenLoadCallback(MeiwenIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(Object request, String msg) {
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        // Cleared before showMenus, so the new menus are not added after the old ones.
        fragment.clearArticles();
        fragment.showMenus((List<TataActicleMenu>) result);
        fragment.noListView.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
    }
}
