/*
 * Lists the articles of one category, named by the "category" and "code" intent extras. On the
 * first onResume, and on each swipe refresh, the activity shows any list cached under the code and
 * then asks ArticleMan for a fresh one. CategoryLoadListener receives that reply; it reads code,
 * descView, noListView and swipeRefresh from this activity, caches the new list and displays it.
 * Item taps go to CategoryItemClickListener, which is also given this activity.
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
import com.tormevex.base.view.BaseVisualizerView;
import com.tormevex.bbctingli.R;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.listen.ListenerBrowserActivity;
import com.tormevex.kouyu.PeiyinBrowserActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class CategoryActicleActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Starts empty and is only filled through replaceActicles in showArticles.
     */
    NormalActicleAdapter adapter;
    TextView descView;
    View noListView;
    View placeholderView;
    BaseVisualizerView visualizer;
    /**
     * Cache key and request argument for this category. CategoryLoadListener reads it to cache the
     * fresh result under the same key.
     */
    String code;
    Timer refreshTimer;
    /**
     * Package-visible so the load listener can stop the spinner on success or failure.
     */
    SwipeRefreshLayout swipeRefresh;
    Handler handler = new Handler();
    private ListView listView;
    private TextView titleView;
    private String category;
    /**
     * Cleared on the first onResume, so coming back to the screen later does not reload; only a
     * swipe refreshes after that.
     */
    private boolean needLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categoryacticle);
        noListView = findViewById(R.id.noListViewBtn);
        descView = findViewById(R.id.desc);

        listView = findViewById(R.id.xListView);

        adapter = new NormalActicleAdapter(this, new ArrayList<TataActicle>());
        titleView = findViewById(R.id.titleText);
        listView.setAdapter(adapter);

        // The category extra is used only as the title. If it is missing, the title keeps whatever
        // text the layout gives it.
        category = getIntent().getStringExtra("category");
        code = getIntent().getStringExtra("code");
        if (category != null)
            titleView.setText(category);

        listView.setOnItemClickListener(new CategoryItemClickListener(this));

        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);

        // The spinner cycles through these four colours while a refresh runs.
        swipeRefresh.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);


    }

    /**
     * Empties the adapter and redraws the list.
     */
    public void clearArticles() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored, so the list on screen and the placeholder stay as they are.
     * For example, an empty cache leaves the placeholder visible until the network reply arrives.
     */
    public void showArticles(List<TataActicle> articles) {
        if (articles != null && articles.size() > 0) {
            noListView.setVisibility(View.GONE);
            adapter.replaceActicles(articles);
        }


    }

    /**
     * Picks a screen by article kind. Listen articles have their target map rebuilt as a
     * ListenActicle. If followRead is true, PeiyinBrowserActivity opens with the id as a string
     * and "listen"; otherwise ListenerBrowserActivity opens. Articles that are neither listen nor
     * isBike open nothing.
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

    // Shows the cached list first, then requests the latest one for this category.
    private void loadCategory() {
        List<TataActicle> cached = ArticleMan.getInstance().loadCachedActicles(code);
        // An empty or missing cache shows nothing here and leaves the screen to the network reply.
        if (cached != null && cached.size() > 0) {
            showArticles(cached);
        }
        // The request runs after the cached list is shown, so a later reply replaces it in the
        // adapter.
        ArticleMan.getInstance().listActicles(code, new CategoryLoadListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needLoad) {
            needLoad = false;
            loadCategory();
        }

    }

    /**
     * A swipe also shows the cached list again before sending the new request.
     */
    @Override
    public void onRefresh() {
        loadCategory();
    }


}
