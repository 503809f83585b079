/*
 * Consumes every long click on the view it is set on by returning true, and does nothing else.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class LongClickConsumer implements View.OnLongClickListener {
    final LazyReadListenerPowerBrowser owner;

    LongClickConsumer(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    public boolean onLongClick(View view) {
        return true;
    }
}
