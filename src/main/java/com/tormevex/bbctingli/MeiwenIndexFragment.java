/*
 * Shows one category's articles in a grid, with native ads placed at fixed slots and a
 * pull-to-refresh that reloads both. onCreateView reads the category back from the arguments and
 * wraps ArticleListAdapter, built over the articles list, in a TataAdAdapter whose slots come from
 * AdMgr. Only on the first onResume, cached menus from TataDataMan are shown, a remote load
 * through MeiwenDataMan starts if articles is still empty, and ads are requested. Later swipes
 * repeat the remote load and the ad request.
 */
package com.tormevex.bbctingli;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tormevex.base.AdMgr;
import com.tormevex.ebase.basic.TataDataMan;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;

public class MeiwenIndexFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Long dataId;
    private String label;
    private boolean pendingLoad = true;

    View placeholderView;
    View noListView;

    SwipeRefreshLayout swipeRefresh;
    private GridView topicGrid;
    private String category;

    ArticleListAdapter listAdapter;
    TataAdAdapter adAdapter;
    private List<TataActicle> articles = new ArrayList<TataActicle>();
    Handler handler = new Handler();
    private TataNativeAdPositioning.TataClientPositioning adPositioning;

    /** For the framework, which re-creates the fragment with its arguments. */
    public MeiwenIndexFragment() {
    }

    /**
     * The category goes into both the field and the arguments bundle, because onCreateView reads
     * it from the arguments, which the framework keeps when it re-creates the fragment through the
     * empty constructor.
     */
    public MeiwenIndexFragment(String category){
        this.category = category;
        Bundle args = new Bundle();
        args.putString("category", category);
        setArguments(args);
    }

    /**
     * With a cache, menus are shown at once and the spinner stopped; a null cache leaves the grid
     * and spinner untouched.
     */
    private void loadCachedData() {
        List<TataActicleMenu> cacheMenus = TataDataMan.getDataMan().loadNewDailyCache(category);
        if (cacheMenus != null) {
            showMenus(cacheMenus);
            swipeRefresh.setRefreshing(false);
        }
    }

    private void fetchRemoteData() {
        MeiwenDataMan.getInstance().loadMenus(category, new MeiwenLoadCallback(this));
    }

    public void clearArticles() {
        listAdapter.clear();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Null or empty menus return before anything changes, so the empty-list view keeps its state.
     * Otherwise the articles of every menu are joined in menu order and handed to the adapter as
     * one list; for example, menus of 3 and 4 articles give one list of 7.
     */
    public void showMenus(List<TataActicleMenu> menus) {
        if (menus == null || menus.size() < 1) {
            return;
        }
        noListView.setVisibility(View.GONE);
        List<TataActicle> menuArticles = new ArrayList<TataActicle>();
        if (menus != null) {
            for (TataActicleMenu menu : menus) {
                menuArticles.addAll(menu.getActicles());
            }
        }

        listAdapter.addArticles(menuArticles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meiwen_index, container, false);
        // Needs arguments set by the category constructor, since getArguments() is otherwise null.
        category = getArguments().getString("category");
        noListView = view.findViewById(R.id.noListViewBtn);
        topicGrid = view.findViewById(R.id.topicList);

        listAdapter = new ArticleListAdapter(getActivity(), articles);
        adPositioning = buildAdPositioning();
        // The grid gets the ad adapter, not listAdapter, so grid positions count ad slots as well
        // as articles.
        adAdapter = new TataAdAdapter(getActivity(), listAdapter, adPositioning);


        ViewBinder binder = new ViewBinder.Builder(R.layout.meiwen_index_row_ad).titleId(R.id.title)
                .build();

        ImageAdRenderer adRenderer = new ImageAdRenderer(binder);
        adAdapter.registerAdRenderer(adRenderer);

        adAdapter.setNativeEventListener(new MeiwenAdEventListener(this));

        topicGrid.setAdapter(adAdapter);

        topicGrid.setOnItemClickListener(new MeiwenItemClickListener(this));

        swipeRefresh = view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);



        return view;
    }

    /**
     * Each position from getYingWenIndexPos becomes a fixed ad slot; an empty list builds a
     * positioning with no slots.
     */
    private TataNativeAdPositioning.TataClientPositioning buildAdPositioning() {
        List<Integer> positionList = AdMgr.getAdMgr().getYingWenIndexPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();

        for (Integer pos : positionList) {
            builder.addFixedPosition(pos);
        }

        return builder.build();
    }

    /**
     * Ads are requested only when at least one slot is configured.
     */
    private void loadAds() {
        if (AdMgr.getAdMgr().getYingWenIndexPos().size() > 0) {
            adAdapter.loadAds("YOUR_INDEX_AD_UNIT_ID");
        }
    }

    private boolean firstResume = true;
    @Override
    public void onResume() {
        super.onResume();

        // The guard makes the cache load, initial fetch and ad request run once per fragment
        // instance, not on every return to the screen.
        if (firstResume) {
            firstResume = false;
            //加载缓存及刷新数据
            loadCachedData();
            if (articles.size() < 1) {
                //表格里内容为0
                fetchRemoteData();
            }
            loadAds();
        }
    }

    @Override
    public void onRefresh() {
        fetchRemoteData();
        loadAds();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
