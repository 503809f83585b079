/*
 * Shows the user's reading history from ActicleRecordManager and reloads it on the first onResume
 * and on each swipe. Taps, long presses and the delete button are handled by listener classes that
 * each get this activity. Taps end up in openArticle, which passes the id and type to
 * GlobalHelper.
 */
package com.tormevex.bbctingli.tools;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.tormevex.base.ETActivity;
import com.tormevex.bbctingli.R;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.record.ActicleRecordManager;

import java.util.ArrayList;
import java.util.List;

public class HistoryActicleActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created on an empty list and filled by loadHistory through replaceActicles.
     */
    BigXgnyyActicleAdapter adapter;
    private View noListView;
    View placeholderView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set false on the first onResume, so returning to the screen does not reload by itself.
     */
    private boolean needLoad = true;
    Handler handler = new Handler();

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_tata_acticle);
        noListView = findViewById(R.id.noListViewBtn);

        listView = findViewById(R.id.xListView);

        adapter = new BigXgnyyActicleAdapter(this, new ArrayList<TataActicle>());
        listView.setAdapter(adapter);

        // Each listener gets this activity so it can call back into methods such as openArticle
        // and clearArticles.
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));

        findViewById(R.id.deletetranslate).setOnClickListener(new ClearHistoryClickListener(this));

        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
    }

    /**
     * Empties the adapter and redraws.
     */
    public void clearArticles() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies a list only if it has more than two items, and then makes noListView visible. For
     * example, a two-item list leaves the screen unchanged.
     */
    public void showArticles(List<TataActicle> articles) {
        if (articles != null && articles.size() > 2) {
            noListView.setVisibility(View.VISIBLE);
            adapter.replaceActicles(articles);
        }


    }

    /**
     * Opening is delegated to GlobalHelper with the id as a string and the article type; a null
     * article is ignored.
     */
    void openArticle(TataActicle acticle) {
        if (acticle != null) {
            GlobalHelper.open(String.valueOf(acticle.getId()), acticle.getType(), this);
        }

    }

    // Reads up to 1000 history records starting at the first one.
    final void loadHistory() {
        List<TataActicle> records = ActicleRecordManager.getInstance().listRecords(0, 1000);
        // Goes straight to the adapter without the size check in showArticles, so an empty record
        // list empties the screen.
        adapter.replaceActicles(records);
        // Stops the spinner whether the load came from a swipe or from onResume.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needLoad) {
            needLoad = false;
            loadHistory();
        }
    }

    @Override
    public void onRefresh() {
        loadHistory();
    }


}
