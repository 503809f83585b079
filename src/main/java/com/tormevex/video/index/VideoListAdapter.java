package com.tormevex.video.index;

import android.content.Context;

import com.tormevex.ebase.data.BaikeActicle;

import java.util.List;

/**
 * The video cards of a query (VideoByCategoryActivity): big cards over the caller's list. keyword
 * is the query the rows were loaded for.
 */
public class VideoListAdapter extends VideoBigCardAdapter {
    public String keyword;
    private final List<BaikeActicle> items;

    public VideoListAdapter(Context context, List<BaikeActicle> items) {
        super(context, items);
        this.items = items;
    }

    /** Empties the caller's list, which is what the rows show. */
    @Override
    public void clear() {
        items.clear();
    }
}
