/*
 * Confirm action of the mobile-data download dialog: it saves the SETTING_2G preference as true,
 * then starts downloading the panel's article from the panel's activity.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.listen.DownloadMgr;

class Allow2GDownloadListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    Allow2GDownloadListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);
        DownloadMgr.getAdAppMgr().startListenDownload(this.owner.activity, this.owner.article);
    }
}
