package com.tormevex.bbctingli.tools;

import android.view.View;

import com.tormevex.bbctingli.Tabhome;

/**
 * The listen button takes the user back to the home tab.
 */
class SocialListenClickListener implements View.OnClickListener {
    final TataSoicalFragment fragment;

    SocialListenClickListener(TataSoicalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Tabhome.getInstance().selectHomeTab();
    }
}
