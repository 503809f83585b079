/*
 * Sends feedback on one article. The screen reads the article passed in, shows its title and, on
 * send, posts the trimmed text through CommentDataMan as a Comment. On success it closes, and on
 * failure it stays open with the text kept.
 */
package com.tormevex.listen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.R;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.comment.Comment;
import com.tormevex.comment.CommentDataMan;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.Date;

/**
 * Feedback on an article (extra "la"): a box whose text goes to the server as a comment of type
 * "feed" on the article, from the signed-in user if there is one.
 */
public class ListenFeedActivity extends ETActivity {
    ListenActicle acticle;
    EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_feed);
        // The extra must hold a ListenActicle, as ListenForwardHelper.toListenFeedActivity puts
        // under the same key; its title and id are used below.
        acticle = (ListenActicle) getIntent().getSerializableExtra(LazyReadListenerPowerBrowser.EXTRA_ACTICLE);
        ((TextView) findViewById(R.id.titleText)).setText("意见反馈");
        ((TextView) findViewById(R.id.content)).setText(acticle.getTitle());
        input = (EditText) findViewById(R.id.feedInput);
        findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    void send() {
        String text = input.getText().toString().trim();
        // Whitespace-only input trims to empty, so only a toast appears and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show("反馈内容为空");
            return;
        }
        Comment feed = new Comment();
        feed.setSource("feed");
        // The article id, not its title, ties the feedback to the article.
        feed.setTargetId(String.valueOf(acticle.getId()));
        feed.setToTargetId("0");
        feed.setContent(text);
        feed.setCreateTime(new Date().getTime());
        User user = UserDataMan.getUserDataMan().getUser();
        // With nobody signed in, fromId and fromLabel stay unset and the feedback is posted
        // without a sender.
        if (user != null) {
            feed.setFromId(user.getOpenId());
            feed.setFromLabel(user.getNickname());
        }
        CommentDataMan.getCommentDataMan().addComment(feed, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
                ToastUtils.show("提交失败");
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // The screen only closes on success. After a failure the typed text is still in
                // the box for another try.
                ToastUtils.show("提交成功，谢谢反馈");
                finish();
            }
        });
    }
}
