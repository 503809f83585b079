package com.tormevex.bbctingli.listen;

import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.listen.ListenMenuDialog;
import com.tormevex.listen.ListenMgr;

class ArticleSelectListener implements ListenMenuDialog.ListenItemClickListener {
    final LazyReadListenerPowerBrowser owner;

    ArticleSelectListener(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    /**
     * Loads the article picked in the listen menu into the browser.
     */
    public void onClick(ListenActicle acticle) {
        // The article playing so far pauses, and the next play click starts the picked one.
        ListenMgr.pausePlay(this.owner);
        this.owner.playbackStarted = false;
        this.owner.loadArticle(acticle);
    }
}
