package com.tormevex.bbctingli;

/**
 * Ad statistics of ListenCategoryFragment; the body is AdEventListener's.
 */
class ListenAdEventListener extends AdEventListener {
    ListenAdEventListener(ListenCategoryFragment fragment) {
        super(fragment.getActivity());
    }
}
