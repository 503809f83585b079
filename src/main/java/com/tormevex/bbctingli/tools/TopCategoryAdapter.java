/*
 * Shows TataActicle items as rows of one layout, listen_top_category_row, each with a title and an
 * image loaded through ImageManager. getView inflates only when there is no view to recycle and
 * keeps the title and image widgets in a ViewHolder tag for later calls.
 */
package com.tormevex.bbctingli.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.bbctingli.R;
import com.tormevex.ebase.data.TataActicle;

import java.util.List;

public class TopCategoryAdapter extends ArrayAdapter {
    /**
     * The same list object the caller passed in, kept by reference.
     */
    List<TataActicle> acticles;

    @Override
    public Object getItem(int location) {
        return getActicle(location);
    }

    public TopCategoryAdapter(Context con, List<TataActicle> items) {
        // Resource id 0 is passed because createView inflates the row layout itself and getCount
        // reads acticles.
        super(con, 0);

        acticles = items;
    }

    @Override
    public int getCount() {
        return acticles.size();
    }

    /**
     * Indexes the list directly, so an out-of-range position throws IndexOutOfBoundsException, and
     * getItem passes that on.
     */
    public TataActicle getActicle(int position) {
        return acticles.get(position);
    }

    public View createView(int position, ViewGroup parent) {
        LayoutInflater li = LayoutInflater.from(getContext());
        return li.inflate(R.layout.listen_top_category_row, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A single layout is used, so any recycled view can be reused without a type check.
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();

            if (convertView != null) {
                holder.title = convertView.findViewById(R.id.title);
                holder.image = convertView.findViewById(R.id.mainimage);

                convertView.setTag(holder);
            }

        }

        TataActicle acticle = getActicle(position);

        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            String title = acticle.getTitle();
            holder.title.setText(title);

            if (holder.image != null) {
                // The image is bound for every row, whatever the URL, with 4dp converted to pixels
                // for the screen density.
                ImageManager.bindCircleImage(holder.image, acticle.getImgUrl(), DensityUtil.dip2px(getContext(), 4f));
            }

        }

        return convertView;
    }

    /**
     * Widgets found once in a new row and reused on every later bind of that view.
     */
    class ViewHolder {
        TextView title;
        ImageView image;
    }
}
