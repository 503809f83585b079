/*
 * Shows the listen articles of one menu, chosen by the launching intent's "name", "id" and "menu"
 * extras, below a header with a title, a picture, a description and a favourite button. onCreate
 * builds the header and wraps ListenArticleAdapter in a TataAdAdapter, which inserts ads at the
 * fixed positions AdMgr gives for the radio list. The first onResume calls loadData, which shows
 * cached articles for the menu id at once and then requests fresh ones through
 * ListenMenuLoadCallback. A swipe refresh runs the same loadData, and clearList and showArticles
 * are public so callbacks can replace the shown rows.
 */
package com.tormevex.bbctingli;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.ListenMenuDataMan;
import com.tormevex.listen.ListenerBrowserActivity;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;

public class ListenNewListActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ListView listView;
    private String menuName;

    private TextView titleText;
    private ImageView mainImage;
    private TextView descText;
    ImageView saveButton;

    ListenArticleAdapter adapter;
    View emptyView;
    View emptyViewRoot;
    TextView loadingText;
    TataAdAdapter adAdapter;
    ListenMenu menu;
    private TataNativeAdPositioning.TataClientPositioning adPositioning;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Read from the "id" extra, defaulting to 0 when it is absent; it is the request id and, as a
     * string, the key for the article cache and the favourite lookup.
     */
    Long menuId;

    /**
     * Makes the data and ad loading in onResume happen once, not again each time the user comes
     * back from another screen.
     */
    private boolean firstResume = true;

    @Override
    @SuppressLint("NewApi")
    public void setStatusColor() {
        // API 21 and up (above KITKAT_WATCH, which is 20) can colour the status bar directly; API
        // 19–20 only allow translucent bars, so SystemBarTintManager paints the grey behind them;
        // below 19 nothing changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                getWindow().setStatusBarColor(0xff757575);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                statusBarTint = new SystemBarTintManager(this);
                statusBarTint.setTintColor(0xff757575);
                statusBarTint.setStatusBarTintEnabled(true);
            }
        }
    }

    private SystemBarTintManager statusBarTint;

    private List<ListenActicle> articles = new ArrayList<ListenActicle>();

    Handler handler = new Handler();

    /**
     * The status text is set before anything else so it shows both while the cache is read and
     * while the request runs.
     */
    private void loadData() {
        loadingText.setText("正在加载...");
        // The cache is keyed by the menu id as text, so id 42 reads the entry "42".
        List<ListenActicle> cachedArticles = ListenDataMan.getListenDataMan().loadCacheByMenu(String.valueOf(menuId));
        if (cachedArticles != null && cachedArticles.size() > 0) {
            // Cached articles appear at once, in place of what is shown. The network request
            // below still always runs.
            clearList();
            showArticles(cachedArticles);
            loadingText.setText("正在加载...");
            emptyView.setVisibility(View.GONE);
        }

        // 进行网络请求
        ListenDataMan.getListenDataMan().listActicleByMenu(menuId, new ListenMenuLoadCallback(this));
    }

    public void clearList() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so a caller that wants a fresh list must call clearList first; an
     * empty or null list changes nothing, not even the header picture.
     */
    public void showArticles(List<ListenActicle> results) {
        if (results == null || results.size() < 1) {
            return;
        }

        ListenActicle firstArticle = results.get(0);
        // The header picture always follows the first article of the latest batch; the 4 dp corner
        // radius is converted to pixels for the current screen density.
        ImageManager.bindCircleImageCenterCrop(mainImage, firstArticle.getImgUrl(), DensityUtil.dip2px(ListenNewListActivity.this, 4.0f), 0.75f);

        emptyView.setVisibility(View.VISIBLE);

        adapter.addArticles(results);
    }

    /**
     * Inflating against the list gives the header proper layout params, and attachToRoot is false
     * because addHeaderView does the attaching.
     */
    private View createHeaderView(ViewGroup parent) {
        View header = LayoutInflater.from(this).inflate(R.layout.tingshu_tata_menu_detail_head, parent, false);
        mainImage = header.findViewById(R.id.mainImage);
        titleText = header.findViewById(R.id.titleText);
        descText = header.findViewById(R.id.descText);
        saveButton = header.findViewById(R.id.saveBtn);
        saveButton.setOnClickListener(new SaveButtonListener(this));
        return header;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tingshu_tata_menu_catalog);

        menuName = getIntent().getStringExtra("name");
        menuId = getIntent().getLongExtra("id", 0L);
        menu = (ListenMenu) getIntent().getSerializableExtra("menu");


        emptyView = findViewById(R.id.noListViewBtn);
        loadingText = findViewById(R.id.desc);

        listView = findViewById(R.id.xListView);
        // The header is added before setAdapter, since older ListView versions refuse a header
        // added after an adapter is set.
        View header = createHeaderView(listView);
        listView.addHeaderView(header);


        adapter = new ListenArticleAdapter(this, articles);

        //广告支持
        adPositioning = buildAdPositioning();
        // The list gets the ad adapter, not the article adapter, so click positions count the
        // header row and inserted ads as well as articles.
        adAdapter = new TataAdAdapter(this, adapter, adPositioning);
        TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(new ViewBinder.Builder(R.layout.tingshu_tata_menu_catalog_item_ad)
                .titleId(R.id.title)
                .textId(R.id.subtitle)
                .build());
        adAdapter.registerAdRenderer(adRenderer);
        adAdapter.setNativeEventListener(new NativeAdEventListener(this));
        listView.setAdapter(adAdapter);

        titleText = findViewById(R.id.titleText);


        listView.setOnItemClickListener(new ListenItemClickListener2(this));

        bindHeader();

        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

    }

    /**
     * The description is always the fixed placeholder text; the title is replaced only when the
     * "name" extra is non-empty, and the favourite icon reflects ListenMenuDataMan's record for
     * this menu id.
     */
    public void bindHeader() {
        descText.setText("暂无介绍");
        if (!TextUtils.isEmpty(menuName))
            titleText.setText(menuName);

        long id = menuId;
        {
            String menuIdStr = String.valueOf(id);
            boolean isFavor = ListenMenuDataMan.getDataMan().isFavor(menuIdStr);
            if (!isFavor) {
                saveButton.setBackgroundResource(R.drawable.meiwen_favor);
            } else
                saveButton.setBackgroundResource(R.drawable.meiwen_favored);
        }
    }


    /**
     * Each configured position becomes a fixed ad slot; an empty list yields a positioning with no
     * slots, so no ads are placed.
     */
    private TataNativeAdPositioning.TataClientPositioning buildAdPositioning() {
        List<Integer> positionList = AdMgr.getAdMgr().getRadioListPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();

        if (positionList.size() > 0) {
            for (Integer position : positionList) {
                builder.addFixedPosition(position);
            }
        }

        return builder.build();
    }


    /**
     * A null article is ignored; otherwise the article opens by its id alone.
     */
    void openArticle(ListenActicle acticle) {
        if (acticle != null) {
            ListenerBrowserActivity.openById(acticle.getId(), this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            loadData();

            // Ads are requested only when ad positions are configured, using the same list that
            // buildAdPositioning read.
            if (AdMgr.getAdMgr().getRadioListPos().size() > 0)
                adAdapter.loadAds("YOUR_LISTEN_LIST_AD_UNIT_ID");
        }

        // Runs on every resume, so rows are redrawn with any state that changed while another
        // screen was in front.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Refresh reuses loadData, so cached rows are shown again before the network reply
        // arrives.
        loadData();
    }
}
