/*
 * Lazily created singleton that reads and removes the kept articles through TingShuDataMan and
 * holds no data of its own.
 */
package com.tormevex.bbctingli;

import com.tormevex.ebase.data.TataActicle;

import java.util.List;

/**
 * "我的听书": the albums kept in TingShuDataMan's favourites, newest first.
 */
class LocalArticleDataMan {
    private static LocalArticleDataMan instance;

    /**
     * synchronized, so two threads asking at once cannot each create an instance.
     */
    static synchronized LocalArticleDataMan getInstance() {
        if (instance == null) {
            instance = new LocalArticleDataMan();
        }
        return instance;
    }

    List<TataActicle> getArticles() {
        return TingShuDataMan.getInstance().getFavorArticles();
    }

    void removeArticle(TataActicle article) {
        // Favourites are keyed by the id as a string, the same form SaveClickListener.toggleFavor
        // stores.
        TingShuDataMan.getInstance().removeFavor(String.valueOf(article.getId()));
    }
}
