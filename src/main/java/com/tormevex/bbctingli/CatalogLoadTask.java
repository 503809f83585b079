package com.tormevex.bbctingli;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.List;

/**
 * Reads the cached daily menus off the main thread and shows them before the network answers.
 */
class CatalogLoadTask implements ThreadHelper.ThreadListener {
    final MeiwenDailyIndexFragment fragment;

    CatalogLoadTask(MeiwenDailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getInput() {
        return MenuLoader.getLoader().listCachedMenus();
    }

    @Override
    public void onResult(Object input) {
        fragment.showMenus((List<TataActicleMenu>) input);
    }
}
