/*
 * Receives the result of a category list request made by CategoryActicleActivity and updates that
 * activity's shared views. On success it caches the list under the activity's code, shows it and
 * stops the refresh spinner. On failure it shows a message and stops the spinner.
 */
package com.tormevex.bbctingli.tools;

import android.view.View;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.TataActicle;

import java.util.List;

class CategoryLoadListener implements HttpModuleHandleListener {
    final CategoryActicleActivity activity;

    CategoryLoadListener(CategoryActicleActivity categoryActicleActivity) {
        activity = categoryActicleActivity;
    }

    @Override
    public void onFail(Object requester, String msg) {
        // Only the description text changes, so any list already on screen stays.
        activity.descView.setText("当前列表没有内容");
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onComplete(Object requester, Object result) {
        // Unchecked cast: the request's result must be a List of TataActicle, or this throws
        // ClassCastException.
        List<TataActicle> acticles = (List<TataActicle>) result;
        // Cached before display, so the next cached load of this code gets this list.
        ArticleMan.getInstance().cacheCategoryActicles(activity.code, acticles);
        activity.showArticles(acticles);
        // Hides the placeholder even for an empty result; showArticles alone would leave it as it
        // was.
        activity.noListView.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
    }
}
