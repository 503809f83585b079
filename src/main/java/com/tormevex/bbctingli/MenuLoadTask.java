package com.tormevex.bbctingli;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.ebase.basic.TataDataMan;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.List;

/**
 * Reads the cached daily menus off the main thread and shows them before the network answers.
 */
class MenuLoadTask implements ThreadHelper.ThreadListener {
    final DailyIndexFragment fragment;

    MenuLoadTask(DailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getInput() {
        return TataDataMan.getDataMan().loadNewDailyCache(null);
    }

    @Override
    public void onResult(Object input) {
        fragment.showMenus((List<TataActicleMenu>) input);
    }
}
