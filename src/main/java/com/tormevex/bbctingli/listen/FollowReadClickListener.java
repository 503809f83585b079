/*
 * Opens follow-read for the panel's article only when the article supports it; otherwise a toast
 * says this listening item does not support follow-read yet.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

class FollowReadClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    FollowReadClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        if (this.owner.article.followRead()) {
            this.owner.openFollowRead();
        } else {
            ToastUtils.show("此听力暂不支持跟读");
        }
    }
}
