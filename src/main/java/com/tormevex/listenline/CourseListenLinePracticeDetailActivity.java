/*
 * Shows an article's follow-read sentences as a list in which each row hides its text until
 * tapped. A tap marks the row as shown, redraws the list and plays that sentence's audio through
 * the shared FollowReadDataMan player. open starts the screen with the article id and source as
 * extras. onCreate fetches the sentences with those extras and fills the list the adapter reads.
 * onPause stops the player so a clip does not go on after the screen leaves the foreground.
 */
package com.tormevex.listenline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.R;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.readfollow.FollowReadDataMan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Listening practice on an article (extras id, source), sentence by sentence: a row plays its
 * sentence and only then shows its text and Chinese.
 */
public class CourseListenLinePracticeDetailActivity extends ETActivity {
    /**
     * The adapter is built on this very list, so it must be changed in place (clear, addAll) and
     * followed by notifyDataSetChanged rather than replaced with a new list.
     */
    final List<FollowRead> lines = new ArrayList<FollowRead>();
    /**
     * Positions, not sentence ids, of rows already tapped; a position once added stays for the
     * life of the activity.
     */
    final Set<Integer> shown = new HashSet<Integer>();
    ArrayAdapter<FollowRead> adapter;

    public static void open(String articleId, String source, Activity activity) {
        Intent intent = new Intent(activity, CourseListenLinePracticeDetailActivity.class);
        intent.putExtra("id", articleId);
        intent.putExtra("source", source);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addons_list);
        ((TextView) findViewById(R.id.titleText)).setText("逐句精听");
        final TextView empty = (TextView) findViewById(R.id.emptyText);
        // The built-in two-line row is used with text1 as the field ArrayAdapter fills, but
        // getView overwrites both lines: an unopened row at position 2 reads "第3句（点击收听）" with an
        // empty second line, and an opened one shows the sentence and its Chinese.
        adapter = new ArrayAdapter<FollowRead>(this, android.R.layout.simple_list_item_2, android.R.id.text1, lines) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                FollowRead line = lines.get(position);
                boolean open = shown.contains(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(open ? line.getContent() : "第" + (position + 1) + "句（点击收听）");
                ((TextView) row.findViewById(android.R.id.text2)).setText(open ? line.getCnContent() : "");
                return row;
            }
        };
        ListView list = (ListView) findViewById(R.id.xListView);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is marked shown before playing, so its text appears even when the audio
                // fails to start, since startMediaPlayer only shows a toast on failure.
                shown.add(position);
                adapter.notifyDataSetChanged();
                FollowReadDataMan.getDataMan().startMediaPlayer(lines.get(position).getSpeakUrl());
            }
        });
        // The id and source extras are the ones put in by open; on success the whole list is
        // replaced by the loaded sentences.
        FollowReadDataMan.getDataMan().listFollowReads(getIntent().getStringExtra("id"),
                getIntent().getStringExtra("source"), new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object tag, String msg) {
                        ToastUtils.show("加载数据错误");
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onComplete(Object tag, Object data) {
                        lines.clear();
                        lines.addAll((List<FollowRead>) data);
                        adapter.notifyDataSetChanged();
                        // The empty message is visible only when the loaded list has no sentences
                        // and is hidden otherwise.
                        empty.setText("本篇暂无逐句练习");
                        empty.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player belongs to the FollowReadDataMan singleton, so it has to be stopped here or
        // the sentence keeps playing after the screen is left.
        FollowReadDataMan.getDataMan().stop();
    }
}
