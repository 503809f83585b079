package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.user.UserDataMan;
import com.tormevex.user.UserForwardHelper;

/**
 * Points are kept for signed-in users only, so without a user it goes to sign-in.
 */
class JifenClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    JifenClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UserDataMan.getUserDataMan().getUser() == null) {
            UserForwardHelper.toThirdLoginActivity(fragment.getActivity());
        }
    }
}
