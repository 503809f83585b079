package com.tormevex.bbctingli;

/**
 * Ad statistics of a category grid; the body is AdEventListener's.
 */
class MeiwenAdEventListener extends AdEventListener {
    MeiwenAdEventListener(MeiwenIndexFragment fragment) {
        super(fragment.getActivity());
    }
}
