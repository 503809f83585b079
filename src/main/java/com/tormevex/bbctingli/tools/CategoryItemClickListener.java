/*
 * Opens the article of a tapped row in the category list, looking it up by the row's position in
 * the activity's adapter.
 */
package com.tormevex.bbctingli.tools;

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
        TataActicle a = activity.adapter.getActicle(position);
        // A position for which the adapter gives no article opens nothing.
        if (a != null) {
            activity.openArticle(a);
        }
    }
}
