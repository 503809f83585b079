/*
 * Shows a paged list of video articles for one subscription query, taken from the launching
 * intent, and opens an article's detail screen on tap. Paging is driven by the list's
 * pull-to-load-more callback, which calls loadQueryMore. The page and isLoading fields are shared
 * between those calls and the async response handlers. Together they ensure only one request runs
 * at a time and that pages are requested in order.
 */
package com.tormevex.video.index;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.view.EListView;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.BaikeActiclesList;
import com.tormevex.video.R;
import com.tormevex.video.VideoDataMan;

import java.util.ArrayList;
import java.util.List;

public class VideoBySubscriptionActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener,EListView.IXListViewListener{

    EListView mListView;
    VideoBigCardAdapter mAdapter ;
    TextView bannerTitle;
    int page = 0;
    private boolean isFirst = true;
    boolean isLoading = false;
    String query = "all";
    String showQuery = "全部";

    /**
     * Backing list handed to the adapter, which adds new pages to it.
     */
    private List<BaikeActicle> items = new ArrayList<BaikeActicle>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_query_subscription_list);
        // The extras replace the field defaults; an absent extra leaves the field null, and a null
        // or blank query makes loadQueryMore stop without requesting anything.
        query = getIntent().getStringExtra("query");
        showQuery = getIntent().getStringExtra("showQuery");
        mListView = findViewById(R.id.xListView);
        mAdapter = new VideoBigCardAdapter(VideoBySubscriptionActivity.this,items);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(VideoBySubscriptionActivity.this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Looks up the adapter item one before the clicked list position; a null item
                // opens nothing.
                BaikeActicle item = mAdapter.getItem(position-1);
                if(item!=null)
                BaikeDetailActivity.open(item.getId(),VideoBySubscriptionActivity.this);

            }
        });

        bannerTitle = findViewById(R.id.bannerTitle);
        // The banner prefers the display label, falls back to the raw query, and otherwise keeps
        // the layout's own text.
        if(!TextUtils.isEmpty(showQuery)){ bannerTitle.setText(showQuery);}
        else if(!TextUtils.isEmpty(query)){bannerTitle.setText(query);}
        // Requests page 0 right away, so the list fills without a pull.
        loadQueryMore();
    }


    /**
     * Does nothing; pull-to-refresh is turned off in onCreate.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        loadQueryMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
           isFirst = false;
        }
    }


    /**
     * Restarts paging from page 0 with an empty list and re-enables load-more, which an earlier
     * empty page may have turned off.
     */
    public void reload(){
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        mListView.setPullLoadEnable(true);
        mListView.setVisibility(View.VISIBLE);
        page = 0;
        loadQueryMore();
    }

    public void loadQueryMore(){
        if(TextUtils.isEmpty(query)|| TextUtils.isEmpty(query.trim())){
            mListView.stopLoadMore();
            return;
        }
        // While a request is in flight, a second load-more only stops the list's loading
        // indicator, so pages are never requested twice or out of order.
        if(isLoading){
            mListView.stopLoadMore();
        }else {
            isLoading = true;
            VideoDataMan.getDataMan().queryVideoBySubscription(query, page, new HttpModuleHandleListener() {
                @Override
                public void onFail(Object tag, String msg) {
                    mListView.stopLoadMore();
                    isLoading = false;
                }

                @Override
                public void onComplete(Object tag, Object rsp) {
                    List<BaikeActicle> datas = ((BaikeActiclesList) rsp).getDatas();
                    // An empty or null page is taken as the end of the data and turns off further
                    // load-more.
                    if (datas == null || datas.size() == 0) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mAdapter.updateTailNews(datas);
                    }
                    mListView.stopLoadMore();
                    // The page advances after every successful response, empty or not: the first
                    // call asks for page 0 and leaves page at 1, so the next pull asks for page 1.
                    page++;
                    isLoading = false;
                }
            });
        }
    }


    public void clearData(){
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }



}
