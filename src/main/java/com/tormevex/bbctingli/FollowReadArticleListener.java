package com.tormevex.bbctingli;

import android.app.Activity;
import android.content.Context;

import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.data.ListenActicle;

/**
 * The player's title-bar follow-read (its practiceBtn): opens follow-read for the article, the same
 * screen as the player panel's 跟读.
 */
class FollowReadArticleListener implements LazyReadListenerPowerBrowser.ContextArticleListener {

    public void onArticle(Context context, ListenActicle acticle) {
        GlobalHelper.openFollowByTarget(String.valueOf(acticle.getId()), "listen", (Activity) context);
    }
}
