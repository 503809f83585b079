package com.tormevex.bbctingli;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The banner header and any ads are taken off the list position before the article is looked up.
 */
class DailyItemClickListener2 implements AdapterView.OnItemClickListener {
    final MeiwenDailyIndexFragment fragment;

    DailyItemClickListener2(MeiwenDailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position - ((ListView) parent).getHeaderViewsCount();
        pos = fragment.adAdapter.getOriginalPosition(pos);
        fragment.openArticle(fragment.listAdapter.getItem(pos));
    }
}
