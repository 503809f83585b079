package com.tormevex.bbctingli.listen;

import android.view.View;

/**
 * Stores font size index 2, big, and notifies the panel callback.
 */
class ShareSecondOptionClickListener implements View.OnClickListener {
    final ListenSettingPanel dialog;

    ShareSecondOptionClickListener(ListenSettingPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.applyBookFontSize(2);
    }
}
