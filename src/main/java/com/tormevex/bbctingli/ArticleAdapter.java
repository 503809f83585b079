package com.tormevex.bbctingli;

import android.content.Context;

import com.tormevex.ebase.data.TataActicle;

import java.util.List;

/**
 * Article rows of an album (TataCollectionListActivity); the rows are ArticleAdapter2's.
 */
class ArticleAdapter extends ArticleAdapter2 {
    ArticleAdapter(Context context, List<TataActicle> articles) {
        super(context, articles);
    }
}
