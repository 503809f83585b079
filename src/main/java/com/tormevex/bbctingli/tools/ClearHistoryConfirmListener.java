/*
 * Runs when the clear dialog is confirmed. It calls ActicleRecordManager.clearAll, then reloads
 * the activity's history list through the owning click listener.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.view.SwDialog;
import com.tormevex.ebase.record.ActicleRecordManager;

class ClearHistoryConfirmListener implements SwDialog.DialogListener {
    final ClearHistoryClickListener owner;

    ClearHistoryConfirmListener(ClearHistoryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void handle() {
        ActicleRecordManager.getInstance().clearAll();
        owner.activity.loadHistory();
    }
}
