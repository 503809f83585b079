/*
 * Passes a fetched comment statistic into the browser's web page; failures are ignored and leave
 * the page as it was.
 */
package com.tormevex.bbctingli.listen;

import com.tormevex.base.http.HttpModuleHandleListener;

class CommentStatListener implements HttpModuleHandleListener {
    final LazyReadListenerPowerBrowser owner;

    CommentStatListener(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    public void onFail(Object tag, String message) {
    }

    public void onComplete(Object tag, Object result) {
        // The result's text becomes the argument, so 5 gives addCommentStat(5); the trailing void
        // 0 keeps the page from being replaced.
        this.owner.webView.loadUrl("javascript:window.readerController.addCommentStat(" + result + "); void 0");
    }
}
