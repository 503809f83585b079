package com.tormevex.bbctingli.listen;

import com.tormevex.base.http.HttpModuleHandleListener;

class TextLoadListener implements HttpModuleHandleListener {
    final LazyReadListenerPowerBrowser owner;

    TextLoadListener(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    public void onFail(Object tag, String message) {
    }

    public void onComplete(Object tag, Object result) {
        // The result must be a String. On failure commentCount keeps its previous value.
        this.owner.commentCount = (String) result;
    }
}
