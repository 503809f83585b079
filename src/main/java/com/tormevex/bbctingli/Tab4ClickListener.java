/*
 * Moves the fragment's pager to page 3 and highlights tab 3, so the pager and the tab row agree.
 */
package com.tormevex.bbctingli;

import android.view.View;

class Tab4ClickListener implements View.OnClickListener {
    final MeiWenTabFragment fragment;

    Tab4ClickListener(MeiWenTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pager.setCurrentItem(3);
        fragment.selectTab(3);
    }
}
