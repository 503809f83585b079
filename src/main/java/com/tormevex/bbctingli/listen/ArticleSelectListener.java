package com.tormevex.bbctingli.listen;

import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.listen.ListenMenuDialog;

class ArticleSelectListener implements ListenMenuDialog.ListenItemClickListener {
    final LazyReadListenerPowerBrowser owner;

    ArticleSelectListener(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    /**
     * Loads the article picked in the listen menu into the browser.
     */
    public void onClick(ListenActicle acticle) {
        this.owner.loadArticle(acticle);
    }
}
