/*
 * Shows the dubbing shares of one channel by combining a local database cache with network pulls.
 * onCreate builds the list and adapter and reads the first cached page, and onResume pulls from
 * the network if the list is still empty. A swipe pulls again, and reaching the end of the list
 * reads the next cached page. New network shares go to the top of the list and are saved to the
 * database in the background. After each load, the up counts for the whole list are fetched and
 * merged into the adapter.
 */
package com.tormevex.kouyu;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.EListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PeiyinShareTopActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {
    private boolean firstFlag = true;
    private String menuName;
    private Long menuId;
    private String lastDigest = "";
    Handler handler = new Handler();
    String channel = "index";
    private int type = 1;
    private int index = 0;
    /**
     * Number of shares read per database page.
     */
    private static int LOAD_SIZE = 10;
    TextView desc;
    View listViewBtn;
    SwipeRefreshLayout mSwipeLayout;

    /**
     * Offset of the next database page, raised by both database pages and network results. For
     * example, a first page of 10 sets it to 10, and a pull of 3 new shares then makes it 13, so
     * the next page is read from offset 13.
     */
    int from = 0;
    /**
     * The adapter shares this list by reference, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<PeiyinShare> list = new ArrayList<PeiyinShare>();
    PeiyinShareBigCardAdapter mAdapter;

    private EListView mListView;
    private boolean isLoad = false;

    public PeiyinShareTopActivity(String channel, int type) {
        this.channel = channel;
        this.type = type;
    }

    public PeiyinShareTopActivity() {
    }


    /**
     * Sends the whole current list. A failure is ignored, and the counts already shown stay as
     * they are.
     */
    final void refreshPeiyinShareUps() {
        PeiyinDataMan.getDataMan().pullPeiyinUps(list, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
            }

            @Override
            public void onComplete(Object tag, Object obj) {
                Map<String, Integer> map = (Map<String, Integer>) obj;
                mAdapter.addUpCounts(map);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadOldData() {
        List<PeiyinShare> shares = PeiyinHSQLDataMan.getDbDataManager().listPeiyinShare(channel, from, LOAD_SIZE);
        if (shares != null && shares.size() > 0) {
            refreshPullData(shares);
            from += shares.size();
        }
        // An empty page turns off load-more, so the list stops asking for further pages.
        if (shares.size() < 1) {
            mListView.setPullLoadEnable(false);
        }
        // Load-more is stopped and up counts are refreshed whether or not a page was found.
        mListView.stopLoadMore();
        refreshPeiyinShareUps();
    }

    private void onLoad() {
        isLoad = true;
        mSwipeLayout.setRefreshing(true);
        PeiyinDataMan.getDataMan().pullPeiyinShares(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
                desc.setText("当前列表没有内容");
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object tag, Object obj) {
                // A toast appears only for a non-empty result. The save runs off the main thread
                // under the same channel that loadOldData reads.
                final List<PeiyinShare> shares = (List<PeiyinShare>) obj;
                if (shares != null) {
                    if (shares.size() > 0) {
                        ToastUtils.show("刷新" + shares.size() + "条信息");
                    }
                    refreshPullDataAtHead(shares);
                    from += shares.size();
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            PeiyinHSQLDataMan.getDbDataManager().savePeiyinShares(shares, channel);
                        }
                    });
                }
                // The spinner is stopped both on completion and on failure; a failure also
                // replaces the description text.
                listViewBtn.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(false);
                refreshPeiyinShareUps();
            }
        });
    }

    public void refreshPullDataAtHead(List<PeiyinShare> shares) {
        if (shares != null && shares.size() >= 1) {
            listViewBtn.setVisibility(View.VISIBLE);
            // New shares are inserted at index 0 in the order received, ahead of everything
            // already listed.
            list.addAll(0, shares);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refreshPullData(List<PeiyinShare> shares) {
        if (shares != null && shares.size() >= 1) {
            listViewBtn.setVisibility(View.VISIBLE);
            mSwipeLayout.setRefreshing(false);
            list.addAll(shares);
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peiyin_lastest_index_activity);
        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = findViewById(R.id.desc);

        mListView = findViewById(R.id.xListView);
        mAdapter = new PeiyinShareBigCardAdapter(this,list);
        mListView.setAdapter(mAdapter);
        // Pull-to-refresh is handled by the SwipeRefreshLayout; the list itself only handles
        // load-more.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        TextView titleText = findViewById(R.id.titleText);
        if (menuName != null) {
            titleText.setText(menuName);
        }
        mSwipeLayout = findViewById(R.id.swipe_container);

        //下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        mSwipeLayout.setOnRefreshListener(this);
        //设置下拉圆圈上的颜色
        mSwipeLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        findViewById(R.id.speakBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KouyuForwardHelper.toKouyuCourseActivity(PeiyinShareTopActivity.this);
            }
        });

       // This runs last because it uses mListView, mSwipeLayout, listViewBtn and mAdapter, all of
       // which are assigned above.
       loadOldData();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("indexfragment");
        // Pulls from the network only when neither the cache nor an earlier pull has filled the
        // list.
        if (list.size() < 1) {
            onLoad();
        }
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("indexfragment");
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onLoadMore() {
        loadOldData();
    }
}
