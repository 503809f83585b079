/*
 * Moves the fragment's pager to page 2 and highlights tab 2, so the pager and the tab row stay in
 * step.
 */
package com.tormevex.bbctingli;

import android.view.View;

class StrongTabClickListener implements View.OnClickListener {
    final MeiWenTabFragment fragment;

    StrongTabClickListener(MeiWenTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pager.setCurrentItem(2);
        fragment.selectTab(2);
    }
}
