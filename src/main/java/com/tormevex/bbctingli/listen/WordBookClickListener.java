/*
 * Opens the word-book list for the panel's article, passing its id as a string, the fixed type
 * "listen" and the panel's activity.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

import com.tormevex.rwordbook.WordBookForwardHelper;

class WordBookClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    WordBookClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        WordBookForwardHelper.toWordbookListenListActivity(String.valueOf(this.owner.article.getId()), "listen", this.owner.activity);
    }
}
