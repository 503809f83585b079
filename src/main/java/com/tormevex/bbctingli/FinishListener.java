package com.tormevex.bbctingli;

import android.app.Activity;
import android.content.Context;

import com.tormevex.listen.ListenerPowerBrowser;

class FinishListener implements ListenerPowerBrowser.ListenFinishListener {
    final Tabhome tabhome;

    FinishListener(Tabhome tabhome) {
        this.tabhome = tabhome;
    }

    /**
     * When listening finishes and no live tab home exists, the home is reopened.
     */
    @Override
    public void finish(Context activity) {
        Tabhome tab = Tabhome.getInstance();
        if (tab == null || tab.isFinishing()) {
            ArticleNavigator.openHome((Activity) activity);
        }
    }
}
