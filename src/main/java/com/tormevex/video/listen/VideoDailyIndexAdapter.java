/*
 * Shows the daily picks as one flat list in which a category's header row comes before that
 * category's articles. getItemViewType tells the two kinds apart by id -1, and getView picks the
 * layout from that type. The ListView recycles views per type, so a recycled view always matches
 * its row's kind.
 */
package com.tormevex.video.listen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.video.R;

import java.util.List;

/**
 * The daily video picks: a header row per category (id -1, title = category label) followed by
 * its articles.
 */
public class VideoDailyIndexAdapter extends ArrayAdapter<TataActicle> {

    public VideoDailyIndexAdapter(Context context, List<TataActicle> items) {
        super(context, 0, items);
    }

    @Override
    public int getViewTypeCount() {
        // There are two kinds, header and article, so the list keeps separate recycling pools and
        // never passes a header view to an article row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and type 1 is an article; the layout choice in getView relies on
        // these numbers.
        return getItem(position).getId() == -1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TataActicle item = getItem(position);
        if (view == null) {
            int layout = getItemViewType(position) == 0 ? R.layout.video_listen_category_item_head : R.layout.video_daily_row;
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ImageView mainimage = (ImageView) view.findViewById(R.id.mainimage);
        // A layout without a mainimage view yields null here, and its row gets only its title.
        if (mainimage != null && !TextUtils.isEmpty(item.getImgUrl())) {
            ImageManager.bindImage(mainimage, item.getImgUrl());
        }
        return view;
    }
}
