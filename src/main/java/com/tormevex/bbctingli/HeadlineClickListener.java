package com.tormevex.bbctingli;

import com.tormevex.ebase.data.TataActicle;

/**
 * Opens a headline page's article; the body is BannerItemClickListener's.
 */
class HeadlineClickListener extends BannerItemClickListener {
    HeadlineClickListener(DailyIndexFragment.DailyPagerAdapter adapter, TataActicle article) {
        super(adapter, article);
    }
}
