package com.tormevex.bbctingli;

import android.content.Context;

import com.tormevex.ebase.data.TataActicle;

import java.util.List;

/**
 * Rows of MyTingshuFragment's list of kept articles; the rows are ArticleAdapter2's.
 */
class TingshuArticleAdapter extends ArticleAdapter2 {
    TingshuArticleAdapter(Context context, List<TataActicle> articles) {
        super(context, articles);
    }
}
