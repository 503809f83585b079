package com.tormevex.bbctingli;

/**
 * RadioMallFragment's playing button: reopens the last played item as RecentReadClickListener.
 */
class PlayingButtonClickListener extends RecentReadClickListener {
    PlayingButtonClickListener(RadioMallFragment fragment) {
        super(fragment);
    }
}
