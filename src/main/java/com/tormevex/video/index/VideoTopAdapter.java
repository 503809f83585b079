/*
 * Lists video sources from the caller's list. Each row shows the source's name, its description
 * and a round icon, and getView reuses a recycled row when one is passed in. The static
 * isShowFavor flag is kept here and is not read by these rows.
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

import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.video.R;

import java.util.List;

/**
 * Rows of video sources (icon, name, description), backed by the caller's list.
 */
public class VideoTopAdapter<T extends VideoSubscription> extends ArrayAdapter<T> {
    /** Whether video cards offer subscribing to their source. */
    public static boolean isShowFavor = true;

    public VideoTopAdapter(Context context, List<T> items) {
        // The resource is 0 because the rows come from video_subscription_row, inflated in
        // getView.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.video_subscription_row, parent, false);
        }
        // The item is typed as VideoSubscription, so any subclass T renders through the same three
        // fields.
        VideoSubscription item = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.getName());
        ((TextView) view.findViewById(R.id.desc)).setText(item.getDescription());
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            // The icon is bound round, with 20 dp turned into pixels for the device's density
            // passed along with the URL.
            ImageManager.bindCircleImage((ImageView) view.findViewById(R.id.mainimage), item.getImgUrl(),
                    DensityUtil.dip2px(getContext(), 20));
        }
        return view;
    }
}
