/*
 * Shows a listen menu's articles as list rows. ArrayAdapter keeps the rows, and getView fills a
 * recycled index_row with the title, menu name, type name and a circle image. getItem gives null
 * instead of throwing, so a position mapped past the end can be tested.
 */
package com.tormevex.bbctingli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.ebase.data.ListenActicle;

import java.util.List;

/**
 * Article rows of one listen menu. The caller's list is kept, so clear and addArticles change it.
 */
class ListenArticleAdapter extends ArrayAdapter<ListenActicle> {

    /**
     * Resource id 0 is never read, because getView inflates index_row itself instead of using
     * ArrayAdapter's default text view.
     */
    ListenArticleAdapter(Context context, List<ListenActicle> articles) {
        super(context, 0, articles);
    }

    /**
     * Appends the articles and redraws the list.
     */
    public void addArticles(List<ListenActicle> articles) {
        addAll(articles);
    }

    /**
     * Null for a position outside the list.
     */
    @Override
    public ListenActicle getItem(int position) {
        // A mapped position can fall outside the rows, for example 5 when there are four, and
        // ArrayAdapter would throw there.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row handed back by the list is reused, and only a fresh one is inflated; parent is
        // passed for layout params without attaching the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.index_row, parent, false);
        }
        ListenActicle acticle = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(acticle.getTitle());
        ((TextView) convertView.findViewById(R.id.subtitle)).setText(acticle.getMenuName());
        ((TextView) convertView.findViewById(R.id.category)).setText(acticle.getTypeName());
        ImageManager.bindCircleImage((ImageView) convertView.findViewById(R.id.mainimage),
                acticle.getImgUrl(), 20);
        return convertView;
    }
}
