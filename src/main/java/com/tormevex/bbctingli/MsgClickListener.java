package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.user.UserDataMan;
import com.tormevex.user.UserForwardHelper;

/**
 * Without a user it goes to sign-in; with one it fetches the messages and shows the unread count.
 */
class MsgClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    MsgClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UserDataMan.getUserDataMan().getUser() == null) {
            UserForwardHelper.toThirdLoginActivity(fragment.getActivity());
        } else {
            fragment.refreshUserState();
        }
    }
}
