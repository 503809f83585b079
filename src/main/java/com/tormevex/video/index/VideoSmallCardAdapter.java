/*
 * Fills related-video rows from the caller's list of BaikeActicle items. getView reuses a recycled
 * row when it gets one, and sets the title, source, running time and cover on it.
 */
package com.tormevex.video.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.video.R;

import java.util.List;

/**
 * Small cards of related videos: cover with its running time, title and source. Backed by the
 * caller's list.
 */
public class VideoSmallCardAdapter extends ArrayAdapter<BaikeActicle> {

    public VideoSmallCardAdapter(Context context, List<BaikeActicle> items) {
        // The resource is 0 because getView is overridden, so ArrayAdapter's own text-view layout
        // is never inflated.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.video_small_card_row, parent, false);
        }
        // Positions index the caller's list directly, so changes to that list show on the next
        // notify.
        BaikeActicle item = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.userName)).setText(item.getUserName());
        ((TextView) view.findViewById(R.id.timeLabel)).setText(TimeUtil.getVideoTimestr(item.getSpeakTime()));
        // TextUtils.isEmpty covers both a null and an empty URL; such items skip the image
        // binding.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            ImageManager.bindImage((ImageView) view.findViewById(R.id.mainimage), item.getImgUrl());
        }
        return view;
    }
}
