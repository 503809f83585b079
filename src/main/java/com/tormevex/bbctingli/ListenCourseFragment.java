/*
 * Shows course sections in a pull-to-refresh list, one row per TataActicleMenu, each carrying that
 * menu's articles. Loading tries CourseMenuMan's cached menus first and, if the list is still
 * empty, requests menus with a CourseMenuCallback when the network is connected. onRefresh and
 * scrollToTop request again. The articles list is owned here and shared with CourseAdapter:
 * showMenus replaces its contents in place, while showCourses stops the spinner and passes courses
 * to the adapter's addArticles. A playing-button animation follows ListenMgr and RadioMgr state.
 */
package com.tormevex.bbctingli;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.tormevex.base.util.AndroidUtils;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.listen.ListenMgr;
import com.tormevex.tradio.RadioMgr;

import java.util.ArrayList;
import java.util.List;

public class ListenCourseFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView listView;

	SwipeRefreshLayout swipeContainer;

	private ArrayList<TataActicle> articles = new ArrayList<TataActicle>();

	private CourseAdapter<TataActicle> courseAdapter;

	private AnimationDrawable playingAnim;

	private ImageView playImage;

	public ListenCourseFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listen_course, container, false);
		listView = view.findViewById(R.id.topicList);

		// Needs listView, so it runs after the lookup above.
		disableOverScroll();

		// The adapter is given the articles list itself, and showMenus changes that list rather
		// than passing a new one.
		courseAdapter = new CourseAdapter<TataActicle>(getActivity(), articles);
		listView.setAdapter(courseAdapter);

		swipeContainer = view.findViewById(R.id.swipe_container);
		swipeContainer.setOnRefreshListener(this);

		swipeContainer.setColorSchemeResources(R.color.main_color, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_dark);

		playImage = view.findViewById(R.id.playImage);
		playImage.setBackgroundResource(R.drawable.playingdrawable);
		playingAnim = (AnimationDrawable) playImage.getBackground();

		view.findViewById(R.id.playingBtn).setOnClickListener(new CoursePlayingClickListener(this));

		return view;
	}

	@SuppressLint("NewApi")
	public void disableOverScroll() {
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	public void updatePlayingState() {
		if (!ListenMgr.isPlaying() && !RadioMgr.isPlaying()) {
			playingAnim.stop();
			playImage.setImageResource(R.drawable.tingshu_playing);
		} else {
			playingAnim.start();
			playImage.setImageBitmap(null);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache is tried first; the network is used only when the cache left the list empty,
		// for example after a null or empty menu list.
		if (articles.size() < 1) {
			loadLocalMenus();
			if (articles.size() < 1) {
				loadRemoteArticles();
			}
		}

		// Each resume posts CourseUpdateRunnable 200 ms later, whether or not any data loaded.
		handler.postDelayed(new CourseUpdateRunnable(this), 200);

	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && listView != null) {
			// Unlike onResume, this requests from the network even when the cache just filled the
			// list.
			if (articles.size() < 1) {
				loadLocalMenus();
				loadRemoteArticles();
			}
		}
	}

	private Handler handler = new Handler();

	@Override
	public void onRefresh() {
		loadRemoteArticles();
	}
	public void scrollToTop(){
		if(listView!=null){
			// Jumps to the first row and reloads from the network whatever is currently shown.
			listView.setSelection(0);
			loadRemoteArticles();
		}
	}

	private void loadLocalMenus() {
		List<TataActicleMenu> localMenus = CourseMenuMan.getInstance().listCachedMenus();
		// An empty list still reaches showMenus, which returns without changes.
		if (localMenus != null) {
			showMenus(localMenus);
		}

	}

	final void showMenus(List<TataActicleMenu> menus) {
		// Null or empty input keeps the current rows.
		if (menus == null || menus.size() < 1) {
			return;
		}
		List<TataActicle> courses = new ArrayList<TataActicle>();
		for (int i = 0; i < menus.size(); i++) {
			TataActicleMenu menu = menus.get(i);
			TataActicle acticle = new TataActicle();
			acticle.setTitle(menu.getLabel());
			acticle.setType(menu.getCode());
			// Each section row has id -1 and the menu's label and code, with its articles attached
			// through acticles rather than added as rows, so 3 menus give exactly 3 rows.
			acticle.setId(-1L);
			courses.add(acticle);
			acticle.acticles = menu.getActicles();
		}
		// The list is cleared only after all new rows are built, so it is replaced in one step
		// before the adapter is notified.
		articles.clear();
		articles.addAll(courses);
		courseAdapter.notifyDataSetChanged();
	}

	private void loadRemoteArticles() {
		// With no connection, nothing is requested and no callback runs.
		if (AndroidUtils.isNetworkConnected(getActivity())) { // 判断网络环境是否可用。

			CourseMenuMan.getInstance().loadMenus(new CourseMenuCallback(this));
		}

	}

	public void showCourses(List<TataActicle> courses) {
		// Stops the pull spinner before the new courses go to the adapter's addArticles.
		swipeContainer.setRefreshing(false);
		courseAdapter.addArticles(courses);

	}

}
