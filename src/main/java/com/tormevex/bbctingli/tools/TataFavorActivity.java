/*
 * Shows the user's favourite articles from FavorManager. The list reloads on every onResume and on
 * each swipe, and the placeholder shows whenever there are no favourites. The adapter is built on
 * the favorites list, which clearArticles and the empty branch of loadFavorites clear directly
 * before notifying the adapter. Taps, long presses and the query button go to listener classes
 * that each get this activity.
 */
package com.tormevex.bbctingli.tools;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.bbctingli.R;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class TataFavorActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    BigXgnyyActicleAdapter adapter;
    private View noListView;
    View placeholderView;
    Timer refreshTimer;
    private SwipeRefreshLayout swipeRefresh;
    Handler handler = new Handler();
    private ListView listView;
    private TextView descView;
    private ImageView iconView;
    private View titleBar;
    private boolean needLoad = true;
    private boolean ready = true;

    /**
     * The list handed to the adapter at construction; it is cleared here rather than through the
     * adapter.
     */
    List<TataActicle> favorites = new ArrayList<TataActicle>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tata_favor);
        noListView = findViewById(R.id.noListViewBtn);
        descView = findViewById(R.id.desc);

        listView = findViewById(R.id.xListView);

        adapter = new BigXgnyyActicleAdapter(this, favorites);
        listView.setAdapter(adapter);

        titleBar = findViewById(R.id.titleBar);
        listView.setOnItemClickListener(new FavorItemClickListener(this));
        listView.setOnItemLongClickListener(new FavorItemLongClickListener(this));

        findViewById(R.id.queryBtn).setOnClickListener(new FavorQueryClickListener(this));

        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        View titleSeparator = findViewById(R.id.title_separator);
        // The title separator is shown only below API 21 (Lollipop) and hidden from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            titleSeparator.setVisibility(View.VISIBLE);
        } else {
            titleSeparator.setVisibility(View.GONE);
        }


    }

    /**
     * A non-empty result goes through showArticles. A null or empty result clears the shared list,
     * shows the placeholder and redraws, so removing the last favourite empties the screen.
     */
    final void loadFavorites() {
        List<TataActicle> favorActicles = FavorManager.getInstance().getFavorActicles();
        if (favorActicles != null && favorActicles.size() > 0) {
            showArticles(favorActicles);
        } else {
            favorites.clear();
            noListView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
        // Runs in both branches, so the spinner stops whatever FavorManager returns.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Clears the list the adapter was built on, then redraws.
     */
    public void clearArticles() {
        favorites.clear();
        adapter.notifyDataSetChanged();
    }

    public void showArticles(List<TataActicle> articles) {
        // One or more articles hides the placeholder and replaces the adapter's contents. Null or
        // empty input only shows the placeholder and leaves the current rows in place.
        if (articles != null && articles.size() >= 1) {

            noListView.setVisibility(View.GONE);
            adapter.replaceActicles(articles);

        } else {
            noListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No needLoad check here, so every return to the screen reloads, and changes made elsewhere
     * show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
    }

    @Override
    public void onRefresh() {
        loadFavorites();
    }
}
