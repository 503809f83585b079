package com.tormevex.bbctingli;

import android.content.Context;

import com.tormevex.ebase.data.TataActicle;

import java.util.List;

/**
 * One row per course menu with its articles nested (ArticleAdapter2's nested rows); tapping an
 * article opens it.
 */
class CourseAdapter<T> extends ArticleAdapter2 {
    CourseAdapter(Context context, List<TataActicle> courses) {
        super(context, courses);
    }
}
