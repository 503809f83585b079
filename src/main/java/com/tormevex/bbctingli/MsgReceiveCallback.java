package com.tormevex.bbctingli;

import com.tormevex.base.http.HttpModuleHandleListener;

/**
 * After the user's messages arrive from the server the unread count is shown again.
 */
class MsgReceiveCallback implements HttpModuleHandleListener {
    final SettingListFragment fragment;
    private final String openId;

    MsgReceiveCallback(SettingListFragment fragment, String openId) {
        this.fragment = fragment;
        this.openId = openId;
    }

    @Override
    public void onFail(Object request, String msg) {
    }

    @Override
    public void onComplete(Object request, Object result) {
        fragment.showUnreadCount(openId);
    }
}
