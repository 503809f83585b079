/*
 * When listening finishes, reopens the home screen if no home instance exists or the existing one
 * is finishing.
 */
package com.tormevex.bbctingli;

import android.app.Activity;
import android.content.Context;

import com.tormevex.listen.ListenerPowerBrowser;

class IndexTabFinishListener implements ListenerPowerBrowser.ListenFinishListener {
	final IndexTabFragment fragment;
	IndexTabFinishListener(IndexTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void finish(Context activity) {
        Tabhome tab = Tabhome.getInstance();
        if (tab == null || tab.isFinishing()) {
            // The context is cast to Activity, so callers must pass an Activity here.
            ArticleNavigator.openHome((Activity) activity);
        }
    }
}
