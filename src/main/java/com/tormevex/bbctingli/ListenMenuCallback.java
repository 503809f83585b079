package com.tormevex.bbctingli;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.ListenMenu;

import java.util.List;

/**
 * The menus are asked for again each time the page shows, so the fresh list replaces the old one.
 * A failed request keeps what is shown.
 */
class ListenMenuCallback implements HttpModuleHandleListener {
    final ListenCategoryFragment fragment;

    ListenMenuCallback(ListenCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(Object request, String msg) {
    }

    @Override
    public void onComplete(Object request, Object result) {
        fragment.menuAdapter.clear();
        fragment.addMenus((List<ListenMenu>) result);
    }
}
