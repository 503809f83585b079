/*
 * Forwards the download button click to downloadArticle, which chooses between an existing file,
 * queueing and mobile-data confirmation.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    DownloadClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        this.owner.downloadArticle();
    }
}
