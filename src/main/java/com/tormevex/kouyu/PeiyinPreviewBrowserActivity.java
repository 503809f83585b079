/*
 * Previews a dubbing draft by loading the target's sentences and playing the user's own recording
 * of each one in turn. onRefresh asks FollowReadDataMan.listFollowReads for the lines and, once
 * they arrive, starts the first through the adapter. The adapter's selectPlay looks up the line's
 * Peiyin in PeiyinHSQLDataMan and plays its local file on the shared FollowReadDataMan player.
 * That player's complete callback moves the adapter to the next line. Leaving the screen stops the
 * shared player, and destroying it also drops the listener.
 */
package com.tormevex.kouyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.readfollow.FollowReadDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of the local dubbing draft before publishing: the target's sentences, each playing the
 * user's recording, one after another from the first to the last.
 */
public class PeiyinPreviewBrowserActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    private String targetId;
    private String type;
    private final List<FollowRead> items = new ArrayList<>();
    ShowPeiyinPreviewAdapter mAdapter;
    private SwipeRefreshLayout mSwipeLayout;
    private View listViewBtn;
    private TextView desc;

    public static void openFollowRead(String targetId, String type, Context context) {
        Intent intent = new Intent(context, PeiyinPreviewBrowserActivity.class);
        intent.putExtra("id", targetId);
        intent.putExtra("type", type);
        // The transition animation only applies when the caller is an Activity. Any other Context
        // needs FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from
        // outside one.
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peiyin_preview_browser);
        targetId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = findViewById(R.id.desc);
        ListView listView = findViewById(R.id.xListView);
        // selectPlay is overridden so that picking a row, by tap or through playNext's chain, also
        // plays that line's own recording after the adapter's own handling.
        mAdapter = new ShowPeiyinPreviewAdapter(this, items, listView) {
            @Override
            public void selectPlay(int position) {
                super.selectPlay(position);
                FollowRead d = getItem(position);
                // The lookup is by the FollowRead id as a String. A missing row or a line with no
                // stored Peiyin plays nothing.
                Peiyin peiyin = d == null ? null : PeiyinHSQLDataMan.getDbDataManager().detailPeiyin(String.valueOf(d.getId()));
                if (peiyin != null) {
                    FollowReadDataMan.getDataMan().startMediaPlayer(peiyin.getLocalPath());
                }
            }
        };
        mAdapter.setTargetId(targetId);
        listView.setAdapter(mAdapter);
        mAdapter.setListView(listView);

        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        // Each finished recording moves on to the next line; the last one ends the preview.
        FollowReadDataMan.getDataMan().setPlayListener(new FollowReadDataMan.PlayListener() {
            @Override
            public void start(int index) {
            }

            @Override
            public void complete(int index) {
                // With 3 lines, finishing index 0 or 1 calls playNext, while finishing index 2
                // fails 2 < 2 and nothing more starts.
                if (mAdapter.getPlayIndex() < mAdapter.getCount() - 1) {
                    mAdapter.playNext();
                }
            }
        });
        // The first load also serves as the initial refresh, and it is what starts playback.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The old lines are cleared and the adapter notified before the request, so stale rows
        // never show beside a pending load.
        items.clear();
        mAdapter.notifyDataSetChanged();
        desc.setText("正在加载...");
        FollowReadDataMan.getDataMan().listFollowReads(targetId, type, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object input, String msg) {
                // On failure only the spinner stops. The list stays empty and desc keeps its
                // loading text.
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object input, Object result) {
                // The cast is unchecked: listFollowReads is expected to hand back a List of
                // FollowRead.
                List<FollowRead> lines = (List<FollowRead>) result;
                mSwipeLayout.setRefreshing(false);
                if (lines == null) {
                    return;
                }
                // The empty-state view shows only when the server returned zero lines.
                listViewBtn.setVisibility(lines.size() > 0 ? View.GONE : View.VISIBLE);
                desc.setText("未有跟读内容");
                items.clear();
                items.addAll(lines);
                mAdapter.notifyDataSetChanged();
                if (lines.size() > 0) {
                    mAdapter.selectPlay(0);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is a shared singleton, so it must be stopped here or audio would keep going
        // after the screen is left.
        FollowReadDataMan.getDataMan().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared first so that the singleton cannot call complete into this
        // destroyed activity's adapter.
        FollowReadDataMan.getDataMan().setPlayListener(null);
        FollowReadDataMan.getDataMan().stop();
    }
}
