package com.tormevex.bbctingli;

import com.tormevex.base.http.HttpModuleHandleListener;

/**
 * AdMgr keeps the ad configuration itself; the splash needs nothing from the answer.
 */
class AdConfigCallback implements HttpModuleHandleListener {
    final MainActivity activity;

    AdConfigCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object request, String msg) {
    }

    @Override
    public void onComplete(Object request, Object result) {
    }
}
