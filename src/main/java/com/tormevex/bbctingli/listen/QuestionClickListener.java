/*
 * Opens the question detail screen for the panel's article, passing both the article object and
 * its id converted to a string.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

import com.tormevex.listen.question.QuestionForwardHelper;

class QuestionClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    QuestionClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        QuestionForwardHelper.toQuestionDetailActivity(this.owner.activity, this.owner.article, String.valueOf(this.owner.article.getId()));
    }
}
