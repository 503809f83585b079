/*
 * Stand-in for the outside ad network SDK: the list adapter that mixes native ads into a wrapped
 * adapter. The stand-in's requests never fill, so no ad is placed and the wrapped adapter's rows
 * pass through unchanged (positions 1:1); changes of the wrapped adapter are passed on.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class TataAdAdapter extends BaseAdapter {
    private final Adapter original;

    public TataAdAdapter(Context context, Adapter original, TataNativeAdPositioning.TataClientPositioning positioning) {
        this.original = original;
        original.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void registerAdRenderer(TataNativeAdRenderer renderer) {
    }

    public void setNativeEventListener(TataNative.TataNativeEventListener listener) {
    }

    /** Asks for ads for this unit; the answer is always "no ad", so nothing is placed. */
    public void loadAds(String adUnitId) {
    }

    public int getOriginalPosition(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return original.getCount();
    }

    @Override
    public Object getItem(int position) {
        return original.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return original.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return original.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return original.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return original.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return original.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return original.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !(original instanceof ListAdapter) || ((ListAdapter) original).areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return !(original instanceof ListAdapter) || ((ListAdapter) original).isEnabled(position);
    }
}
