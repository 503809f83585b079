/*
 * Backs a ListView of TataActicle rows with three layouts: category header for id -1, an image row
 * for baike items whose target parses as a video BaikeActicle, and the standard row otherwise.
 * getItemViewType and createView test in the same order, so recycled views match the row type.
 * getView looks up widgets once per new view into a ViewHolder tag and binds data on every call.
 * Category headers show a label from categoryNames instead of the raw key.
 */
package com.tormevex.bbctingli.tools;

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
import com.tormevex.bbctingli.R;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.TataActicle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalActicleAdapter extends ArrayAdapter {
    /**
     * The list given to the constructor, kept by reference; replaceActicles rewrites its contents.
     */
    private List<TataActicle> acticles;

    /**
     * Out-of-range locations give null through getActicle.
     */
    @Override
    public Object getItem(int location) {
        return getActicle(location);
    }

    /**
     * Display labels for known category keys, used by translateCategory on header rows.
     */
    Map<String, String> categoryNames = new HashMap<>();

    public NormalActicleAdapter(Context con, List<TataActicle> items) {
        // Resource id 0 is passed because layouts are inflated in createView and counts come from
        // acticles.
        super(con, 0);
        acticles = items;

        categoryNames.put("listen", "我的听力");
        categoryNames.put("baike", "我的百科");
        categoryNames.put("read", "我的阅读");
        categoryNames.put("radio", "我的电台");
        categoryNames.put("book", "我的图书");
    }

    @Override
    public int getCount() {
        return acticles.size();
    }

    /**
     * Positions outside 0 to getCount()-1 return null instead of throwing.
     */
    public TataActicle getActicle(int position) {
        if (position >= 0 && position < getCount()) {
            return acticles.get(position);
        } else {
            return null;
        }
    }

    /**
     * Empties the held list before copying items in, so passing that same list empties the
     * adapter. The list view is then told to rebind.
     */
    public void replaceActicles(List<TataActicle> items) {
        acticles.clear();
        acticles.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * No bounds check here, so position must be valid. Keep the branch order in step with
     * getItemViewType.
     */
    public View createView(int position, ViewGroup parent) {
        TataActicle acticle = acticles.get(position);

        LayoutInflater li = LayoutInflater.from(getContext());
        if (isCategoryActicle(acticle)) {
            return li.inflate(R.layout.tata_category, parent, false);
        } else if (isVideoActicle(acticle)) {
            return li.inflate(R.layout.tata_img_row, parent, false);
        } else {
            return li.inflate(R.layout.tata_nrow, parent, false);
        }
    }

    /**
     * Type 0 is category, 1 is video and 2 is the standard row; positions outside the list get
     * IGNORE_ITEM_VIEW_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getCount()) {
            TataActicle a = acticles.get(position);
            if (isCategoryActicle(a)) {
                return 0;
            } else if (isVideoActicle(a)) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return IGNORE_ITEM_VIEW_TYPE;
        }
    }

    /**
     * Non-baike items are never video. For baike items the target map is filled into a
     * BaikeActicle by reflection, and an exception from that counts as false.
     */
    private boolean isVideoActicle(TataActicle a) {
        boolean res = false;
        if (a.isBike()) {
            try {
                BaikeActicle ba = ReflectionUtil.fillObjectByReflect(BaikeActicle.class, (Map<String, Object>) a.getTarget());
                if (ba.isVideoType()) {
                    res = true;
                }
            } catch (Exception e) {
            }
        }

        return res;
    }

    // category header rows carry the id -1
    private boolean isCategoryActicle(TataActicle a) {
        boolean res = false;
        if (a.getId() == -1) {
            res = true;
        }

        return res;
    }

    /**
     * Three types, matching getItemViewType's values 0 to 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * A key found in categoryNames is replaced by its label; any other key, for example "news", is
     * returned as given.
     */
    private String translateCategory(String category) {
        String res = categoryNames.get(category);
        if (res != null) {
            return res;
        } else {
            return category;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TataActicle acticle = getActicle(position);

        // Inflation and widget lookup run only for brand-new views; recycled views reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();

            if (convertView != null) {
                holder.subtitle = convertView.findViewById(R.id.subtitle);

                holder.title = convertView.findViewById(R.id.title);
                holder.category = convertView.findViewById(R.id.category);

                // Uses the application's typeface when it is non-null. subtitle is checked because
                // some layouts have no such id.
                Typeface itemHeaderTypeFace = ETApplication.getTypeFace();
                if (itemHeaderTypeFace != null) {
                    if (holder.subtitle != null) {
                        holder.subtitle.setTypeface(itemHeaderTypeFace, Typeface.NORMAL);
                    }
                    holder.title.setTypeface(itemHeaderTypeFace, Typeface.NORMAL);
                }

                holder.mainImage = convertView.findViewById(R.id.mainimage);

                holder.desc = convertView.findViewById(R.id.desc);

                convertView.setTag(holder);
            }

        }

        // Binding is repeated for every call. A widget missing from the current layout is null and
        // skipped.
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder.title != null) {
                // Header rows show the translated key, while all other rows show the title
                // unchanged.
                if (isCategoryActicle(acticle)) {
                    holder.title.setText(translateCategory(acticle.getTitle()));
                } else {
                    holder.title.setText(acticle.getTitle());
                }
            }

            if (holder.subtitle != null) {
                // Baike items get two title lines and a cleared subtitle; other items get one line
                // and their subtitle. Both paths set text, so recycled views never show old
                // values.
                if (!acticle.isBike()) {
                    holder.subtitle.setText(acticle.getSubtitle());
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

            if (holder.category != null) {
                // The category text comes from TataActicle.toTypeStr rather than the raw type
                // name.
                holder.category.setText(acticle.toTypeStr());
            }

            // An image is bound only for a non-empty URL, using 4dp converted to pixels. Otherwise
            // the drawable is cleared so a recycled view drops its old picture.
            if (holder.mainImage != null && !TextUtils.isEmpty(acticle.getImgUrl())) {
                ImageManager.bindCircleImage(holder.mainImage, acticle.getImgUrl(), DensityUtil.dip2px(getContext(), 4f));
            } else if (holder.mainImage != null) {
                holder.mainImage.setImageDrawable(null);
            }

            if (holder.desc != null) {
                holder.desc.setText(acticle.toViewTimesStr());
            }
        }

        return convertView;
    }

    /**
     * Caches the widgets of one inflated row; getView fills subtitle, title, category, mainImage
     * and desc.
     */
    class ViewHolder {
        TextView subtitle;
        TextView hint;
        TextView title;
        TextView category;
        ImageView mainImage;
        TextView footer;
        TextView extra;
        TextView desc;

        View container;

        ImageView badge;
        ImageView badgeAlt;
    }
}
