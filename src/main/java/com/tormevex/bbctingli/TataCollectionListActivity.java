/*
 * Shows the articles of one collection in a pull-to-refresh ListView. A header describes the
 * collection from the "collection" intent extra, and native ads sit at fixed positions. The
 * ListView's adapter is a TataAdAdapter wrapping ArticleAdapter, so list positions count the
 * header and any ads. On the first resume, loadArticles shows the cached list for the "code" extra
 * and then requests fresh data with a callback. Each swipe refresh repeats that load, and ads are
 * requested only when AdMgr supplies positions.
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
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.basic.TataDataMan;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.listen.ListenerBrowserActivity;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TataCollectionListActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    TextView descText;
    View emptyView;
    private ListView listView;
    String menuCode;
    TataAdAdapter adAdapter;
    private TataNativeAdPositioning.TataClientPositioning adPositioning;
    private SystemBarTintManager statusBarTint;
    ArticleAdapter articleAdapter;
    private String category;
    private TextView headerDesc;
    private ImageView headerImage;
    private TextView titleText;
    /**
     * Stays true until the first onResume, which does the initial load.
     */
    private boolean firstLoad = true;
    SwipeRefreshLayout swipeRefresh;
    Handler handler = new Handler();
    ImageView saveBtn;
    TataActicle collection;

    @Override
    @SuppressLint("NewApi")
    public void setStatusColor() {
        // On API 21 and up the status bar color is set directly. On API 19 and 20 the bars are
        // made translucent and SystemBarTintManager paints the same color behind the status bar.
        // Below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                getWindow().setStatusBarColor(0xFF757575);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarTint = new SystemBarTintManager(this);
                statusBarTint.setTintColor(0xFF757575);
                statusBarTint.setStatusBarTintEnabled(true);
            }
        }
    }

    View headerView;
    /**
     * The backing list handed to ArticleAdapter in onCreate. The local variable of the same name
     * in loadArticles shadows it.
     */
    private List<TataActicle> articles = new ArrayList<TataActicle>();

    /**
     * The cached list replaces the shown rows only when it is non-empty. A null or empty cache
     * leaves the current rows until the callback arrives. The remote request is made in every
     * case.
     */
    private void loadArticles() {
        List<TataActicle> articles = TataDataMan.getDataMan()
                .loadCacheByMenu(menuCode);
        if (articles != null && articles.size() > 0) {
            clearArticles();
            appendArticles(articles);
        }

        TataDataMan.getDataMan().listTataActicleById(menuCode,
                new ArticleListCallback(this));
    }

    public void clearArticles() {
        articleAdapter.clear();
        articleAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list changes nothing, including the empty view. Neither method ever makes
     * the empty view visible again.
     */
    public void appendArticles(List<TataActicle> articles) {
        if (articles != null && articles.size() > 0) {
            emptyView.setVisibility(View.GONE);
            articleAdapter.addArticles(articles);
        }
    }


    /**
     * The parent is passed only for layout parameters and is not attached; the ListView attaches
     * the view as its header.
     */
    private View createHeaderView(ViewGroup parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.tingshu_tata_menu_detail_head, parent, false);

        headerImage = view.findViewById(R.id.mainImage);
        titleText = view.findViewById(R.id.titleText);
        headerDesc = view.findViewById(R.id.descText);
        saveBtn = view.findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new SaveClickListener(this));
        return view;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tingshu_tata_menu_catalog);

        collection = (TataActicle) this.getIntent().getSerializableExtra("collection");

        emptyView = findViewById(R.id.noListViewBtn);

        descText = findViewById(R.id.desc);

        listView = findViewById(R.id.xListView);

        // The header is added before setAdapter because, below API 19, ListView rejects
        // addHeaderView once an adapter is set.
        listView.addHeaderView(createHeaderView(listView));

        articleAdapter = new ArticleAdapter(this, articles);


        adPositioning = buildAdPositioning();

        // Wraps articleAdapter and inserts ads at the built positions. The renderer maps the ad
        // layout's title and subtitle ids, and it is registered before the adapter reaches the
        // ListView.
        adAdapter = new TataAdAdapter(this, articleAdapter, adPositioning);
        TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(new ViewBinder.Builder(R.layout.tingshu_tata_menu_catalog_item_ad)
                .titleId(R.id.title)
                .textId(R.id.subtitle).build());


        adAdapter.registerAdRenderer(adRenderer);

        adAdapter.setNativeEventListener(new NativeAdEventListener2(this));

        listView.setAdapter(adAdapter);

        titleText = findViewById(R.id.titleText);

        // The category from the intent sets the title only when non-null. bindCollection runs
        // later, so a non-empty collection title replaces it.
        category = getIntent().getStringExtra("category");

        menuCode = getIntent().getStringExtra("code");

        TextView textView = findViewById(R.id.titleText);

        if (category != null) {
            textView.setText(category);
        }

        listView.setOnItemClickListener(new ArticleItemClickListener(this));

        // Must run after createHeaderView, since it writes headerDesc, headerImage and saveBtn.
        bindCollection();


        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.main_color,android.R.color.holo_red_light,android.R.color.holo_orange_light,android.R.color.holo_red_dark);
    }

    /**
     * Without a collection or its id, the method returns and the header keeps its inflated
     * content. An empty subtitle shows "暂无介绍". The save button background follows the favor state
     * that TingShuDataMan reports for the id.
     */
    public void bindCollection() {

        if (collection == null || collection.getId() == null) {
            return;
        }

        if (!TextUtils.isEmpty(collection.getTitle())) {
            titleText.setText(collection.getTitle());
        }


        if (!TextUtils.isEmpty(collection.getTypeName())) {
            String typeDesc = collection.getTypeName();
        }

        String descStr = "暂无介绍";
        if (!TextUtils.isEmpty(collection.getSubtitle())) {
            descStr = collection.getSubtitle();
        }

        headerDesc.setText(descStr);


        // The 4 dp corner value is converted to pixels for the current screen density.
        ImageManager.bindCircleImageCenterCrop(headerImage, collection.getImgUrl(), DensityUtil.dip2px(this, 4), 0.75f);

        String collectionId = String.valueOf(collection.getId());
        boolean favor = TingShuDataMan.getInstance().isFavor(collectionId);

        if (!favor) {
            saveBtn.setBackgroundResource(R.drawable.meiwen_favor);
        } else {
            saveBtn.setBackgroundResource(R.drawable.meiwen_favored);
        }

    }

    /**
     * Each position AdMgr returns becomes a fixed ad slot. An empty list yields positioning with
     * no fixed slots.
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
     * Only non-null listen articles open; all others are ignored. Whether the reflection
     * conversion of the target map succeeds or throws, the browser opens by article id.
     */
    void openArticle(TataActicle article) {
        if (article != null && article.isListen()) {
            try {
                ListenActicle listenArticle = (ListenActicle) ReflectionUtil.fillObjectByReflect(ListenActicle.class, (Map) article.getTarget());
                ListenerBrowserActivity.openById(article.getId(), this);
            } catch (Exception e) {
                ListenerBrowserActivity.openById(article.getId(), this);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The articles and ads are loaded only on the first resume. Ads are requested only when
        // AdMgr has positions, which is the same list that built the positioning.
        if (firstLoad) {
            firstLoad = false;
            loadArticles();
            if (AdMgr.getAdMgr().getRadioListPos().size() > 0) {
                adAdapter.loadAds("YOUR_AD_UNIT_ID");
            }
        }

        // Runs on every resume, so visible rows redraw from the adapter's current data.
        articleAdapter.notifyDataSetChanged();
    }

    /**
     * A swipe refresh reruns the same cache-then-remote load.
     */
    @Override
    public void onRefresh() {
        loadArticles();
    }




}
