package com.tormevex.bbctingli;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ebase.data.ListenMenu;

/**
 * Opens the tapped listen menu's article list; ads are taken off the list position first.
 */
class ListenItemClickListener implements AdapterView.OnItemClickListener {
    final ListenCategoryFragment fragment;

    ListenItemClickListener(ListenCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = fragment.adAdapter.getOriginalPosition(position);
        ListenMenu menu = fragment.menuAdapter.getItem(pos);
        ArticleNavigator.openListenMenu(fragment.getActivity(), menu.getId() + "", menu.getMenuName(), menu);
    }
}
