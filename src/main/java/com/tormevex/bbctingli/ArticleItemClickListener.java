package com.tormevex.bbctingli;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Opens the tapped album article; the header and any ads are taken off the list position first.
 */
class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final TataCollectionListActivity activity;

    ArticleItemClickListener(TataCollectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position - ((ListView) parent).getHeaderViewsCount();
        pos = activity.adAdapter.getOriginalPosition(pos);
        activity.openArticle(activity.articleAdapter.getItem(pos));
    }
}
