package com.tormevex.bbctingli;

/**
 * Ad statistics of TataCollectionListActivity; the body is AdEventListener's.
 */
class NativeAdEventListener2 extends AdEventListener {
    NativeAdEventListener2(TataCollectionListActivity activity) {
        super(activity);
    }
}
