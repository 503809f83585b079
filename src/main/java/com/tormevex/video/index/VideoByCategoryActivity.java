/*
 * Shows a paged list of videos for one chosen category, with a toggleable grid of category menus.
 * onCreate wires the list and the grid, then requests the first page for the default "all" query.
 * The first onResume fills the menu from saved data, and fills it again after a server call.
 * Picking a menu entry sets query and showQuery, marks that entry selected and calls reload, which
 * resets paging before loadQueryMore fetches page 0. reload, loadQueryMore and its callbacks share
 * the paging state in page, query and isLoading.
 */
package com.tormevex.video.index;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.view.EListView;
import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.BaikeActiclesList;
import com.tormevex.video.NavigationMenu;
import com.tormevex.video.R;
import com.tormevex.video.VideoDataMan;

import java.util.ArrayList;
import java.util.List;

public class VideoByCategoryActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {
    TextView bannerTitle;
    EListView mListView;
    /**
     * Index of the next page to request. It starts at 0 and advances by one after each accepted
     * response, empty ones included.
     */
    int page = 0;
    VideoListAdapter mAdapter;
    private boolean isFirst = true;
    boolean isLoading = false;

    /**
     * query is the code sent with the request, and showQuery is the label shown in the banner.
     * Picking a menu entry changes both together.
     */
    String query = "all";
    String showQuery = "全部";

    /**
     * This same list instance is handed to the navigation adapter, so it is only cleared and
     * refilled in place.
     */
    List<NavigationMenu> menus = new ArrayList<NavigationMenu>();
    private List<BaikeActicle> items = new ArrayList<BaikeActicle>();

    View navigationDialog;
    private GridView navigationGridView;
    TypeNavigationAdapter<NavigationMenu> navigationAdapter;

    @Override
    public String getStatType() {
        return "video_bycategory";
    }

    @Override
    public String getStatValue() {
        return query + "-" + showQuery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_query_category_list);
        mListView = findViewById(R.id.xListView);
        mAdapter = new VideoListAdapter(VideoByCategoryActivity.this, items);
        mListView.setAdapter(mAdapter);

