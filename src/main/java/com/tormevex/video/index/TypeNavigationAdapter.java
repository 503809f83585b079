/*
 * Shows navigation menu entries in two row layouts: a header layout for entries whose category is
 * null, and an item layout for all others. getView inflates a row of the right type and caches its
 * title view in a ViewHolder tag. On every call, including recycled rows, it resets the text,
 * visibility, background and color, so a reused row never keeps another entry's state.
 */
package com.tormevex.video.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.video.NavigationMenu;
import com.tormevex.video.R;

import java.util.List;

/**
 * ArrayAdapter is backed by the items list, so rows refilled in that list show after a notify.
 */
public class TypeNavigationAdapter<T> extends ArrayAdapter<NavigationMenu> {
	List<NavigationMenu> items;

	class ViewHolder {
		TextView title;
	}

	@Override
	public int getItemViewType(final int position) {
		String category = getItem(position).getCategory();
		// Only null gives type 0; an empty string still uses the item layout but has its title
		// hidden.
		return category == null ? 0 : 1;
	}

	public TypeNavigationAdapter(final Context context, final List<NavigationMenu> items) {
		super(context, 0, items);
		this.items = items;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of values getItemViewType returns, so a recycled view always comes
		// from the same layout.
		return 2;
	}

	public View createView(final int position, final ViewGroup parent) {
		View convertView;
		LayoutInflater inflater = LayoutInflater.from(getContext());

		if (getItemViewType(position) == 0) {
			convertView = inflater.inflate(R.layout.video_listen_category_item_head, parent, false);
		} else {
			convertView = inflater.inflate(R.layout.video_navigation_item, parent, false);
		}
		return convertView;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if(convertView == null){
			convertView = createView(position, parent);
			ViewHolder viewHolder = new ViewHolder();
			if (convertView != null) { 
				viewHolder.title = convertView.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			}
		}
		NavigationMenu item = getItem(position);
		if (convertView != null) {
			// Safe to read because every row this adapter inflates gets a ViewHolder tag before
			// reuse.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			String category = item.getCategory();
			// The header layout may lack R.id.title, and then the row is returned unchanged.
			if (viewHolder.title != null) {
				if (!TextUtils.isEmpty(category)) {
					viewHolder.title.setText(category);
					viewHolder.title.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the title's space, so rows keep the same height.
					viewHolder.title.setVisibility(View.INVISIBLE);
				}
				// Both branches set background and color, which clears the selected look from
				// recycled rows.
				if (item.isSelected) {
					viewHolder.title.setBackgroundResource(R.drawable.video_navigation_pressed);
					viewHolder.title.setTextColor(0xFFFFFFFF);
				} else {
					viewHolder.title.setBackgroundResource(R.drawable.video_navigation_btn);
					viewHolder.title.setTextColor(0xFF808080);
				}
			}
		}
		return convertView;
	}
}
