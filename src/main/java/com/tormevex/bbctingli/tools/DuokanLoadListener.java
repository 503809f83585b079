/*
 * Receives the result of the article request and updates DuokanMeiwenActicleActivity. On failure
 * it puts a fixed message in descView and stops the refresh spinner. On success it caches the list
 * under K_CHANNEL_DUOKAN_MEIWEN, shows it, hides the empty view and stops the spinner. It then
 * hands the same list to ListSaveTask for ThreadHelper to save.
 */
package com.tormevex.bbctingli.tools;

import android.view.View;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.ebase.data.TataActicle;

import java.util.List;

class DuokanLoadListener implements HttpModuleHandleListener {
    final DuokanMeiwenActicleActivity activity;

    DuokanLoadListener(DuokanMeiwenActicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object request, String msg) {
        activity.descView.setText("当前列表没有内容");
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        List<TataActicle> items = (List<TataActicle>) result;
        ActicleCache.getInstance().save(ArticleMan.K_CHANNEL_DUOKAN_MEIWEN, items);

        activity.showArticles(items);
        activity.noListView.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
        ThreadHelper.run(new ListSaveTask(this, items));
    }
}
