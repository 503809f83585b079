/*
 * Shows one fixed article channel under a fixed title. On the first onResume it shows the list
 * cached under ArticleMan.K_CHANNEL_DUOKAN_MEIWEN, then calls listDuokanMeiwen with a
 * DuokanLoadListener bound to this activity. Swipe refresh repeats only the network call. Item
 * taps go to DuokanItemClickListener, which also gets this activity.
 */
package com.tormevex.bbctingli.tools;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.bbctingli.R;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.listen.ListenerBrowserActivity;
import com.tormevex.kouyu.PeiyinBrowserActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class DuokanMeiwenActicleActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built on an empty list and filled only through replaceActicles.
     */
    MyCategoryAdapter adapter;
    TextView descView;
    View noListView;
    View placeholderView;
    /**
     * Read from the intent, but the loads here use the fixed channel key instead.
     */
    String code;
    Timer refreshTimer;
    SwipeRefreshLayout swipeRefresh;
    Handler handler = new Handler();
    private ListView listView;
    private TextView titleView;
    private String category;
    /**
     * True until the first onResume; after that only a swipe reloads.
     */
    private boolean needLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_categoryacticle);
        noListView = findViewById(R.id.noListViewBtn);
        descView = findViewById(R.id.desc);

        listView = findViewById(R.id.xListView);

        adapter = new MyCategoryAdapter(this, new ArrayList<TataActicle>());
        titleView = findViewById(R.id.titleText);
        listView.setAdapter(adapter);

        category = getIntent().getStringExtra("category");
        // Neither extra affects what is loaded, because the title is set to fixed text below.
        code = getIntent().getStringExtra("code");

        listView.setOnItemClickListener(new DuokanItemClickListener(this));

        titleView.setText("美文欣赏");

        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);

        // Colours that the refresh spinner cycles through.
        swipeRefresh.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);


    }

    /**
     * Removes every article from the adapter and redraws.
     */
    public void clearArticles() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Null or empty input changes nothing, so an earlier list and the placeholder stay.
     */
    public void showArticles(List<TataActicle> articles) {
        if (articles != null && articles.size() > 0) {
            noListView.setVisibility(View.GONE);
            adapter.replaceActicles(articles);
        }


    }

    /**
     * Same routing as the category screen. A listen article whose target converts to a
     * ListenActicle with followRead opens PeiyinBrowserActivity with the id as a string and
     * "listen"; other listen articles, or a failed conversion, open ListenerBrowserActivity.
     * isBike articles open BaikeDetailActivity, and other articles do nothing.
     */
    void openArticle(TataActicle acticle) {
        if (acticle != null) {
            if (acticle.isListen()) {
                try {
                    ListenActicle listenActicle = ReflectionUtil.fillObjectByReflect(ListenActicle.class, (Map) acticle.getTarget());
                    if (listenActicle.followRead()) {
                        PeiyinBrowserActivity.open(String.valueOf(acticle.getId()), "listen", this);
                    } else {
                        ListenerBrowserActivity.openById(acticle.getId(), this);
                    }
                } catch (Exception e) {
                    ListenerBrowserActivity.openById(acticle.getId(), this);
                }
            } else if (acticle.isBike()) {
                try {
                    BaikeDetailActivity.open(acticle.getId(), this);
                } catch (Exception e) {

                }
            }

        }

    }


    /**
     * No arguments besides the listener, so the request always targets this one channel.
     */
    private void loadFromNetwork() {
        ArticleMan.getInstance().listDuokanMeiwen(new DuokanLoadListener(this));
    }

    /**
     * Reads the same fixed key the network path is expected to fill; an empty cache leaves the
     * screen unchanged.
     */
    private void loadFromCache() {
        List<TataActicle> cached = ArticleMan.getInstance().loadCachedActicles(ArticleMan.K_CHANNEL_DUOKAN_MEIWEN);
        if (cached != null && cached.size() > 0) {
            showArticles(cached);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (needLoad) {
            needLoad = false;
            // The cache goes first so something shows at once, and the network reply can then
            // replace it.
            loadFromCache();
            loadFromNetwork();
        }
    }

    /**
     * Unlike the first load, a swipe skips the cache and only asks the network.
     */
    @Override
    public void onRefresh() {
        loadFromNetwork();
    }


}
