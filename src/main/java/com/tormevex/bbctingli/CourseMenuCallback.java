/*
 * Answers the course menu request behind ListenCourseFragment's pull-to-refresh.
 */
package com.tormevex.bbctingli;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.List;

/**
 * Fresh course menus replace the rows.
 */
class CourseMenuCallback implements HttpModuleHandleListener {
    final ListenCourseFragment fragment;

    CourseMenuCallback(ListenCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(Object request, String msg) {
        // A failed load leaves the current rows and only stops the spinner.
        fragment.swipeContainer.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        // The result is taken as a list of TataActicleMenu.
        fragment.showMenus((List<TataActicleMenu>) result);
        fragment.swipeContainer.setRefreshing(false);
    }
}
