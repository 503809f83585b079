/*
 * Opens the practice detail screen for the browser's article, passing its id as a string, the
 * fixed type "listen" and the browser itself.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

import com.tormevex.listenline.CourseListenLinePracticeDetailActivity;

class PracticeClickListener implements View.OnClickListener {
    final LazyReadListenerPowerBrowser owner;

    PracticeClickListener(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    public void onClick(View view) {
        CourseListenLinePracticeDetailActivity.open(String.valueOf(this.owner.article.getId()), "listen", this.owner);
    }
}
