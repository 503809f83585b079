package com.tormevex.bbctingli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.ebase.data.TataActicle;

import java.util.List;

/**
 * Rows of the daily and category lists: section headers (id -1), headers that carry their section
 * nested in acticles (book and video sections, course menus) shown as one row of up to three
 * items, and plain article rows. The caller's list is kept, so clear and addArticles change it.
 */
class ArticleAdapter2 extends ArrayAdapter<TataActicle> {
    private static final int[] SLOT_IDS = {R.id.item1, R.id.item2, R.id.item3};

    ArticleAdapter2(Context context, List<TataActicle> articles) {
        super(context, 0, articles);
    }

    /**
     * Appends the articles and redraws the list.
     */
    public void addArticles(List<TataActicle> articles) {
        addAll(articles);
    }

    /**
     * Null for a position outside the list.
     */
    @Override
    public TataActicle getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * 0 nested section, 1 section header, 2 article row.
     */
    @Override
    public int getItemViewType(int position) {
        TataActicle acticle = getItem(position);
        if (acticle.acticles != null) {
            return 0;
        }
        if (acticle.getId() != null && acticle.getId() == -1) {
            return 1;
        }
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TataActicle acticle = getItem(position);
        int viewType = getItemViewType(position);
        if (convertView == null) {
            int layout = viewType == 0 ? R.layout.index_nested_row
                    : viewType == 1 ? R.layout.index_category : R.layout.index_row;
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }

        if (viewType == 0) {
            bindNested(convertView, acticle);
            return convertView;
        }

        ((TextView) convertView.findViewById(R.id.title)).setText(acticle.getTitle());
        if (viewType == 2) {
            ((TextView) convertView.findViewById(R.id.subtitle)).setText(acticle.getSubtitle());
            ((TextView) convertView.findViewById(R.id.category)).setText(acticle.toTypeStr());
            ImageManager.bindCircleImage((ImageView) convertView.findViewById(R.id.mainimage),
                    acticle.getImgUrl(), 20);
        }
        return convertView;
    }

    /**
     * The section label above up to three of its items; each item opens itself when tapped.
     * Video covers are cropped wide, the others tall.
     */
    private void bindNested(View row, TataActicle section) {
        ((TextView) row.findViewById(R.id.category)).setText(section.getTitle());
        float ratio = "video_category".equals(section.viewType) ? 0.75f : 1.25f;
        int radius = DensityUtil.dip2px(getContext(), 2f);
        for (int i = 0; i < SLOT_IDS.length; i++) {
            View slot = row.findViewById(SLOT_IDS[i]);
            if (i >= section.acticles.size()) {
                slot.setVisibility(View.INVISIBLE);
                continue;
            }
            TataActicle item = section.acticles.get(i);
            slot.setVisibility(View.VISIBLE);
            ((TextView) slot.findViewById(R.id.title)).setText(item.getTitle());
            ImageManager.bindCircleImageCenterCrop((ImageView) slot.findViewById(R.id.mainimage),
                    item.getImgUrl(), radius, ratio);
            if (i == 0) {
                slot.setOnClickListener(new ArticleOpenClickListener(this, item));
            } else if (i == 1) {
                slot.setOnClickListener(new ArticleSelectClickListener(this, item));
            } else {
                slot.setOnClickListener(new ArticleTapClickListener(this, item));
            }
        }
    }
}
