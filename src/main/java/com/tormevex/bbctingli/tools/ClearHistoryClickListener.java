/*
 * Handles a click by showing a confirmation dialog. Its OK action, ClearHistoryConfirmListener,
 * reaches the activity through this listener's activity field.
 */
package com.tormevex.bbctingli.tools;

import android.view.View;

import com.tormevex.base.view.SwDialog;

class ClearHistoryClickListener implements View.OnClickListener {
    final HistoryActicleActivity activity;

    ClearHistoryClickListener(HistoryActicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SwDialog swDialog = new SwDialog(activity, "删除操作", "你确定要清空所有的足记吗?");
        swDialog.setOkListener(new ClearHistoryConfirmListener(this));
        swDialog.show();
    }
}