        // Pull-to-refresh is off, which is why onRefresh does nothing.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPos, long id) {
                // The list's positions sit one above the adapter's, so position 1 opens the
                // adapter's item 0. A null item is skipped.
                BaikeActicle item = mAdapter.getItem(itemPos - 1);
                if (item != null) {
                    BaikeDetailActivity.open(item.getId(), VideoByCategoryActivity.this);
                }
            }
        });

        bannerTitle = findViewById(R.id.bannerTitle);

        initNavigation();

        // showQuery starts as "全部", so the banner first shows that label. query is used only when
        // the label is empty.
        if (!TextUtils.isEmpty(showQuery)) {
            bannerTitle.setText(showQuery);
        } else if (!TextUtils.isEmpty(query)) {
            bannerTitle.setText(query);
        }
        loadQueryMore();
    }

    private void initNavigation() {
        navigationGridView = findViewById(R.id.navigationList);
        navigationDialog = findViewById(R.id.navigationDialog);

        navigationAdapter = new TypeNavigationAdapter<NavigationMenu>(this, menus);
        navigationGridView.setAdapter(navigationAdapter);
        navigationGridView.setVerticalScrollBarEnabled(false);

        final ImageView pullDownBtn = findViewById(R.id.pullDownBtn);

        View.OnClickListener scrollListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner title and the arrow button share this toggle, which shows or hides
                // the grid and swaps the arrow icon to match.
                if (navigationDialog.getVisibility() == View.GONE) {
                    navigationDialog.setVisibility(View.VISIBLE);
                    pullDownBtn.setImageResource(R.drawable.video_menu_up);
                } else {
                    navigationDialog.setVisibility(View.GONE);
                    pullDownBtn.setImageResource(R.drawable.video_menu_down);
                }
            }
        };
        pullDownBtn.setOnClickListener(scrollListener);
        bannerTitle.setOnClickListener(scrollListener);
        navigationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (pos < 0 && pos > menus.size() - 1) {
                    return;
                }
                NavigationMenu menu = menus.get(pos);
                if (menu != null) {
                    // Only one entry stays selected, because all flags are cleared before the
                    // picked one is set.
                    for (NavigationMenu mm : menus) {
                        mm.isSelected = false;
                    }
                    query = menu.getCode();
                    showQuery = menu.getCategory();
                    menu.isSelected = true;
                    navigationAdapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(showQuery)) {
                        bannerTitle.setText(showQuery);
                    }
                    reload();
                    navigationDialog.setVisibility(View.GONE);
                    pullDownBtn.setImageResource(R.drawable.video_menu_down);
                }
            }
        });
        navigationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationDialog.setVisibility(View.GONE);
                pullDownBtn.setImageResource(R.drawable.video_menu_down);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open menu without passing the key to super. Only a back press
            // with the menu closed reaches the default handling.
            if (navigationDialog.getVisibility() == View.VISIBLE) {
                navigationDialog.setVisibility(View.GONE);
            } else ret = super.onKeyDown(keyCode, event);
        } else ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    public void onLoadMore() {
        loadQueryMore();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Menus load once per activity instance, on the first resume. The saved copy comes first
        // so the grid fills at once.
        if (isFirst) {
            isFirst = false;
            loadLocalMenus();
            loadMenusFromServer();
        }
    }

    public void reload() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();

        // Loading more was switched off when a page came back empty, so a new query must switch it
        // back on.
        mListView.setPullLoadEnable(true);

        mAdapter.keyword = query;
        mListView.setVisibility(View.VISIBLE);

        page = 0;
        // A page still loading for the earlier choice is dropped when it arrives.
        isLoading = false;
        loadQueryMore();
    }

    private void loadMenusFromServer() {
        VideoDataMan.getDataMan().listVideoNaviMenus(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String errorString) {
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // On success the menu is rebuilt from loadMenus again. On failure the saved menu
                // stays.
                loadLocalMenus();
            }
        });
    }

    /**
     * Rebuilds the menu with "all" first; the entry of the current query stays selected.
     */
    final void loadLocalMenus() {
        List<NavigationMenu> savedMenus = VideoDataMan.getDataMan().loadMenus();
        // The list is cleared and refilled rather than replaced, because navigationAdapter holds
        // this same list.
        menus.clear();
        NavigationMenu allMenu = new NavigationMenu();
        allMenu.setCategory("全部");
        allMenu.setCode("all");
        allMenu.isSelected = "all".equals(query);
        for (NavigationMenu m : savedMenus) {
            m.isSelected = TextUtils.equals(query, m.getCode());
        }
        menus.add(allMenu);
        menus.addAll(savedMenus);
        navigationAdapter.notifyDataSetChanged();
    }

    public void loadQueryMore() {
        // An empty or blank query, such as "  ", stops the list's load-more state and sends no
        // request.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            mListView.stopLoadMore();
            return;
        }

        // Only one request runs at a time. Both callbacks clear the flag, unless a reload has
        // since asked for another query or page.
        if (isLoading) {
            mListView.stopLoadMore();
            return;
        }
        isLoading = true;
        // The query and page of this request are captured so the callbacks can tell whether a
        // reload has moved on.
        final String requestQuery = query;
        final int requestPage = page;
        VideoDataMan.getDataMan().queryVideoBySelect(query, page, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String errorString) {
                // For example, page 2 of "a" is in flight when "b" is picked. reload sets page 0
                // and query "b", so this response finds requestPage 2 against page 0 and is
                // dropped, leaving the list and the new request's flag untouched.
                if (requestPage != page || !requestQuery.equals(query)) return;
                mListView.stopLoadMore();
                isLoading = false;
            }

            @Override
            public void onComplete(Object tag, Object data) {
                if (requestPage != page || !requestQuery.equals(query)) return;
                List<BaikeActicle> results = ((BaikeActiclesList) data).getDatas();
                // An empty or missing page counts as the end of the list, so loading more is
                // disabled, but page still advances.
                if (results == null || results.size() == 0) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mAdapter.updateTailNews(results);
                }
                mListView.stopLoadMore();
                page++;
                isLoading = false;
            }
        });
    }

    /**
     * Unlike reload, this keeps query, page and isLoading, so the next loadQueryMore asks for the
     * following page, not page 0.
     */
    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }
}
