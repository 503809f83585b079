/*
 * Handles the result of an article request for the browser. On failure it shows a toast and hides
 * the loading view. On success it installs the article on the browser and its intent, saves it as
 * the last one heard, adds a history record and reloads the page.
 */
package com.tormevex.bbctingli.listen;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ebase.record.ActicleRecordManager;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.listen.ListenDataMan;

class ArticleLoadListener implements HttpModuleHandleListener {
    final LazyReadListenerPowerBrowser owner;

    ArticleLoadListener(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    public void onFail(Object tag, String message) {
        ToastUtils.show("无法获取听力文件");
        this.owner.hideLoading();
    }

    public void onComplete(Object tag, Object result) {
        ListenActicle acticle = (ListenActicle) result;
        this.owner.article = acticle;
        this.owner.getIntent().putExtra(LazyReadListenerPowerBrowser.EXTRA_ACTICLE, acticle);
        ListenDataMan.getListenDataMan().saveLastListenActicle(acticle);
        ActicleRecordManager.getInstance().addRecord(acticle);
        // The old article's time points and line ids are cleared before loadContent, so the new
        // content starts from empty lists.
        this.owner.timePoints.clear();
        this.owner.lineIds.clear();
        this.owner.loadContent();
        this.owner.hideLoading();
        this.owner.updateCommentSummary();
    }
}
