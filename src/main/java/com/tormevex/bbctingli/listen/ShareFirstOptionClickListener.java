package com.tormevex.bbctingli.listen;

import android.view.View;

/**
 * Always requests share type 1 from the panel.
 */
class ShareFirstOptionClickListener implements View.OnClickListener {
    final ListenSettingPanel dialog;

    ShareFirstOptionClickListener(ListenSettingPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.shareWithType(1);
    }
}
