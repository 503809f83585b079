/*
 * Toggles the favourite state of the panel's article and updates the panel's label and icon.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.listen.ListenDataMan;

class FavorClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    FavorClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        // The toast is chosen from the state before toggling: an article that is already a
        // favourite gets the cancel message, and only then does toggleFavor flip it.
        if (ListenDataMan.getListenDataMan().containFavor(this.owner.article)) {
            ToastUtils.show("已取消收藏");
        } else {
            ToastUtils.show("已收藏");
        }
        ListenDataMan.getListenDataMan().toggleFavor(this.owner.article);
        this.owner.refreshFavorState();
    }
}
