package com.tormevex.bbctingli;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tormevex.ebase.data.TataActicle;

/**
 * A section header (id -1) opens its category's articles; any other row opens its article. The
 * headline header and any ads are taken off the list position first.
 */
class DailyItemClickListener implements AdapterView.OnItemClickListener {
    final DailyIndexFragment fragment;

    DailyItemClickListener(DailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position - ((ListView) parent).getHeaderViewsCount();
        pos = fragment.adAdapter.getOriginalPosition(pos);
        TataActicle item = fragment.adapter.getItem(pos);
        if (item == null) {
            return;
        }
        if (item.getId() != null && item.getId() == -1) {
            ArticleNavigator.openCategoryArticles(fragment.getActivity(), item.getType(), item.getTitle());
        } else {
            ArticleNavigator.openArticle(item, fragment.getActivity());
        }
    }
}
