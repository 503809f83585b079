/*
 * Offers deletion on a long press. Only rows whose article id is non-null and above 0 get a
 * confirmation dialog, whose OK action is DeleteFavoriteListener. Returning true consumes the
 * press; for ids that are null, 0 or negative, it returns false.
 */
package com.tormevex.bbctingli.tools;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.base.view.SwDialog;
import com.tormevex.ebase.data.TataActicle;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HistoryActicleActivity activity;

    HistoryItemLongClickListener(HistoryActicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean res = false;

        final TataActicle a = activity.adapter.getActicle(position);
        // The null check must come before the comparison, because unboxing a null id would throw.
        if (a != null && a.getId() != null && a.getId() > 0) {
            SwDialog swDialog = new SwDialog(activity, "删除操作", "你确定要删除此收藏吗?");
            swDialog.setOkListener(new DeleteFavoriteListener(this, a));
            swDialog.show();
            res = true;
        }

        return res;
    }
}
