/*
 * A single shared instance that hands out the favourites list by asking TingShuDataMan on every
 * call; it keeps no copy of its own.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.bbctingli.TingShuDataMan;
import com.tormevex.ebase.data.TataActicle;

import java.util.List;

/**
 * The favourites list; kept by TingShuDataMan.
 */
class FavorManager {
    private static FavorManager instance;

    private FavorManager() {
    }

    /**
     * Created on first use; synchronized so two threads cannot make two instances.
     */
    static synchronized FavorManager getInstance() {
        if (instance == null) {
            instance = new FavorManager();
        }
        return instance;
    }

    /** Newest first. */
    List<TataActicle> getFavorActicles() {
        return TingShuDataMan.getInstance().getFavorArticles();
    }
}
