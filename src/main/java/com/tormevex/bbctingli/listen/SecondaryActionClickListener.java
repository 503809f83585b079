/*
 * Click handler holding only its browser reference; each click goes straight to the browser, with
 * no checks or state of its own.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener{
    final LazyReadListenerPowerBrowser owner;

    SecondaryActionClickListener(LazyReadListenerPowerBrowser  browser) {
        this.owner = browser;
    }

    public void onClick(View view) {
        // Shows the browser's settings panel.
        this.owner.showSettingPanel();
    }
}
