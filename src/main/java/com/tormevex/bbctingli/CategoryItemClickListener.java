/*
 * Opens the tapped row's article through CategoryActicleActivity.openArticle.
 */
package com.tormevex.bbctingli;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ebase.data.TataActicle;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryActicleActivity activity;

    CategoryItemClickListener(CategoryActicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used as is, with no header or ad offset subtracted.
        TataActicle a = activity.adapter.getItem(position);
        // A null item is skipped rather than opened.
        if (a != null) {
            activity.openArticle(a);
        }
    }
}
