/*
 * On a long press of a favourite that has an id, asks for confirmation, then removes the favourite
 * by id and reloads the activity's list.
 */
package com.tormevex.bbctingli.tools;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.base.view.SwDialog;
import com.tormevex.bbctingli.TingShuDataMan;
import com.tormevex.ebase.data.TataActicle;

/**
 * A long press asks, then removes the favourite and reloads the list.
 */
class FavorItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TataFavorActivity activity;

    FavorItemLongClickListener(TataFavorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final TataActicle a = activity.adapter.getActicle(position);
        if (a == null || a.getId() == null) {
            // Returning false leaves the press unhandled, so rows with no article or no id get the
            // default long-press behaviour.
            return false;
        }
        SwDialog swDialog = new SwDialog(activity, "删除操作", "你确定要删除此收藏吗?");
        swDialog.setOkListener(new SwDialog.DialogListener() {
            @Override
            public void handle() {
                // The id is passed as text, and the list is reloaded only after the removal.
                TingShuDataMan.getInstance().removeFavor(String.valueOf(a.getId()));
                activity.loadFavorites();
            }
        });
        swDialog.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
