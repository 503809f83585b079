package com.tormevex.bbctingli.listen;

import android.view.View;

/**
 * Stores font size index 1, medium, and notifies the panel callback.
 */
class ShareFirstOptionClickListener implements View.OnClickListener {
    final ListenSettingPanel dialog;

    ShareFirstOptionClickListener(ListenSettingPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.applyBookFontSize(1);
    }
}
