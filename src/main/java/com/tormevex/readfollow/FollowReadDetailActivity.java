/*
 * Shows one follow-read sentence whose id arrives in the "id" extra. onCreate binds the views,
 * then asks FollowReadDataMan to fetch the sentence, and the callback passes the result to show.
 * show fills the text views and, when the sentence has an audio URL, reveals a play button that
 * hands that URL back to the same data manager. onPause calls stop on that data manager each time
 * the screen leaves the foreground.
 */
package com.tormevex.readfollow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.R;

/**
 * One follow-read sentence (extra id): its text, its Chinese and its original audio.
 */
public class FollowReadDetailActivity extends ETActivity {
    private TextView contentText;
    private TextView cnText;
    private View playBtn;

    public static void open(String id, Context context) {
        Intent intent = new Intent(context, FollowReadDetailActivity.class);
        intent.putExtra("id", id);
        // FLAG_ACTIVITY_NEW_TASK is added for every caller, which lets the context be one that is
        // not an Activity, such as an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.followread_detail);
        ((TextView) findViewById(R.id.titleText)).setText("跟读");
        contentText = (TextView) findViewById(R.id.content);
        cnText = (TextView) findViewById(R.id.cnContent);
        playBtn = findViewById(R.id.playBtn);
        FollowReadDataMan.getDataMan().detailFollowRead(getIntent().getStringExtra("id"), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
                ToastUtils.show("加载数据错误");
            }

            @Override
            public void onComplete(Object tag, Object data) {
                show((FollowRead) data);
            }
        });
    }

    void show(final FollowRead followRead) {
        // A null result puts placeholder text in the content view only; the Chinese line and the
        // play button keep the state the layout gives them.
        if (followRead == null) {
            contentText.setText("未有跟读内容");
            return;
        }
        contentText.setText(followRead.getContent());
        cnText.setText(followRead.getCnContent());
        // The play button is made visible only when there is a URL to play; with a null or empty
        // URL it keeps whatever visibility the layout sets.
        if (!TextUtils.isEmpty(followRead.getSpeakUrl())) {
            playBtn.setVisibility(View.VISIBLE);
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowReadDataMan.getDataMan().startMediaPlayer(followRead.getSpeakUrl());
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FollowReadDataMan.getDataMan().stop();
    }
}
