/*
 * Hands the browser and its current article to a static listener held on the browser class; when
 * none is registered, clicks do nothing.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class ExternalActionClickListener implements View.OnClickListener {
    final LazyReadListenerPowerBrowser owner;

    ExternalActionClickListener(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    public void onClick(View view) {
        if (LazyReadListenerPowerBrowser.articleLoadListener != null) {
            LazyReadListenerPowerBrowser.articleLoadListener.onArticle(this.owner, this.owner.article);
        }
    }
}
