/*
 * Moves the fragment's pager to page 1 and highlights tab 1, keeping the pager and the tab row in
 * step.
 */
package com.tormevex.bbctingli;

import android.view.View;

class WebTabClickListener implements View.OnClickListener {
    final MeiWenTabFragment fragment;

    WebTabClickListener(MeiWenTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pager.setCurrentItem(1);
        fragment.selectTab(1);
    }
}
