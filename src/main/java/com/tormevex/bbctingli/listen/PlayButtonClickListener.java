/*
 * Toggles playback of the browser's article from its play button. The browser's playbackStarted
 * flag picks the path, and ArticleSelectListener sets it back to false when another article is
 * chosen, so the next click starts that article instead of resuming.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

import com.tormevex.bbctingli.R;
import com.tormevex.listen.ListenMgr;

class PlayButtonClickListener implements View.OnClickListener {
    final LazyReadListenerPowerBrowser owner;

    PlayButtonClickListener(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    public void onClick(View view) {
        // The first click starts playback, and later clicks pause or resume ListenMgr.mp.
        if (!this.owner.playbackStarted) {
            this.owner.playbackStarted = true;
            ListenMgr.startPlay(this.owner, this.owner.article);
            this.owner.playButton.setImageResource(R.drawable.listening_play_p);
        } else if (ListenMgr.isPlaying()) {
            ListenMgr.mp.pause();
            this.owner.playButton.setImageResource(R.drawable.listen_play_bar1_btn_play);
            // The rotation is cleared only when an animation object exists; pausing leaves
            // rotateBarPanel as it is.
            if (this.owner.rotateAnimation != null) {
                this.owner.playImage.clearAnimation();
            }
        } else {
            ListenMgr.mp.start();
            this.owner.playButton.setImageResource(R.drawable.listening_play_p);
            if (this.owner.rotateAnimation != null) {
                // Clearing first makes the rotation start over from its initial state.
                this.owner.playImage.clearAnimation();
                this.owner.playImage.startAnimation(this.owner.rotateAnimation);
                this.owner.rotateBarPanel.setVisibility(View.VISIBLE);
            }
        }
    }
}
