/*
 * Signs in for today, then makes the fragment redraw its sign-in state; repeat taps on the same
 * day store nothing new.
 */
package com.tormevex.bbctingli;

import android.view.View;

class SignClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    SignClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SignManager.getInstance().sign();
        fragment.updateSignState();
    }
}
