/*
 * Builds the daily home list. A ViewPager of headline articles is the list header, and below it an
 * ArticleAdapter2 is wrapped in a TataAdAdapter with fixed ad positions from AdMgr. On the first
 * onResume it hands a menu task to ThreadHelper and requests today's articles from TataDataMan;
 * pull-to-refresh repeats only the latter. showMenus splits a menu list into pager headlines and
 * list rows. A Timer fires AutoScrollTask every six seconds, and advancePage cycles the pager. The
 * headlines list is shared by reference with DailyPagerAdapter, so changes to it show after
 * notifyDataSetChanged.
 */
package com.tormevex.bbctingli;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.view.CirclePageIndicator;
import com.tormevex.ebase.basic.TataDataMan;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.WeakHashMap;

public class DailyIndexFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView listView;
	private ImageView playImage;
	private TextView titleText;
	private Long articleId;
	View noListView;
	ArticleAdapter2 adapter;
	TextView descText;
	private ViewPager viewPager;
	private View headerView;
	SwipeRefreshLayout swipeContainer;
	Timer autoScrollTimer;
	int pageCount;
	TataAdAdapter adAdapter;
	private TataNativeAdPositioning.TataClientPositioning adPositioning;
	private CirclePageIndicator pageIndicator;

	private String code;

	private boolean isFirstLoad = true;

	private List<TataActicle> headlines = new ArrayList<TataActicle>();

	Handler handler = new Handler();

	private TataActicle headline;

	private View emptyHeader;

	View contentView;

	/**
	 * Inflated with listView as parent but not attached, so it must run after listView is found
	 * and before addHeaderView uses headerView, as onCreateView does.
	 */
	public void setupPager() {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_viewpager, listView, false);
		viewPager = v.findViewById(R.id.viewpager);
		// pagerAdapter holds the headlines list itself, so showMenus refills that same object in
		// place.
		pagerAdapter = new DailyPagerAdapter(headlines);
		viewPager.setAdapter(pagerAdapter);
		headerView = v;
		pageIndicator = v.findViewById(R.id.indicator);
		pageIndicator.setViewPager(viewPager);
		// Converts 4 dp to pixels for the current screen density.
		pageIndicator.setRadius(DensityUtil.dip2px(getActivity(), 4));
		pageIndicator.setOnPageChangeListener(new PagerPageChangeListener(this));
		viewPager.setOnTouchListener(new PagerTouchListener(this));
	}

	DailyPagerAdapter pagerAdapter;

	private void loadTodayArticles() {
		// Ads are requested only when index ad positions exist; the same list drove
		// createAdPositioning.
		if (AdMgr.getAdMgr().getTataIndexPos().size() > 0) {
			adAdapter.loadAds("YOUR_INDEX_AD_UNIT_ID");
		}
		// Shows the spinner before the request goes out, for the first load and for a pull alike.
		swipeContainer.setRefreshing(true);

		TataDataMan td = TataDataMan.getDataMan();
		td.listNewTodayActicle(new TodayArticlesCallback(this));

	}

	final void showMenus(List<TataActicleMenu> menus) {
		// With fewer than two menus nothing changes, neither the pager nor the list, since each
		// needs at least one menu.
		if (menus == null || menus.size() < 2) {
			return;
		}

		// the first menu feeds the headline pager, the rest the list
		headlines.clear();
		// Clearing and refilling keeps the same list object that the pager adapter reads from.
		headlines.addAll(menus.get(0).getActicles());
		// getItemPosition returns POSITION_NONE, so this rebuilds every headline page; the
		// indicator calls then redraw its dots for the new count.
		pagerAdapter.notifyDataSetChanged();
		pageIndicator.refreshDrawableState();
		pageIndicator.requestLayout();
		pageIndicator.notifyDataSetChanged();
		List<TataActicle> articles = new ArrayList<TataActicle>();
		// Example: menus A, B and C give pager pages from A's articles and list rows for B and C
		// only; each kept menu adds a header row carrying its label and code.
		for (int i = 1; i < menus.size(); i++) {
			TataActicleMenu m = menus.get(i);
			TataActicle acticle = new TataActicle();
			acticle.setTitle(m.getLabel());
			acticle.setType(m.getCode());
			// Every section row gets the fixed id -1, unlike the menu's own articles.
			acticle.setId(-1L);
			List<TataActicle> tataActicles = m.getActicles();
			// A menu with no articles adds no header row either, and the object built above is
			// dropped.
			if (tataActicles.size() < 1) {
				continue;
			}
			// Book and video menus collapse into one row that carries all their articles in
			// acticles and is tagged by viewType. Book is tested first, so a menu that matches
			// both becomes a book row.
			if (CategoryTypeChecker.isBookCategory(tataActicles)) {
				acticle.acticles = tataActicles;

				articles.add(acticle);
				acticle.viewType = "book_category";

			} else if (CategoryTypeChecker.isVideoCategory(tataActicles)) {
				acticle.acticles = tataActicles;

				articles.add(acticle);
				acticle.viewType = "video_category";

			} else {
				// Otherwise the header row is followed by each article as its own row, giving 1 +
				// n rows for a menu with n articles.
				articles.add(acticle);
				articles.addAll(m.getActicles());
			}

		}
		// Appends, so rows from earlier calls stay unless clearList ran first.
		showArticles(articles);
	}

	public void clearList() {
		adapter.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Empty lists are ignored, so the adapter keeps its current rows.
	 */
	private void showArticles(List<TataActicle> articles) {
		if (articles != null && articles.size() > 0) {
			noListView.setVisibility(View.GONE);
			adapter.addArticles(articles);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index, container, false);
		noListView = view.findViewById(R.id.noListViewBtn);
		descText = view.findViewById(R.id.desc);
		listView = view.findViewById(R.id.xListView);
		setupPager();
		// The header is added before setAdapter below, which older ListView versions require.
		listView.addHeaderView(headerView);
		adapter = new ArticleAdapter2(getActivity(), new ArrayList<TataActicle>());
		adPositioning = createAdPositioning();
		// The ListView is given adAdapter, which wraps adapter together with the fixed ad
		// positions.
		adAdapter = new TataAdAdapter(getActivity(), adapter, adPositioning);
		ViewBinder viewBinder = new ViewBinder.Builder(R.layout.ad_row)
				.titleId(R.id.title).textId(R.id.subtitle).build();
		ImageAdRenderer adapterRenderer = new ImageAdRenderer(viewBinder);
		adAdapter.registerAdRenderer(adapterRenderer);
		adAdapter.setNativeEventListener(new AdEventListener(this));
		listView.setAdapter(adAdapter);
		listView.setOnItemClickListener(new DailyItemClickListener(this));

		View queryBtn = view.findViewById(R.id.queryBtn);
		queryBtn.setOnClickListener(new QueryClickListener(this));

		swipeContainer = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeContainer.setOnRefreshListener(this);

		swipeContainer.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_dark);

		// Fires at once and then every 6000 ms on the Timer's own thread; onDestroyView cancels
		// it, and a new Timer is made each time the view is created.
		autoScrollTimer = new Timer();
		autoScrollTimer.schedule(new AutoScrollTask(this), 0, 6000);
		return view;
	}

	final void advancePage() {
		try {
			// Wraps to 0 after the last headline: with 3 headlines the pages go 0, 1, 2, 0. With
			// none, 0 is not less than -1, so the result is 0.
			int currentItem = viewPager.getCurrentItem();
			int result = 0;
			if (currentItem < headlines.size() - 1) {
				result = currentItem + 1;
			} else {
				result = 0;
			}
			viewPager.setCurrentItem(result);
		} catch (Exception e) {
		}

	}

	private TataNativeAdPositioning.TataClientPositioning createAdPositioning() {
		List<Integer> positionList = AdMgr.getAdMgr().getTataIndexPos();
		TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
		if (positionList.size() > 0) {
			for (Integer position : positionList) {
				builder.addFixedPosition(position);
			}
		}
		return builder.build();
	}

	@Override
	public void onDestroyView() {
		// Cancelling here stops AutoScrollTask from reaching a pager whose view is gone.
		autoScrollTimer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs once per fragment instance, even if the view is created again later.
		if (isFirstLoad) {
			isFirstLoad = false;

			loadMenus();

			loadTodayArticles();

		}
	}

	private void loadMenus() {
		// MenuLoadTask goes to ThreadHelper with this fragment's handler; loadTodayArticles is
		// called right after it in onResume.
		ThreadHelper.run(new MenuLoadTask(this), handler);

	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		loadTodayArticles();
	}


	/**
	 * One page per headline, read straight from the shared headlines list, so getCount follows
	 * that list.
	 */
	class DailyPagerAdapter extends PagerAdapter {

		private List<TataActicle> articles;
		/**
		 * Pages are cached by article id in a WeakHashMap, so an entry can drop out once no strong
		 * reference to its key remains.
		 */
		private Map viewCache = new WeakHashMap();

		public DailyPagerAdapter(List<TataActicle> articles) {
			this.articles = articles;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and rebuild every page on each
			// notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return articles.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			final TataActicle article = articles.get(position);
			// On a cache hit the view is reused, but it is still rebound below.
			View v = (View) viewCache.get(article.getId());
			if (v == null) {
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.index_head, viewPager, false);
				viewCache.put(article.getId(), v);
			}

			TextView title = v.findViewById(R.id.title);
			TextView category = v.findViewById(R.id.category);
			ImageView imageView = v.findViewById(R.id.mainimage);

			if (title != null) {
				title.setText(article.getTitle());
			}
			if (category != null) {
				category.setText(article.getTypeName());
			}
			if (imageView != null) {
				// The big image is used only when its URL is longer than four characters; a
				// three-character value falls back to getImgUrl.
				if (TextUtils.isEmpty(article.getBigImgUrl())
						|| article.getBigImgUrl().length() <= 4) {
					ImageManager.bindImage(imageView, article.getImgUrl());
				} else {
					ImageManager.bindImage(imageView, article.getBigImgUrl());
				}
			}

			v.setOnClickListener(new HeadlineClickListener(this, article));

			// A cached view is removed from this container before being added again, because
			// addView throws if the child already has a parent.
			container.removeView(v);

			container.addView(v);
			return v;
		}

	}

}
