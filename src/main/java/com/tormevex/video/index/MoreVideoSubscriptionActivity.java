/*
 * Lists the video subscriptions of one category, taken from the "category" intent extra, in a
 * pull-to-refresh list. It opens a subscription's videos on tap. There is no cached first fill.
 * Each onResume and each swipe calls onLoad, and a non-empty result is copied into items, the list
 * backing the adapter, before notifying it. Failures show a no-content message in desc and stop
 * the spinner.
 */
package com.tormevex.video.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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

public class MoreVideoSubscriptionActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
	private String category;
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
		// category is sent as read from the intent, possibly null when the extra is missing.
		VideoDataMan.getDataMan().listVideoSubscriptionsByCategory(category, new HttpModuleHandleListener() {

			@Override
			public void onFail(Object obj, final String result) {
				desc.setText("当前列表没有内容");
				mSwipeLayout.setRefreshing(false);
			}

			@Override
			public void onComplete(Object obj, final Object result) {
				List<VideoSubscription> myList = (List<VideoSubscription>) result;
				refreshPullMenuData(myList);
				// Runs after the rows are refreshed, so noListViewBtn is hidden again even when
				// refreshPullActicleData showed it.
				listViewBtn.setVisibility(View.GONE);
				mSwipeLayout.setRefreshing(false);
			}
		});
	}

	final void refreshPullMenuData(List<VideoSubscription> result) {
		// Null or empty results change nothing, keeping whatever rows were shown before.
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
			// items is the adapter's backing list, so it is refilled in place and then notified
			// rather than reassigned.
			items.clear();
			items.addAll(result);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_subscription_more);
		Intent intent = getIntent();
		category = intent.getStringExtra("category");
		listViewBtn = this.findViewById(R.id.noListViewBtn);

		desc = this.findViewById(R.id.desc);

		mListView = this.findViewById(R.id.xListView);
		mAdapter = new VideoTopAdapter<VideoSubscription>(MoreVideoSubscriptionActivity.this, items);
		mListView.setAdapter(mAdapter);
		TextView titleText = findViewById(R.id.titleText);
		// A null or empty category leaves the layout's own title text.
		if (!TextUtils.isEmpty(category)) {
			titleText.setText(category);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
				// The clicked position is looked up through the adapter, so it maps to the current
				// contents of items.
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
	}

	final void openTarget(final VideoSubscription subscription) {
		VideoForwardHelper.toVideoBySubcriptionActivity(this, subscription.getCode(), subscription.getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches on every resume, so returning from a subscription reloads the list.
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
