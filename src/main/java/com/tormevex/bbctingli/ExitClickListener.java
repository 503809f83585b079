package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.UserDataMan;

/**
 * Signs the user out; the button is there only while someone is signed in.
 */
class ExitClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ExitClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserDataMan.getUserDataMan().logout();
        v.setVisibility(View.GONE);
        ToastUtils.show(activity, "已退出登录");
    }
}
