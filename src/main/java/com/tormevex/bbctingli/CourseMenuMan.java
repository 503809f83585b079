package com.tormevex.bbctingli;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.bbctingli.tools.ArticleMan;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.List;

/**
 * The BBC course menus with their articles, loaded and cached under their channel by ArticleMan.
 */
class CourseMenuMan {
    private static CourseMenuMan instance;

    static synchronized CourseMenuMan getInstance() {
        if (instance == null) {
            instance = new CourseMenuMan();
        }
        return instance;
    }

    /**
     * Answers a List of TataActicleMenu.
     */
    void loadMenus(HttpModuleHandleListener listener) {
        ArticleMan.getInstance().listBbcMenus(listener);
    }

    /**
     * Null when nothing is cached yet.
     */
    List<TataActicleMenu> listCachedMenus() {
        return ArticleMan.getInstance().listCachedMenus(ArticleMan.K_CHANNEL_BBC);
    }
}
