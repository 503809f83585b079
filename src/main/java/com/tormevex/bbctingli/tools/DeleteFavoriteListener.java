/*
 * Runs when the delete dialog for one item is confirmed. It removes that item's record from
 * ActicleRecordManager, keyed by its creation time as decimal text (123 becomes "123"), then
 * reloads the activity's list.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.view.SwDialog;
import com.tormevex.ebase.record.ActicleRecordManager;
import com.tormevex.ebase.data.TataActicle;

class DeleteFavoriteListener implements SwDialog.DialogListener {
    final HistoryItemLongClickListener owner;
    private final TataActicle acticle;

    DeleteFavoriteListener(HistoryItemLongClickListener owner, TataActicle acticle) {
        this.owner = owner;
        this.acticle = acticle;
    }

    @Override
    public void handle() {
        ActicleRecordManager.getInstance().remove(String.valueOf(acticle.getCreateTime()));
        owner.activity.loadHistory();
    }
}
