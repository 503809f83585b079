/*
 * Opens the feed screen for the panel's article from the panel's activity; the panel supplies both
 * when it is constructed.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

import com.tormevex.listen.ListenForwardHelper;

class FeedClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    FeedClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        ListenForwardHelper.toListenFeedActivity(this.owner.activity, this.owner.article);
    }
}
