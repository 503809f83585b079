package com.tormevex.bbctingli;

import com.tormevex.base.http.ThreadHelper;

/**
 * Brings the sign-in streak up to date off the main thread, then redraws the sign-in and user
 * rows.
 */
class RefreshSignTask implements ThreadHelper.ThreadListener {
    final SettingListFragment fragment;

    RefreshSignTask(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getInput() {
        SignManager.getInstance().refresh();
        return null;
    }

    @Override
    public void onResult(Object input) {
        fragment.updateSignState();
        fragment.refreshUserState();
    }
}
