/*
 * Connects ListenSettingPanel's change reports to the browser. The Chinese switch shows or hides
 * Chinese text, the screen-light switch sets the window's keep-screen-on flag, and font-size
 * changes ask the browser to apply the new size.
 */
package com.tormevex.bbctingli.listen;

import android.view.WindowManager;

class SettingPanelCallback implements ListenSettingPanel.PanelCallback {
    final LazyReadListenerPowerBrowser owner;

    SettingPanelCallback(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    /**
     * Follow-read changes need no action here.
     */
    public void onFollowReadChanged(boolean on) {
    }

    public void onChineseChanged(boolean on) {
        if (on) {
            this.owner.showChinese();
        } else {
            this.owner.hideChinese();
        }
    }

    public void onScreenLightChanged(boolean on) {
        if (on) {
            // The keep-screen-on flag is added when the switch is on and cleared when it is off.
            this.owner.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.owner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void onFontSizeChanged() {
        this.owner.applyFontSize();
    }
}
