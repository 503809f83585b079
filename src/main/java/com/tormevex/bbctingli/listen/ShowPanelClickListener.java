/*
 * Click handler that asks its browser to show its menu; it adds no checks or state.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final LazyReadListenerPowerBrowser owner;

    ShowPanelClickListener(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    public void onClick(View view) {
        this.owner.showMenu();
    }
}
