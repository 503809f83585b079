/*
 * Hosts two tabs in a ViewPager, a MeiwenDailyIndexFragment and a ListenCategoryFragment, with two
 * header buttons, underline indicators and a now-playing button. selectTab colours the buttons,
 * shows one indicator and moves the pager. Tab clicks and page changes go to separate listener
 * classes built with this fragment. updatePlayingState runs the playing animation while ListenMgr
 * or RadioMgr reports playback, and onResume posts IndexRefreshRunnable 200 ms later.
 */
package com.tormevex.bbctingli;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.listen.ListenMgr;
import com.tormevex.listen.ListenerPowerBrowser;
import com.tormevex.tradio.RadioMgr;

import java.util.ArrayList;
import java.util.List;

public class IndexTabFragment extends Fragment {

	private ViewPager tabPager;

	private TextView catalogBtn;

	private View indicatorOne;

	private View indicatorTwo;

	private int halfWidth;

	private int fullWidth;

	private TextView introBtn;

	private int currentTab = 0;

	private int lastTab = 0;

	private long lastClickTime = 0;

	private boolean firstResume = true;

	private ImageView playImage;

	private AnimationDrawable playingAnim;

	public IndexTabFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.indextabfragment, container, false);
		tabPager = view.findViewById(R.id.indextabpager);
		// Integer division makes fullWidth even: a 1081-pixel screen gives halfWidth 540 and
		// fullWidth 1080.
		halfWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
		fullWidth = halfWidth * 2;

		List<Fragment> fragments = new ArrayList<Fragment>(2);
		fragments.add(new MeiwenDailyIndexFragment());
		fragments.add(new ListenCategoryFragment());
		IndexPagerAdapter pageAdapter = new IndexPagerAdapter(
				getActivity().getSupportFragmentManager(), fragments);
		tabPager.setAdapter(pageAdapter);
		// A limit of 2 keeps both tab fragments alive while switching, since there are only two
		// pages.
		tabPager.setOffscreenPageLimit(2);
		// A class-level setter, so the finish listener held by ListenerPowerBrowser is built with
		// this fragment instance.
		ListenerPowerBrowser.setFinishListener(new IndexTabFinishListener(this));
		tabPager.setOnPageChangeListener(new IndexPageChangeListener(this));
		indicatorOne = view.findViewById(R.id.sep1);
		indicatorTwo = view.findViewById(R.id.sep2);
		introBtn = view.findViewById(R.id.introBtn);
		catalogBtn = view.findViewById(R.id.muluBtn);

		catalogBtn.setOnClickListener(new IndexFirstTabClickListener(this));
		introBtn.setOnClickListener(new IndexSecondTabClickListener(this));
		view.findViewById(R.id.playingBtn).setOnClickListener(
				new RecentReadClickListener(this));
		view.findViewById(R.id.queryBtn).setOnClickListener(new ListenQueryClickListener(this));



		playImage = view.findViewById(R.id.playImage);
		playImage.setBackgroundResource(R.drawable.playingdrawable);
		// The cast holds only if playingdrawable is an animation drawable; it is kept so
		// updatePlayingState can start and stop it.
		playingAnim = (AnimationDrawable) playImage.getBackground();
		// Runs after both buttons and both indicators are found, all of which selectTab uses.
		selectTab(0);
		return view;
	}

	public void updatePlayingState()
	{
		// When idle, the animation stops and the static icon shows; while playing,
		// setImageBitmap(null) clears the icon so the animated background is visible.
		if(!ListenMgr.isPlaying()&&!RadioMgr.isPlaying())
		{
			playingAnim.stop();
			playImage.setImageResource(R.drawable.tingshu_playing);
		}else
		{
			playingAnim.start();
			playImage.setImageBitmap(null);
		}

	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before onCreateView, so a null playImage means there is no
		// animation to stop yet.
		if(playImage!=null&&!isVisibleToUser)
		{
			playingAnim.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs 200 ms later rather than at once; the runnable is built with this fragment.
		postHandler.postDelayed(new IndexRefreshRunnable(this), 200);

	}

	private Handler postHandler = new Handler();


	public void selectTab(int tab) {
		// Any value other than 0 selects page 1.
		if (tab == 0) {
			indicatorOne.setVisibility(View.VISIBLE);
			indicatorTwo.setVisibility(View.INVISIBLE);
			introBtn.setTextColor(0xFF555555);
			catalogBtn.setTextColor(getResources().getColor(com.tormevex.bbctingli.R.color.main_color));
			tabPager.setCurrentItem(0);
		} else {
			indicatorOne.setVisibility(View.INVISIBLE);
			indicatorTwo.setVisibility(View.VISIBLE);
			catalogBtn.setTextColor(0xFF555555);
			introBtn.setTextColor(getResources().getColor(com.tormevex.bbctingli.R.color.main_color));
			tabPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void resetTab() {
		// Jumps without animation; the indicators and button colours are not updated here.
		tabPager.setCurrentItem(0, false);

	}

	private Handler handler = new Handler();

	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager, without animation, and leaves the colours and indicators
			// unchanged.
			tabPager.setCurrentItem(tabIndex, false);
		}

	}

}
