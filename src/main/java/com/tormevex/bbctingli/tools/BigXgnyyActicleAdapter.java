/*
 * Backs a ListView of TataActicle rows and picks one of four layouts per row: category header (id
 * -1), header (id -2), a text-only row when the image URL counts as missing, and an image row
 * otherwise. getItemViewType and createView apply the same tests in the same order, so a recycled
 * view the list hands back fits the row's layout. getView builds a ViewHolder once per new view
 * and keeps it as the view's tag. It then fills whichever widgets that layout contains. The
 * adapter reads and changes the very list passed to its constructor.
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

public class BigXgnyyActicleAdapter extends ArrayAdapter {
    /**
     * This is the caller's list itself, not a copy, so replaceActicles clears and refills it in
     * place and the caller sees those changes.
     */
    private List<TataActicle> acticles;

    /**
     * Goes through getActicle, so an out-of-range location yields null instead of an exception.
     */
    @Override
    public Object getItem(int location) {
        return getActicle(location);
    }

    /**
     * Maps category keys to display labels; it is filled in the constructor.
     */
    Map<String, String> categoryNames = new HashMap<>();

    public BigXgnyyActicleAdapter(Context con, List<TataActicle> items) {
        // Resource id 0 is passed because getView inflates its own layouts. The base
        // ArrayAdapter's storage stays empty, and getCount is overridden to read acticles.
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
     * Returns null for negative or too-large positions instead of throwing; for example, position
     * 5 of a 5-item list gives null.
     */
    public TataActicle getActicle(int position) {
        if (position >= 0 && position < getCount()) {
            return acticles.get(position);
        } else {
            return null;
        }
    }

    /**
     * Clears the held list and then appends items, so passing that same list leaves the adapter
     * empty. notifyDataSetChanged then makes the ListView rebind its rows.
     */
    public void replaceActicles(List<TataActicle> items) {
        acticles.clear();
        acticles.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Indexes acticles directly, so position must be below getCount. The test order (category,
     * header, no image, image) must stay the same as in getItemViewType.
     */
    public View createView(int position, ViewGroup parent) {
        TataActicle acticle = acticles.get(position);

        LayoutInflater li = LayoutInflater.from(getContext());
        if (isCategoryActicle(acticle)) {
            return li.inflate(R.layout.tata_category, parent, false);
        } else if (isHeaderActicle(acticle)) {
            return li.inflate(R.layout.tata_header_category_row, parent, false);
        } else if (hasNoImage(acticle)) {
            return li.inflate(R.layout.tata_big_xgnyy_text_row, parent, false);
        } else {
            return li.inflate(R.layout.tata_big_xgnyy_nrow, parent, false);
        }
    }

    // image urls shorter than five characters count as missing
    private boolean hasNoImage(TataActicle acticle) {
        // isEmpty runs first, so a null URL returns true before length() is called. For example,
        // "abcd" (4 chars) counts as missing, while "a.png" (5) does not.
        if (TextUtils.isEmpty(acticle.getImgUrl()) || acticle.getImgUrl().length() < 5) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 to 3 in the same order createView uses. Out-of-range positions get
     * IGNORE_ITEM_VIEW_TYPE, so the list does not recycle views for them.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getCount()) {
            TataActicle a = acticles.get(position);
            if (isCategoryActicle(a)) {
                return 0;
            } else if (isHeaderActicle(a)) {
                return 1;
            } else if (hasNoImage(a)) {
                return 2;
            } else {
                return 3;
            }
        } else {
            return IGNORE_ITEM_VIEW_TYPE;
        }
    }

    /**
     * Only baike items can count as video. Their target map is cast and filled into a BaikeActicle
     * by reflection, then isVideoType is asked. Any exception during the cast or fill leaves the
     * result false.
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

    // header rows carry the id -2
    private boolean isHeaderActicle(TataActicle a) {
        boolean res = false;
        if (a.getId() == -2) {
            return true;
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
     * Must stay greater than every value getItemViewType returns, which is 0 to 3.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TataActicle acticle = getActicle(position);

        // A view is inflated only when the list has none to recycle. Widget lookups and typeface
        // setup happen once here and are cached in the tag.
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();

            if (convertView != null) {
                holder.subtitle = convertView.findViewById(R.id.subtitle);

                holder.title = convertView.findViewById(R.id.title);
                holder.category = convertView.findViewById(R.id.category);

                // The app-wide typeface is applied only when one is set. subtitle is null-checked
                // because findViewById returns null for ids the inflated layout lacks.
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

        // Binding runs for both new and recycled views. Each widget is null-checked because
        // different layouts contain different ids.
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder.title != null) {
                holder.title.setText(acticle.getTitle());
            }

            // Baike items get a two-line title and an empty subtitle; all others show their
            // subtitle with a one-line title. Both branches set the text, so a recycled view never
            // keeps the previous row's subtitle.
            if (holder.subtitle != null) {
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
                // A null or empty type name becomes "", so a recycled view's old category text is
                // overwritten.
                String genre = acticle.getTypeName();
                if (TextUtils.isEmpty(genre)) {
                    genre = "";
                }
                holder.category.setText(genre);
            }

            // An image is loaded only for a non-empty URL, and 2dp is converted to pixels for the
            // current screen density before the call.
            if (holder.mainImage != null && !TextUtils.isEmpty(acticle.getImgUrl())) {
                ImageManager.bindCircleImageCenterCrop(holder.mainImage, acticle.getImgUrl(), DensityUtil.dip2px(getContext(), 2f), 1.25f);
            }

            if (holder.desc != null) {
                holder.desc.setText(acticle.toViewTimesStr());
            }
        }

        return convertView;
    }

    /**
     * Holds the widgets found in one inflated row so getView avoids repeated findViewById calls.
     * getView fills subtitle, title, category, mainImage and desc.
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
