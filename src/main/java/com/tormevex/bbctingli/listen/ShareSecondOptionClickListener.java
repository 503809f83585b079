package com.tormevex.bbctingli.listen;

import android.view.View;

/**
 * Always requests share type 2 from the panel.
 */
class ShareSecondOptionClickListener implements View.OnClickListener {
    final ListenSettingPanel dialog;

    ShareSecondOptionClickListener(ListenSettingPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.shareWithType(2);
    }
}
