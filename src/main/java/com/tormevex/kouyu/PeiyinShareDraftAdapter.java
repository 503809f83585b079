/*
 * Lists dubbing drafts as TataActicle rows, some of which act as category headers. Items live in
 * the adapter's own list rather than in ArrayAdapter's storage, so getCount and getItem read that
 * list and addAll replaces its contents. getItemViewType sorts rows into header, baike video and
 * other. getView fills one inflated row layout for all three types and turns header titles into
 * labels through a fixed key-to-label map.
 */
package com.tormevex.kouyu;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.ETApplication;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.TataActicle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeiyinShareDraftAdapter extends ArrayAdapter<TataActicle> {
    /**
     * getCount reads this list directly. The constructor passes no items to super, so
     * ArrayAdapter's own storage stays empty.
     */
    private List<TataActicle> items;

    /**
     * Maps category keys such as listen or baike to display labels; a key missing from the map is
     * shown as given.
     */
    Map<String,String> categoryLabelMap = new HashMap<String, String>();

    class ViewHolder {
        ImageView mainimage;
        TextView title;
        TextView subtitle;

    }

    public PeiyinShareDraftAdapter(Context context, List<TataActicle> items) {
        super(context, 0);
        this.items = items;

        categoryLabelMap.put("listen","我的听力");
        categoryLabelMap.put("baike","我的百科");
        categoryLabelMap.put("read","我的阅读");
        categoryLabelMap.put("radio","我的电台");
        categoryLabelMap.put("book","我的图书");
    }

    public int getCount() {
        return items.size();
    }

    public TataActicle getItem(int position) {
        // Positions outside the list return null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        } else {
            return null;
        }

    }

    /**
     * Unlike ArrayAdapter.addAll, which appends, this replaces the current contents and then
     * refreshes the list.
     */
    public void addAll(List<TataActicle> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * The same layout is inflated for every view type, so a recycled row of any type has the views
     * this adapter looks up.
     */
    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.peiyin_draft_row, parent, false);
    }


    @Override
    public int getItemViewType(int position) {
        // Types must stay between 0 and getViewTypeCount() minus 1. The value -1 matches
        // AdapterView's ignore type and comes back only for positions outside the list.
        int type = -1;
        if (position >= 0 && position < getCount()) {
            TataActicle item = items.get(position);
            if (isCategoryLabel(item)) {
                type = 0;
            } else if (isVideo(item)) {
                type = 1;
            } else {
                type = 2;
            }
        } else {
            type = -1;
        }

        return type;
    }

    /**
     * A baike item's target is copied into a BaikeActicle by reflection to read its video flag.
     * Any exception there, including a target that is not a Map, counts as not video.
     */
    private boolean isVideo(TataActicle item) {
        if (item.isBike()) {
            try {
                BaikeActicle baike = ReflectionUtil.fillObjectByReflect(BaikeActicle.class, (Map) item.getTarget());

                if (baike.isVideoType()) {
                    return true;
                }

            } catch (Exception ex) {

            }
        }
        return false;
    }

    private boolean isCategoryLabel(TataActicle item) {
        // Header rows are marked by an id of -1, and their title holds a category key.
        return (item.getId() == -1);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    private String getCategoryLabel(String en) {

        String s = categoryLabelMap.get(en);
        if(null != s){
            return s;
        }else{
            return en;
        }

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TataActicle item = getItem(position);
        // Fonts are set once, when the row is inflated. The subtitle view may be absent from the
        // layout, hence the null checks here and below.
        if (convertView == null) {
            convertView = createView(position, parent);

            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                holder.subtitle = convertView.findViewById(R.id.subtitle);
                holder.title = convertView.findViewById(R.id.title);

                Typeface font = ETApplication.getTypeFace();
                if (font != null) {
                    if (holder.subtitle != null) {
                        holder.subtitle.setTypeface(font, android.graphics.Typeface.NORMAL);
                    }
                    holder.title.setTypeface(font, android.graphics.Typeface.NORMAL);
                }

                holder.mainimage = convertView.findViewById(R.id.mainimage);
                convertView.setTag(holder);
            }
        }

        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder.title != null) {
                if (isCategoryLabel(item)) {
                    holder.title.setText(getCategoryLabel(item.getTitle()));
                }else {
                    holder.title.setText(item.getTitle());
                }
            }

            if (holder.subtitle != null) {
                // Non-baike rows show a subtitle and a one-line title. Baike rows clear the
                // subtitle and allow two title lines. Both settings are applied on every bind
                // because rows are recycled.
                if (!item.isBike()) {
                    holder.subtitle.setText(item.getSubtitle());
                    if (holder.title != null) {
                        holder.title.setMaxLines(1);
                    }
                } else {
                    if (holder.title != null) {
                        holder.title.setMaxLines(2);
                    }
                    holder.subtitle.setText("");
                }

            }
            // An empty image url clears the image, so a recycled row does not show the previous
            // picture.
            if (holder.mainimage != null && !TextUtils.isEmpty(item.getImgUrl())) {
                ImageManager.bindCircleImage(holder.mainimage, item.getImgUrl(), DensityUtil.dip2px(getContext(), 4f));
            } else if (holder.mainimage != null) {
                holder.mainimage.setImageDrawable(null);
            }
        }

        return convertView;
    }


}
