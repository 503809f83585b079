/*
 * Shows a refreshable list of articles grouped by category, with native ads placed at fixed list
 * positions. On the first resume it fills the list from a cache through ThreadHelper and then
 * requests fresh data; a swipe gesture repeats the request. Each category menu is flattened into a
 * header row with id -1 followed by its articles, and the rows are held in mAdapter. mAdAdapter
 * wraps mAdapter, so a position in the list must be mapped back before reading a row. Views are
 * looked up in onCreateView, which must run before onLoad uses them.
 */
package com.tormevex.video.listen;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.stat.graph.StatGraph;
import com.tormevex.video.R;
import com.tormevex.video.VideoDataMan;
import com.tormevex.video.VideoForwardHelper;
import com.tormevex.video.index.TTRender2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoDailyIndexFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the flattened header and article rows; the list view reaches it only through
     * mAdAdapter.
     */
    VideoDailyIndexAdapter mAdapter;

    private ListView mListView;

    private Long menuId;
    private String menuName;
    SwipeRefreshLayout mSwipeLayout;
    /**
     * Made visible whenever rows are put into the adapter, and hidden again after a network load
     * completes.
     */
    View listViewBtn;
    View setHeadBtn;
    TextView desc;
    /**
     * Limits the cache read and first load to the first onResume, so coming back to this fragment
     * does not reload the list.
     */
    private boolean firstFlag = true;

    private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;
    TataAdAdapter mAdAdapter;
    /**
     * Bound to the looper of the thread that creates the fragment, and passed to ThreadHelper.run
     * in refreshOldData.
     */
    Handler handler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Requests ads only when fixed ad positions exist, then shows the spinner and fetches the menu
     * list. Both callbacks stop the spinner; on failure the rows already shown stay in place and
     * only the text of desc changes.
     */
    private void onLoad() {
        if (AdMgr.getAdMgr().getRadioListPos().size() > 0) {
            mAdAdapter.loadAds("YOUR_AD_UNIT_ID");
        }
        mSwipeLayout.setRefreshing(true);

        VideoDataMan.getDataMan().listJingxuanIndex(new HttpModuleHandleListener() {

            @Override
            public void onFail(Object tag, String info) {
                desc.setText("当前列表没有内容");
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // The data from a successful load is taken to be a list of category menus.
                List<TataActicleMenu> menuList = (List<TataActicleMenu>) data;
                refreshPullMenuData(menuList);
                listViewBtn.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Flattens menus into one row list. For example, two menus holding 3 and 2 articles give 7
     * rows: header, 3 articles, header, 2 articles. A null or empty menu list returns early and
     * keeps the current rows.
     */
    final void refreshPullMenuData(List<TataActicleMenu> menuList) {
        if (menuList == null || menuList.size() < 1) {
            return;
        }

        List<TataActicle> dataList = new ArrayList<TataActicle>();
        for (int i = 0; i < menuList.size(); i++) {
            TataActicleMenu row = menuList.get(i);
            // Category header row, marked by id -1
            TataActicle header = new TataActicle();
            header.setTitle(row.getLabel());
            header.setType(row.getCode());
            // The click handler checks for this id to open the category instead of an article.
            header.setId(-1l);
            dataList.add(header);

            dataList.addAll(row.getActicles());
        }

        refreshPullActicleData(dataList);
    }

    /**
     * Empties the rows and redraws the list.
     */
    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    private void refreshPullActicleData(List<TataActicle> dataList) {
        // A list of one row would be a lone header with no articles, so it is not shown. Rows
        // replace what the adapter already holds.
        if (dataList == null || dataList.size() <= 1) {
            return;
        }
        listViewBtn.setVisibility(View.VISIBLE);
        mAdapter.clear();
        mAdapter.addAll(dataList);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_jingxuan_list_fragment, container, false);

        listViewBtn = view.findViewById(R.id.noListViewBtn);
        desc = view.findViewById(R.id.desc);

        mListView = view.findViewById(R.id.xListView);

        // Starts empty; rows arrive from the cache or the network.
        mAdapter = new VideoDailyIndexAdapter(getActivity(), new ArrayList<TataActicle>());

        ttNativeAdPositioning = getClientPosition();
        // The ad adapter inserts ad rows at the positions from getClientPosition, which shifts the
        // positions of the article rows.
        mAdAdapter = new TataAdAdapter(getActivity(), mAdapter, ttNativeAdPositioning);

        // Ads are drawn with their own row layout, with the ad title and text bound to the title
        // and subtitle views.
        TTRender2 render = new TTRender2(new ViewBinder.Builder(R.layout.video_tata_big_xiaoxue_ad_row)
                .titleId(R.id.title)
                .textId(R.id.subtitle).build());
        mAdAdapter.registerAdRenderer(render);

        mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            @Override
            public void onNativeImpression(View adView, NativeResponse response) {
                // Appending an empty string turns the creative id into text, and the same text is
                // sent to both the monitor and the page statistics.
                String creativeId = response.getCreativeId() + "";
                MonitorDataMan.getDataMan().transfer(creativeId, UserConfig.product + "-dingyue-impress");

                StatGraph.doPageStat(getActivity(), UserConfig.product + "-dingyue-impress", creativeId, new HashMap<String, String>());

            }

            @Override
            public void onNativeClick(View adView, NativeResponse response) {
                String creativeId = response.getCreativeId() + "";
                MonitorDataMan.getDataMan().transfer(creativeId, UserConfig.product + "-dingyue-click");

                StatGraph.doPageStat(getActivity(), UserConfig.product + "-dingyue-click", creativeId, new HashMap<String, String>());
            }

        });

        mListView.setAdapter(mAdAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position back into an index in mAdapter. Without this, any ad
                // row above the tapped item would shift the lookup onto the wrong article.
                int pos = mAdAdapter.getOriginalPosition(position);
                TataActicle item = mAdapter.getItem(pos);
                if (item != null) {
                    // A header row opens the page for its category, using the code and label
                    // copied from its menu.
                    if (item.getId() == -1) {
                        VideoForwardHelper.toCategoryActicleActivity(getActivity(), item.getType(), item.getTitle());
                    } else {
                        openTarget(item);
                    }
                }

            }
        });


        view.findViewById(R.id.titleBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // onLoad uses this layout to show and hide the refresh spinner.
        mSwipeLayout = view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        return view;
    }

    /**
     * Turns each index from AdMgr into a fixed ad slot. An empty list builds a positioning with no
     * slots, which matches onLoad skipping the ad request in that case.
     */
    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
        List<Integer> positions = AdMgr.getAdMgr().getRadioListPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (positions.size() > 0) {
            for (Integer position : positions) {
                builder.addFixedPosition(position);
            }
        }
        return builder.build();
    }


    /**
     * Only items for which isBike is true open a detail page, using the article id; taps on other
     * items have no effect.
     */
    final void openTarget(TataActicle item) {
        if (item != null) {
            if (item.isBike()) {
                try {

                    BaikeDetailActivity.open(item.getId(), getActivity());

                } catch (Exception e) {
                }

            }
        }
    }


    public void onResume() {
        super.onResume();
        if (firstFlag) {
            firstFlag = false;
            // Cached rows are requested before the network load, so the list can show content
            // while the load runs. Each result replaces the rows the adapter already holds.
            refreshOldData();
            onLoad();
        }
    }

    /**
     * getInput reads the cached menus and onResult flattens them; a null or empty cache leaves the
     * list unchanged.
     */
    private void refreshOldData() {
        ThreadHelper.run(new ThreadHelper.ThreadListener() {
            @Override
            public void onResult(Object input) {
                List<TataActicleMenu> menuList = (List<TataActicleMenu>) input;
                if (menuList != null && menuList.size() > 0) {
                    refreshPullMenuData(menuList);
                }
            }

            @Override
            public Object getInput() {
                return VideoDataMan.getDataMan().loadNewDailyCache();
            }
        }, handler);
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
