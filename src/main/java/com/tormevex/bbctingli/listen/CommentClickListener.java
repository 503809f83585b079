/*
 * Opens the comment screen for the panel's article, passing its id and title with the fixed type
 * "audio"; the article must be non-null.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

import com.tormevex.comment.CommentForwardHelper;

class CommentClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    CommentClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        CommentForwardHelper.toCommentActivity(this.owner.activity, this.owner.article.getId(), this.owner.article.getTitle(), "audio");
    }
}
