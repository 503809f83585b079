/*
 * Stops the panel's one-second label refresh whenever the settings popup is dismissed, whichever
 * control closed it.
 */
package com.tormevex.bbctingli.listen;

import android.widget.PopupWindow;

class TimerCancelDismissListener implements PopupWindow.OnDismissListener {
    final ListenSettingPanel owner;

    TimerCancelDismissListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onDismiss() {
        owner.refreshTimer.cancel();
    }
}
