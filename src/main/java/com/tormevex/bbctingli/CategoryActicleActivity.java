/*
 * Shows the articles of one category in a pull-to-refresh list. The intent's "category" extra
 * becomes the title, and its "code" extra selects which articles ArticleMan returns. Loading runs
 * on the first onResume and again on each swipe refresh. Each load shows any cached articles for
 * the code before asking ArticleMan for a fresh list through a callback built with this activity.
 * Rows live in an ArticleAdapter2 that starts empty, and clearList and showArticles are the public
 * hooks that empty or extend it.
 */
package com.tormevex.bbctingli;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.view.BaseVisualizerView;
import com.tormevex.bbctingli.tools.ArticleMan;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CategoryActicleActivity extends ETActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView listView;
	private String category;
	Timer timer;
	private TextView titleText;
	View noListView;
	ArticleAdapter2 adapter;
	TextView descText;
	View emptyView;
	BaseVisualizerView visualizerView;
	SwipeRefreshLayout swipeContainer;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categoryacticle);
		noListView = findViewById(R.id.noListViewBtn);
		descText = findViewById(R.id.desc);
		listView = findViewById(R.id.xListView);

		adapter = new ArticleAdapter2(CategoryActicleActivity.this,
				new ArrayList<TataActicle>());
		titleText = findViewById(R.id.titleText);

		listView.setAdapter(adapter);
		// A missing "category" extra leaves the title as laid out, because setText below runs only
		// for a non-null value.
		category = getIntent().getStringExtra("category");
		// Kept in type and passed to ArticleMan for both the cached list and the remote request,
		// with no null check.
		type = getIntent().getStringExtra("code");

		TextView title = findViewById(R.id.titleText);
		if (category != null) {
			title.setText(category);
		}

		listView.setOnItemClickListener(new CategoryItemClickListener(this));

		swipeContainer = this
				.findViewById(R.id.swipe_container);
		swipeContainer.setOnRefreshListener(this);

		swipeContainer.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_dark);
	}

	Handler handler = new Handler();

	void openArticle(TataActicle article) {
		GlobalHelper.open(article, CategoryActicleActivity.this);

	}

	/**
	 * Makes onResume load only once per activity instance; after that, reloads come only from
	 * onRefresh.
	 */
	private boolean isFirstLoad = true;

	@Override
	public void onResume() {
		super.onResume();

		if (isFirstLoad) {
			isFirstLoad = false;
			loadArticles();
		}

	}

	private void loadArticles() {
		// show cached articles first, then request fresh ones
		List<TataActicle> articles = ArticleMan.getInstance().listCachedArticles(type);
		if (articles != null && articles.size() > 0) {
			// Cached rows replace whatever is shown because showArticles appends rather than
			// replaces; an empty or null cache leaves the current rows in place.
			clearList();
			showArticles(articles);
		}
		// Requested whether or not the cache had rows, so every load also goes to ArticleMan for a
		// fresh list.
		ArticleMan.getInstance().listArticles(type, new ArticleLoadCallback(this));

	}

	public void clearList() {
		// notifyDataSetChanged after clear makes the ListView redraw with no rows.
		adapter.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Empty lists are ignored, so neither the view visibility nor the adapter changes.
	 */
	public void showArticles(List<TataActicle> articles) {
		if (articles != null && articles.size() > 0) {
			// Hides the no-list placeholder once rows exist; nothing in this class makes it
			// visible again.
			noListView.setVisibility(View.GONE);
			adapter.addArticles(articles);
		}
	}

	@Override
	public void onRefresh() {
		// Takes the same path as the first load, so a pull re-shows cached rows and then requests
		// again.
		loadArticles();
	}
}
