/*
 * Daily index screen: a list of articles under an auto-advancing banner. On the first onResume it
 * starts CatalogLoadTask on ThreadHelper and calls loadData, which asks MenuLoader for menus;
 * MenuLoadCallback hands the results to showMenus. showMenus puts the first menu's articles into
 * the banner and the articles of all later menus into the list, which TataAdAdapter interleaves
 * with ads at the positions AdMgr gives. A Timer created in onCreateView fires BannerTimerTask
 * every six seconds and is cancelled in onDestroyView. Taps on banner pages and list rows end in
 * openArticle, which picks the screen by article kind.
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
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.view.CirclePageIndicator;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.listen.ListenerBrowserActivity;
import com.tormevex.video.index.TTRender2;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.WeakHashMap;

public class MeiwenDailyIndexFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private ListView listView;
    private ImageView mainImage;
    TextView descText;
    private View titleBar;
    private TextView titleText;

    DailyListAdapter listAdapter;
    View emptyView;
    TataAdAdapter adAdapter;
    private ViewPager bannerPager;
    BannerPagerAdapter bannerAdapter;
    CirclePageIndicator pageIndicator;
    Timer bannerTimer;
    int currentPage;

    SwipeRefreshLayout swipeRefresh;

    private boolean firstResume = true;

    Handler handler = new Handler();
    private TataActicle currentArticle;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled with the view so its task stops touching banner views that no
        // longer exist; onCreateView makes a new one each time.
        bannerTimer.cancel();
    }

    /**
     * The banner adapter holds this same list, so clearing and refilling it followed by a notify
     * is enough to change the banner.
     */
    List<TataActicle> bannerArticles = new ArrayList<TataActicle>();
    private List<TataActicle> listArticles = new ArrayList<TataActicle>();

    /**
     * Needs listView already found, since the banner is inflated with it as parent, and must run
     * before addHeaderView, which uses the headerContainer set here.
     */
    public void initBanner() {
        View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.news_viewpager, listView, false);
        bannerPager = bannerView.findViewById(R.id.viewpager);
        bannerAdapter = new BannerPagerAdapter(bannerArticles);

        bannerPager.setAdapter(bannerAdapter);
        headerContainer = bannerView;

        pageIndicator = bannerView.findViewById(R.id.indicator);
        pageIndicator.setViewPager(bannerPager);
        // The 4 dp dot radius is converted to pixels for the current screen density.
        float radius = DensityUtil.dip2px(getActivity(), 4.0f);
        pageIndicator.setRadius(radius);
        pageIndicator.setOnPageChangeListener(new BannerPageChangeListener(this));
        bannerPager.setOnTouchListener(new BannerTouchListener(this));
        // The banner ad object is only created here; requestBannerAd sends the request, and only
        // when Duoting ad positions are configured.
        nativeAd = new TataNative(getActivity(), "YOUR_DAILY_BANNER_AD_UNIT_ID", new BannerAdRequestListener(this));
    }

    private TataNativeAdPositioning.TataClientPositioning adPositioning;
    private TataNative nativeAd;
    NativeResponse nativeResponse;

    final void requestBannerAd() {
        if (AdMgr.getAdMgr().getDuotingIndexPos().size() > 0)
            nativeAd.makeRequest();
    }

    View headerContainer;

    /**
     * True as soon as any banner article has a negative id, e.g. ids [12, -1, 30] stop at index 1
     * and return true; an empty banner returns false.
     */
    final boolean hasPlaceholderItem() {
        boolean hasPlaceholder = false;
        for (int i = 0; i < bannerArticles.size(); i++) {
            long id = bannerArticles.get(i).getId();
            if (id < 0) {
                hasPlaceholder = true;
                break;
            }
        }
        return hasPlaceholder;
    }

    View placeholderView;

    /**
     * List ads are requested only when Tata index positions are configured, the same list
     * buildAdPositioning reads, and the refresh spinner is shown before the menus are requested.
     */
    private void loadData() {
        if (AdMgr.getAdMgr().getTataIndexPos().size() > 0) {
            adAdapter.loadAds("YOUR_DAILY_LIST_AD_UNIT_ID");
        }
        swipeRefresh.setRefreshing(true);
        MenuLoader.getLoader().loadMenus(new MenuLoadCallback(this));
    }

    /**
     * Null or empty results leave both banner and list as they are. Otherwise the banner is
     * replaced by menu 0's articles, and the articles of menus 1 onward are collected in order:
     * menus A(3), B(2), C(4) give a banner of 3 and list rows B1, B2, C1–C4.
     */
    void showMenus(List<TataActicleMenu> results) {
        if (results == null || results.size() < 1)
            return;

        bannerArticles.clear();
        bannerArticles.addAll(results.get(0).getActicles());
        bannerAdapter.notifyDataSetChanged();
        pageIndicator.refreshDrawableState();
        pageIndicator.requestLayout();
        // The indicator is redrawn and re-laid out because its dot count depends on how many
        // banner pages there are.
        pageIndicator.notifyDataSetChanged();

        List<TataActicle> catalogArticles = new ArrayList<TataActicle>();
        for (int i = 1; i < results.size(); i++) {
            TataActicleMenu menu = results.get(i);

            TataActicle acticle = new TataActicle();
            acticle.setTitle(menu.getLabel());
            acticle.setType(menu.getCode());
            acticle.setId(-1L);
            if (i != 0)
                catalogArticles.addAll(menu.getActicles());
        }

        // showList appends, so the list only starts afresh if clearList has been called before
        // this.
        showList(catalogArticles);
    }

    public void clearList() {
        listAdapter.clear();
        listAdapter.notifyDataSetChanged();
    }

    private void showList(List<TataActicle> results) {
        // Empty lists are ignored.
        if (results == null || results.size() < 1) {
            return;
        }

        // The empty view is hidden only once there is at least one article to show.
        emptyView.setVisibility(View.GONE);

        listAdapter.addArticles(results);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ll = inflater.inflate(R.layout.bbc_daily_list_index, container, false);

        emptyView = ll.findViewById(R.id.noListViewBtn);
        descText = ll.findViewById(R.id.desc);
        listView = ll.findViewById(R.id.xListView);
        // The list's articles are the fragment's, like the banner's, so a new view shows them.
        listAdapter = new DailyListAdapter(getActivity(), listArticles);
        initBanner();
        // The banner header is added before setAdapter, as older ListView versions reject headers
        // added after an adapter.
        listView.addHeaderView(headerContainer);
        adPositioning = buildAdPositioning();
        // The list gets the ad adapter, so click positions count the header and ad rows as well as
        // articles.
        adAdapter = new TataAdAdapter(getActivity(), listAdapter, adPositioning);

        TTRender2 adRenderer = new TTRender2(new ViewBinder.Builder(R.layout.tata_big_xgnyy_ad_row)
                .titleId(R.id.title)
                .textId(R.id.subtitle)
                .build());
        adAdapter.registerAdRenderer(adRenderer);
        adAdapter.setNativeEventListener(new DailyAdEventListener(this));
        listView.setAdapter(adAdapter);

        listView.setOnItemClickListener(new DailyItemClickListener2(this));

        ll.findViewById(R.id.titleBar).setOnClickListener(new TitleBarClickListener(this));

        swipeRefresh = ll.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        bannerTimer = new Timer();
        // The first tick runs at once, then one runs every 6000 ms until onDestroyView cancels it.
        bannerTimer.schedule(new BannerTimerTask(this), 0, 6000);

        return ll;
    }


    private TataNativeAdPositioning.TataClientPositioning buildAdPositioning() {
        List<Integer> positionList = AdMgr.getAdMgr().getTataIndexPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (positionList.size() > 0) {
            for (Integer position : positionList) {
                builder.addFixedPosition(position);
            }
        }

        return builder.build();
    }

    /**
     * Moves one page forward and wraps from the last page to 0: with 3 pages it goes 0, 1, 2, 0.
     * With no pages, size - 1 is -1, so the target stays 0, and any exception is swallowed, so a
     * failed tick only skips one step.
     */
    final void nextBanner() {
        try {
            int curIdx = bannerPager.getCurrentItem();
            int nextIdx = 0;
            if (curIdx < (bannerArticles.size() - 1))
                nextIdx = curIdx + 1;
            bannerPager.setCurrentItem(nextIdx);
        } catch (Exception e) {
        }
    }

    /**
     * Views are cached per position in a WeakHashMap keyed by the boxed position. The type label
     * is set only when a view is first inflated, while the title, image and click listener are
     * rebound on every instantiateItem.
     */
    class BannerPagerAdapter extends PagerAdapter {
        private List<TataActicle> items;
        private Map viewCache = new WeakHashMap();

        public BannerPagerAdapter(List<TataActicle> items) {
            this.items = items;
        }


        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
            // notifyDataSetChanged, which is what lets a refilled banner list show up.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is found through the position cache rather than the object passed in, so
            // removal relies on the cache still holding that entry.
            View viewToRemove = (View) viewCache.get(position);
            container.removeView(viewToRemove);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View bannerView = (View) viewCache.get(position);
            final TataActicle article = items.get(position);
            if (bannerView == null) {

                bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.meiwen_daily_list_head,
                        bannerPager, false);

                final TextView label = (TextView) bannerView.findViewById(R.id.label);
                label.setText(article.toTypeStr());
                viewCache.put(position, bannerView);
            }

            final TextView title = (TextView) bannerView.findViewById(R.id.title);
            final ImageView mainImage = (ImageView) bannerView.findViewById(R.id.mainimage);
            if (title != null)
                title.setText(article.getTitle());

            if (mainImage != null) {
                // The big image is used only when its URL is non-empty and starts with "http" in
                // any case, so "HTTPS:" qualifies; otherwise the small image URL is bound.
                if (!TextUtils.isEmpty(article.getBigImgUrl()) && article.getBigImgUrl().toLowerCase().startsWith("http"))
                    ImageManager.bindImage(mainImage, article.getBigImgUrl());
                else
                    ImageManager.bindImage(mainImage, article.getImgUrl());
            }

            bannerView.setOnClickListener(new BannerItemClickListener(this, article));
            container.addView(bannerView);
            return bannerView;
        }
    }

    /**
     * Listen articles turn their target map into a ListenActicle by reflection, and followRead
     * chooses the message view or the plain view. Any failure in that conversion falls back to the
     * plain view. Menu articles open the collection detail screen, but a target that is not a
     * String makes the cast throw, and the catch then skips opening. Other kinds and null articles
     * do nothing.
     */
    void openArticle(TataActicle acticle) {
        if (acticle != null) {
            if (acticle.isListen()) {
                try {
                    ListenActicle listenActicle = (ListenActicle) ReflectionUtil.fillObjectByReflect(ListenActicle.class, (Map) acticle.getTarget());
                    if (listenActicle.followRead())
                        ListenerBrowserActivity.openMsgById(acticle.getId(), getActivity());
                    else
                        ListenerBrowserActivity.openById(acticle.getId(), getActivity());
                } catch (Exception e) {
                    ListenerBrowserActivity.openById(acticle.getId(), getActivity());
                }
            } else if (acticle.isTataMenu()) {
                try {
                    Object target = acticle.getTarget();
                    String targetStr = (String) target;
                    NewTataCollectionDetailActivity.start(getActivity(), acticle);
                } catch (Exception e) {
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Catalog and menu loading run only on the first resume; later reloads come only from a
        // swipe refresh.
        if (firstResume) {
            firstResume = false;
            loadCatalog();
            loadData();
        }
    }

    private void loadCatalog() {
        // The handler is passed along with the task, so results can be posted back to the thread
        // that created it.
        ThreadHelper.run(new CatalogLoadTask(this), handler);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads menus and list ads only; the catalog task is not run again.
        loadData();
    }
}
