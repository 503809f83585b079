/*
 * Shows the user's favorite video subscriptions in a pull-to-refresh list and opens a
 * subscription's videos when a row is tapped. onCreate first fills the list from cached results.
 * Then onResume and every swipe call onLoad to fetch from the network. Fetched rows are copied
 * into items, the list the adapter reads, and the adapter is notified. A null or empty result
 * leaves the rows already shown in place.
 */
package com.tormevex.video.index;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.video.R;
import com.tormevex.video.VideoDataMan;
import com.tormevex.video.VideoForwardHelper;

import java.util.ArrayList;
import java.util.List;

public class FavorVideoSubcriptionActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
	private boolean firstFlag = true;
	View setHeadBtn;
	View listViewBtn;
	TextView desc;
	private ListView mListView;
	VideoTopAdapter<VideoSubscription> mAdapter;
	SwipeRefreshLayout mSwipeLayout;
	private ArrayList<VideoSubscription> items = new ArrayList<VideoSubscription>();
	Handler handler = new Handler();

	private void onLoad() {
		VideoDataMan.getDataMan().listMyFavoriteVideoSubscriptions(new HttpModuleHandleListener() {

			@Override
			public void onFail(Object obj, final String result) {
				// Both callbacks stop the swipe spinner, so a refresh never stays stuck spinning.
				desc.setText("当前列表没有内容");
				mSwipeLayout.setRefreshing(false);
			}

			@Override
			public void onComplete(Object obj, final Object result) {
				// Assumes the data layer delivers a list of VideoSubscription; null is passed on
				// and ignored downstream.
				List<VideoSubscription> myList = (List<VideoSubscription>) result;
				refreshPullMenuData(myList);
				// This runs after refreshPullMenuData, so noListViewBtn ends up hidden even when
				// new rows were just shown.
				listViewBtn.setVisibility(View.GONE);
				mSwipeLayout.setRefreshing(false);
			}
		});
	}

	final void refreshPullMenuData(List<VideoSubscription> result) {
		// A null or empty result is skipped rather than clearing the list, so old rows stay
		// visible.
		if (result == null || result.size() < 1) {
		} else {
			refreshPullActicleData(result);
		}
	}

	public void clearData() {
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
	}

	private void refreshPullActicleData(List<VideoSubscription> result) {
		if (result == null || result.size() < 1) {
		} else {
			listViewBtn.setVisibility(View.VISIBLE);
			// The contents are replaced in place, not the reference, because the adapter was built
			// on this same list; only notifyDataSetChanged makes it redraw.
			items.clear();
			items.addAll(result);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_favor);
		listViewBtn = this.findViewById(R.id.noListViewBtn);

		desc = this.findViewById(R.id.desc);

		mListView = this.findViewById(R.id.xListView);
		mAdapter = new VideoTopAdapter<VideoSubscription>(FavorVideoSubcriptionActivity.this, items);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
				VideoSubscription item = mAdapter.getItem(index);
				if (item != null) {
					openTarget(item);
				}
			}

		});

		mSwipeLayout = findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_dark);
		
		// 展示缓存的结果
		List<VideoSubscription> result = VideoDataMan.getDataMan().loadFavorVideoSubscriptions();
		// Cached rows are shown only when present and non-empty; the network load from onResume
		// then replaces them.
		if (result != null) {
			if (result.size() > 0) {
				refreshPullMenuData(result);
			}
		}
	}

	final void openTarget(final VideoSubscription subscription) {
		VideoForwardHelper.toVideoBySubcriptionActivity(this, subscription.getCode(), subscription.getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the activity returns to the foreground, not only on first creation.
		onLoad();					  
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		onLoad();
	}

}
