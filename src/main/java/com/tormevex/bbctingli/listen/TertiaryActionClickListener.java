/*
 * Click handler that asks its browser to share the current article; it keeps no state beyond the
 * browser reference.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class TertiaryActionClickListener implements View.OnClickListener {
    final LazyReadListenerPowerBrowser owner;

    TertiaryActionClickListener(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    public void onClick(View view) {
        this.owner.shareArticle();
    }
}
