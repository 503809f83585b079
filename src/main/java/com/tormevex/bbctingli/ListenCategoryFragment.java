/*
 * Lists listen menus for the "BBC" channel through a ListenAdapter wrapped in a TataAdAdapter. Ad
 * rows sit at AdMgr's radio index positions and are rendered by TTRender2. The first onResume
 * shows menus cached as JSON in the "listen_category" preference, then asks ListenDataMan for
 * fresh menus through ListenMenuCallback and loads ads. Becoming visible asks for menus again.
 * addMenus appends menus to the adapter and reveals listBtn.
 */
package com.tormevex.bbctingli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.listen.ListenAdapter;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.video.index.TTRender2;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenCategoryFragment extends Fragment {
	private ListView listView;
	private View emptyView2;
	private TextView categoryText;
	private String channel = "BBC";

	private long lastLoadTime = 0;
	private int offset = 0;
	private int pageSize = 10;

	ListenAdapter<ListenMenu> menuAdapter;
	TataAdAdapter adAdapter;
	private TataNativeAdPositioning.TataClientPositioning adPositioning;
	private boolean categoryVisible = true;
	private boolean firstLoad = true;
	private boolean needsRefresh = true;
	private TextView titleText;


	private String categoryCode = "all";
	private String filterCode = "all";

	private View listBtn;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bbc_listen_category, container, false);
		listBtn = view.findViewById(R.id.listViewBtn);
		listView = view.findViewById(R.id.xListView);

		menuAdapter = new ListenAdapter<ListenMenu>(this.getActivity(), new ArrayList<ListenMenu>());

		adPositioning = createAdPositioning();
		adAdapter = new TataAdAdapter(getActivity(), menuAdapter, adPositioning);
		ViewBinder viewBinder = new ViewBinder.Builder(R.layout.listen_file_simple_row_ad).titleId(R.id.title).build();
		TTRender2 adapterRenderer = new TTRender2(viewBinder);
		adAdapter.registerAdRenderer(adapterRenderer);
		adAdapter.setNativeEventListener(new ListenAdEventListener(this));
		listView.setAdapter(adAdapter);
		// Looked up in the hosting activity's views, not in this fragment's layout.
		titleText = getActivity().findViewById(R.id.titleText);
		listView.setOnItemClickListener(new ListenItemClickListener(this));
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A null listView means onCreateView has not run yet, so loading then waits for loadOnce
		// in onResume.
		if (isVisibleToUser && listView != null) {
			loadMenus();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadOnce();
	}

	public void loadOnce() {
		// Ensures repeated onResume calls load only once; after that, only visibility changes
		// reload menus.
		if (firstLoad) {
			firstLoad = false;
			loadCachedMenus();
			loadMenus();
			loadAds();
		}

	}

	private void loadCachedMenus() {
		String menuString = SuperDataMan.getPref("listen_category", "");
		if (!TextUtils.isEmpty(menuString)) {
			// Gson parses into a plain List whose JSON objects become maps; the list is wrapped
			// under "datas" so ReflectionUtil can fill ListenMenu objects from it.
			List dataList = ETMan.getMananger().getGson().fromJson(menuString, List.class);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("datas", dataList);
			addMenus(ReflectionUtil.fillMapByReflect(ListenMenu.class, map));
		}
	}

	/**
	 * 更新菜单
	 */
	private void loadMenus() {
		ListenDataMan.getListenDataMan().listMenu(channel, new ListenMenuCallback(this));

	}

	private TataNativeAdPositioning.TataClientPositioning createAdPositioning() {
		List<Integer> positionList = AdMgr.getAdMgr().getRadioIndexPos();
		TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
		// An empty position list builds a positioning with no fixed ad slots.
		for (Integer position : positionList) {
			builder.addFixedPosition(position);
		}
		return builder.build();
	}

	private void loadAds() {
		// With no radio positions, no ad request is made.
		if (AdMgr.getAdMgr().getRadioIndexPos().size() > 0) {
			adAdapter.loadAds("YOUR_CATEGORY_AD_UNIT_ID");
		}
	}

	public void addMenus(List<ListenMenu> menus) {
		if (menus != null) {
			// An empty list still reaches addAll but leaves listBtn as it was; a null list is
			// ignored entirely.
			if (menus.size() > 0) {
				listBtn.setVisibility(View.VISIBLE);
			}
			// Appends to what the adapter already holds; nothing here clears it first.
			menuAdapter.addAll(menus);
		}
	}

}
