package com.tormevex.bbctingli;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Opens the tapped article in the player; the header and any ads are taken off the list position
 * first.
 */
class ListenItemClickListener2 implements AdapterView.OnItemClickListener {
    final ListenNewListActivity activity;

    ListenItemClickListener2(ListenNewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position - ((ListView) parent).getHeaderViewsCount();
        pos = activity.adAdapter.getOriginalPosition(pos);
        activity.openArticle(activity.adapter.getItem(pos));
    }
}
