/*
 * Feeds a list view with TataActicle rows of two kinds: category headers, which have no type and
 * id 0 and use the index_category layout, and article rows, which use index_row. The adapter keeps
 * its own reference to the caller's list rather than ArrayAdapter's storage, so getCount, getItem
 * and the replace, add and clear methods all go through that list. Each of those mutations calls
 * notifyDataSetChanged. getView inflates through createItemView, caches child views in a
 * ViewHolder tag, and on every call binds the title, subtitle, category text and circular image,
 * recycled rows included.
 */
package com.tormevex.bbctingli;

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
import com.tormevex.base.util.ImageManager;
import com.tormevex.ebase.data.TataActicle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListAdapter extends ArrayAdapter {

	/**
	 * Holds the caller's list object itself, so replaceArticles, addArticles and clear change that
	 * same list and the caller sees the result.
	 */
	private List<TataActicle> articles;
	/**
	 * Maps raw header titles to the labels shown for them; localizeTitle shows any title missing
	 * from this map unchanged.
	 */
	Map<String, String> labels = new HashMap<String, String>();

	public ArticleListAdapter(Context context, List<TataActicle> originalList) {
		// Passes 0 as the resource id because getView inflates its own layouts; ArrayAdapter's own
		// storage is not filled here, so getCount and getItem read articles instead.
		super(context, 0);
		this.articles = originalList;
		labels.put("listen", "我的听力");
		labels.put("baike", "我的百科");
		labels.put("read", "我的阅读");
		labels.put("radio", "我的电台");
		labels.put("book", "我的图书");
	}

	@Override
	public int getCount() {
		return this.articles.size();
	}

	public TataActicle getArticle(int position) {
		// An out-of-range position gives null instead of throwing, e.g. position 5 in a list of 5
		// items.
		if (position < 0 || position >= getCount()) {
			return null;
		}
		return this.articles.get(position);
	}

	public void replaceArticles(List<TataActicle> newArticles) {
		// Swaps the contents but keeps the same list object, then redraws.
		this.articles.clear();
		this.articles.addAll(newArticles);
		notifyDataSetChanged();
	}

	public void addArticles(List<TataActicle> list) {
		this.articles.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		this.articles.clear();
		notifyDataSetChanged();
	}

	/**
	 * Picks the layout by row kind, so the view matches getItemViewType for this position. Unlike
	 * getArticle, this indexes the list directly, so position must be in range.
	 */
	public View createItemView(int position, ViewGroup parent) {
		TataActicle acticle = articles.get(position);

		LayoutInflater li = LayoutInflater.from(getContext());
		if (isCategoryHeader(acticle)) {
			return li.inflate(R.layout.index_category, parent, false);
		} else {
			return li.inflate(R.layout.index_row, parent, false);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// An out-of-range position gives -1. In range, a header gives 0 and an article gives 1,
		// matching the two types from getViewTypeCount.
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		TataActicle acticle = articles.get(position);
		if (isCategoryHeader(acticle)) {
			return 0;
		}
		return 1;
	}

	private boolean isCategoryHeader(TataActicle acticle) {
		// An entry with id 0 that has a type set is still an ordinary article row.
		return acticle.getType() == null && acticle.getId() == 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private String localizeTitle(String title) {
		String text = this.labels.get(title);
		// Falls back to the raw title: "listen" shows its mapped label, while an unmapped "news"
		// stays "news".
		return text != null ? text : title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TataActicle acticle = getArticle(position);
		ViewHolder holder;
		// A view is built only when none is offered for recycling. A recycled view is expected to
		// carry the ViewHolder tag set below.
		if (convertView == null) {
			convertView = createItemView(position, parent);
			holder = new ViewHolder();
			if (convertView != null) {
				holder.subtitleView = (TextView) convertView
						.findViewById(R.id.subtitle);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.categoryView = (TextView) convertView
						.findViewById(R.id.category);
				// The app-wide typeface, when there is one, is applied once at creation, so
				// recycled rows keep it without setting it again.
				Typeface tf = ETApplication.getTypeFace();
				if (null != tf) {
					if (null != holder.subtitleView) {
						holder.subtitleView.setTypeface(tf, Typeface.NORMAL);
					}
					holder.titleView.setTypeface(tf, Typeface.NORMAL);
				}
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.mainimage);
				convertView.setTag(holder);
			}
		}
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
			if (holder.titleView != null) {
				// Only header titles go through the label map; article titles are shown as stored.
				if (isCategoryHeader(acticle)) {
					holder.titleView.setText(localizeTitle(acticle.getTitle()));
				} else {
					holder.titleView.setText(acticle.getTitle());
				}
			}
			if (null != holder.subtitleView) {
				holder.subtitleView.setText(acticle.getSubtitle());
			}
			if (holder.categoryView != null) {
				holder.categoryView.setText(acticle.toTypeStr());
			}
			// The image is bound only when the article has an image URL; otherwise a recycled
			// row drops the image (and any load still pending) of the article it showed before.
			if (null != holder.imageView
					&& !TextUtils.isEmpty(acticle.getImgUrl())) {
				ImageManager.bindCircleImage(holder.imageView,
						acticle.getImgUrl(), 20);
			} else if (null != holder.imageView) {
				holder.imageView.setTag(R.id.base_image_url, null);
				holder.imageView.setImageDrawable(null);
			}
		}
		return convertView;
	}

    /**
     * Per-row cache of child views, stored as the row's tag. getView fills titleView,
     * subtitleView, categoryView and imageView, and any of them is null when the inflated layout
     * lacks that id.
     */
    class ViewHolder {
        TextView titleView;
        TextView headerView;
        ImageView imageView;
        ImageView iconView;
        ImageView playView;
        TextView categoryView;
        TextView countView;
        TextView dateView;
        TextView subtitleView;
        View rootView;
    }

	@Override
	public Object getItem(int position) {
		// Goes through getArticle, so the result is a TataActicle, or null when the position is
		// out of range.
		return getArticle(position);
	}
}
