/*
 * Shows page 0 of MeiWenTabFragment's pager and marks tab 0 selected, keeping the pager and the
 * tab row in step.
 */
package com.tormevex.bbctingli;

import android.view.View;

class LocalTabClickListener implements View.OnClickListener {
    final MeiWenTabFragment fragment;

    LocalTabClickListener(MeiWenTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pager.setCurrentItem(0);
        fragment.selectTab(0);
    }
}
