/*
 * Lists radios as rows. Each index_row view is recycled and filled with the radio's name and a
 * circle image. setRadios swaps the whole content at once.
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
import com.tormevex.ebase.data.Radio;

import java.util.List;

/**
 * Radio rows. The caller's list is kept, so setRadios changes it.
 */
class RadioAdapter<T extends Radio> extends ArrayAdapter<T> {

    /**
     * Resource 0 is never read, since getView inflates index_row itself.
     */
    RadioAdapter(Context context, List<T> radios) {
        super(context, 0, radios);
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void setRadios(List<T> radios) {
        // clear runs before addAll, so the rows become the new list instead of growing. An empty
        // list leaves the adapter empty.
        clear();
        addAll(radios);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.index_row, parent, false);
        }
        // Held as Radio because only the name and image URL are read, whatever subtype T is.
        Radio radio = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(radio.getName());
        ImageManager.bindCircleImage((ImageView) convertView.findViewById(R.id.mainimage),
                radio.getImgUrl(), 20);
        return convertView;
    }
}
