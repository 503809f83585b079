package com.tormevex.bbctingli;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.basic.TataDataMan;

/**
 * The menus of one 分类 category from the server; TataDataMan caches them where
 * loadNewDailyCache(category) reads.
 */
class MeiwenDataMan {
    private static MeiwenDataMan instance;

    static synchronized MeiwenDataMan getInstance() {
        if (instance == null) {
            instance = new MeiwenDataMan();
        }
        return instance;
    }

    void loadMenus(String category, HttpModuleHandleListener listener) {
        TataDataMan.getDataMan().listNewDaily(category, listener);
    }
}
