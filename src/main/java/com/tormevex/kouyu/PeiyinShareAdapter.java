package com.tormevex.kouyu;

import android.content.Context;

import java.util.List;

/**
 * The shares list of the dubbing detail: the same cards as PeiyinShareBigCardAdapter.
 */
public class PeiyinShareAdapter extends PeiyinShareBigCardAdapter {
    public PeiyinShareAdapter(Context context, List<PeiyinShare> list) {
        super(context, list);
    }
}
