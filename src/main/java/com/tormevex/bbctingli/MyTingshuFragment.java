/*
 * Lists locally stored articles from LocalArticleDataMan and reloads them whenever the fragment
 * resumes, becomes visible or is pulled to refresh. onCreateView builds TingshuArticleAdapter over
 * the articles list. loadLocalArticles and showArticles change that same list in place and then
 * notify the adapter. An empty result shows the no-list view.
 */
package com.tormevex.bbctingli;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.ebase.data.TataActicle;
import com.tormevex.navigation.AppNavigator;

import java.util.ArrayList;
import java.util.List;

public class MyTingshuFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Long tingshuId;
    private String title;

    View listHeaderView;
    private View noListView;
    private ListView listView;
    private TextView descView;

    TingshuArticleAdapter adapter;

    private boolean loaded = true;
    Handler handler = new Handler();
    private List<TataActicle> articles = new ArrayList<TataActicle>();

    /**
     * Requires onCreateView to have run, since it touches noListView and adapter. On a null or
     * empty result the list is also emptied, unlike showArticles' empty branch, which only shows
     * noListView.
     */
    final void loadLocalArticles() {
        List<TataActicle> list = LocalArticleDataMan.getInstance().getArticles();
        if (list != null && list.size() > 0) {
            showArticles(list);
        } else {
            articles.clear();
            noListView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    public void clearArticles() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Contents are replaced rather than appended, so repeated reloads never duplicate rows. The
     * list object itself is kept because the adapter was built on it.
     */
    public void showArticles(List<TataActicle> list) {
        if (list == null || list.size() < 1) {
            noListView.setVisibility(View.VISIBLE);
            return;
        }

        noListView.setVisibility(View.GONE);
        articles.clear();
        articles.addAll(list);

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tingshu_mytingshulist, container, false);
        noListView = view.findViewById(R.id.noListViewBtn);
        descView = view.findViewById(R.id.desc);
        listView = view.findViewById(R.id.topicList);

        adapter = new TingshuArticleAdapter(getActivity(), articles);

        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(new MyTingshuItemLongClickListener(this));



        return view;
    }

    public void openMyTingshu(View v) {
        AppNavigator.openMyList(getActivity());
    }

    public void onEmptyClick(View v) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // listView is null until onCreateView runs, and the visibility hint can arrive before
        // that, so loading waits for the views.
        if (isVisibleToUser) {
            //显示时，加载缓存及刷新数据
            if (listView != null) {
                loadLocalArticles();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        loadLocalArticles();
    }

    @Override
    public void onRefresh() {
        loadLocalArticles();
    }
}
