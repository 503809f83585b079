package com.tormevex.bbctingli;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ebase.data.TataActicle;

/**
 * A tapped grid cell opens its article; ad cells are skipped by the ad adapter's mapping.
 */
class MeiwenItemClickListener implements AdapterView.OnItemClickListener {
    final MeiwenIndexFragment fragment;

    MeiwenItemClickListener(MeiwenIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = fragment.adAdapter.getOriginalPosition(position);
        TataActicle article = fragment.listAdapter.getArticle(pos);
        ArticleNavigator.openArticle(article, fragment.getActivity());
    }
}
