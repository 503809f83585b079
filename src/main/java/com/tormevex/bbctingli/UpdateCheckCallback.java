/*
 * Stores the update the server reports on the settings activity and redraws its update info; a
 * failed check leaves the activity as it was.
 */
package com.tormevex.bbctingli;

import com.tormevex.appupdate.AppUpdate;
import com.tormevex.base.http.HttpModuleHandleListener;

class UpdateCheckCallback implements HttpModuleHandleListener {
    final SettingActivity activity;

    UpdateCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object request, String msg) {
    }

    @Override
    public void onComplete(Object request, Object result) {
        activity.latestUpdate = (AppUpdate) result;
        activity.refreshUpdateInfo();
    }
}
