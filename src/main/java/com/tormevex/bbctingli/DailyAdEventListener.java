package com.tormevex.bbctingli;

/**
 * Ad statistics of MeiwenDailyIndexFragment; the body is AdEventListener's.
 */
class DailyAdEventListener extends AdEventListener {
    DailyAdEventListener(MeiwenDailyIndexFragment fragment) {
        super(fragment.getActivity());
    }
}
