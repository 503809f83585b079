package com.tormevex.bbctingli;

import android.content.Context;

import com.tormevex.ebase.data.TataActicle;

import java.util.List;

/**
 * Article rows of MeiwenDailyIndexFragment's list; the rows are ArticleAdapter2's.
 */
class DailyListAdapter extends ArticleAdapter2 {
    DailyListAdapter(Context context, List<TataActicle> articles) {
        super(context, articles);
    }
}
