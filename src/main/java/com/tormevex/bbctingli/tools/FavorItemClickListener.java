/*
 * Opens the tapped favourite through ArticleNavigator from this activity. A position for which the
 * adapter gives no article opens nothing.
 */
package com.tormevex.bbctingli.tools;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.bbctingli.ArticleNavigator;
import com.tormevex.ebase.data.TataActicle;

class FavorItemClickListener implements AdapterView.OnItemClickListener {
    final TataFavorActivity activity;

    FavorItemClickListener(TataFavorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TataActicle a = activity.adapter.getActicle(position);
        // A null article means the tap is ignored.
        if (a != null) {
            ArticleNavigator.openArticle(a, activity);
        }
    }
}
