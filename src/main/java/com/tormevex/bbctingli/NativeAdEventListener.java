package com.tormevex.bbctingli;

/**
 * Ad statistics of ListenNewListActivity; the body is AdEventListener's.
 */
class NativeAdEventListener extends AdEventListener {
    NativeAdEventListener(ListenNewListActivity activity) {
        super(activity);
    }
}
