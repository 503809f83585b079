package com.tormevex.bbctingli;

/**
 * Ad statistics of RadioMallFragment; the body is AdEventListener's.
 */
class RadioAdEventListener extends AdEventListener {
    RadioAdEventListener(RadioMallFragment fragment) {
        super(fragment.getActivity());
    }
}
