package com.tormevex.bbctingli.listen;

class SettingPanelCallback implements ListenSettingPanel.PanelCallback {
    final LazyReadListenerPowerBrowser owner;

    SettingPanelCallback(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    public void onFollowReadChanged(boolean on) {
    }

    /**
     * Maps the switch state directly onto the browser's show or hide of the Chinese text.
     */
    public void onChineseChanged(boolean on) {
        if (on) {
            this.owner.showChinese();
        } else {
            this.owner.hideChinese();
        }
    }

    public void onScreenLightChanged(boolean on) {
        if (on) {
            // The same window flag value is added when the switch is on and cleared when it is
            // off.
            this.owner.getWindow().addFlags(128);
        } else {
            this.owner.getWindow().clearFlags(128);
        }
    }

    public void onFontSizeChanged() {
        this.owner.applyFontSize();
    }
}
