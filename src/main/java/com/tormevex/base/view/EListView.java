package com.tormevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.bbctingli.R;

/**
 * ListView with a "load more" footer: when load-more is enabled, scrolling to the last row or
 * tapping the footer calls onLoadMore() once until stopLoadMore(). Row 0 is the pull-down
 * header, which stays empty: pull-down refresh is done by the screens' SwipeRefreshLayout, and the
 * callers count the header when they take a row's item.
 */
public class EListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private TextView footer;
    private boolean pullLoadEnable;
    private boolean loading;

    public EListView(Context context) {
        super(context);
        init(context);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        addHeaderView(new View(context), null, false);
        footer = (TextView) LayoutInflater.from(context).inflate(R.layout.base_listview_footer, this, false);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /** The header stays empty: every caller passes false and refreshes with SwipeRefreshLayout. */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable == pullLoadEnable) {
            return;
        }
        pullLoadEnable = enable;
        if (enable) {
            addFooterView(footer);
        } else {
            removeFooterView(footer);
        }
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText(R.string.base_listview_more);
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || listener == null) {
            return;
        }
        loading = true;
        footer.setText(R.string.base_listview_loading);
        listener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
