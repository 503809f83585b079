package com.tormevex.bbctingli;

import com.tormevex.appupdate.AppUpdate;
import com.tormevex.base.http.HttpModuleHandleListener;

/**
 * The update offered by the server becomes the home's appUpdate, then the home decides whether
 * to prompt.
 */
class UpdateListCallback implements HttpModuleHandleListener {
    final Tabhome tabhome;

    UpdateListCallback(Tabhome tabhome) {
        this.tabhome = tabhome;
    }

    @Override
    public void onFail(Object request, String msg) {
    }

    @Override
    public void onComplete(Object request, Object result) {
        AppUpdate update = (AppUpdate) result;
        tabhome.appUpdate = update;
        tabhome.handleUpdate(update);
    }
}
