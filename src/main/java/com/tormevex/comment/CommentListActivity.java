/*
 * Shows the comments of one target and posts new ones. onCreate reads the extras, binds the
 * adapter to the shared list and calls refresh, which replaces that list with the server's latest
 * comments. The adapter sends handler message 10 with a row position; the handler makes that row
 * replyTo and prefills the input. send builds a Comment from the input, the signed-in user and
 * replyTo, and on success appends it locally and clears replyTo.
 */
package com.tormevex.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.R;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All comments of a target (extras id, title, type) with a box to post one; "回复" on a row makes
 * the next post a reply to that comment. Posting needs a signed-in user.
 */
public class CommentListActivity extends ETActivity {
    long targetId;
    String type;
    /**
     * The same object the adapter holds, so refresh replaces its contents and send appends to it
     * instead of assigning a new list.
     */
    final List<Comment> list = new ArrayList<Comment>();
    CommentAdapter adapter;
    EditText input;
    /** The comment the next post answers; null for a top-level comment. */
    Comment replyTo;

    /**
     * Takes row actions from the adapter: what 10 with an Integer row position in obj picks that
     * comment as replyTo; the position indexes list, so it must match the current contents.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                replyTo = list.get((Integer) msg.obj);
                // Prefills "回复<label> : " and moves the cursor to the end; send posts the whole
                // input, so this prefix stays in the text.
                input.setText("回复" + replyTo.getFromLabel() + " : ");
                input.setSelection(input.getText().length());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list);
        // The id is 0 when the extra is missing.
        targetId = getIntent().getLongExtra("id", 0);
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("title"));
        input = (EditText) findViewById(R.id.commentInput);
        adapter = new CommentAdapter(this, list, handler);
        ((ListView) findViewById(R.id.commentList)).setAdapter(adapter);
        findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The first load; until it returns, the list is empty.
        refresh();
    }

    void refresh() {
        CommentDataMan.getCommentDataMan().listLastestComment(targetId, type, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
                ToastUtils.show("加载数据错误");
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onComplete(Object tag, Object data) {
                // The first element of the data array holds the comment list, and it replaces what
                // is shown instead of adding to it.
                list.clear();
                list.addAll((List<Comment>) ((Object[]) data)[0]);
                adapter.notifyDataSetChanged();
                // The empty text shows only when the server returned no comments.
                findViewById(R.id.emptyText).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    void send() {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            ToastUtils.show("请先登录");
            return;
        }
        // Trimmed, so input of only spaces counts as empty.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show("评论为空");
            return;
        }
        final Comment comment = new Comment();
        comment.setSource(type);
        comment.setTargetId(String.valueOf(targetId));
        // "0" marks a top-level comment; otherwise the id of the answered comment is used.
        comment.setToTargetId(replyTo == null ? "0" : replyTo.getId());
        comment.setContent(text);
        comment.setFromId(user.getOpenId());
        comment.setFromLabel(user.getNickname());
        comment.setFromImgUrl(user.getHeadImgUrl());
        // The device's current time is kept on the copy appended on success.
        comment.setCreateTime(new Date().getTime());
        comment.setContentType(1);
        CommentDataMan.getCommentDataMan().addComment(comment, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
                ToastUtils.show("发布失败");
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // The local comment object is appended without a new load; the input and replyTo
                // are reset so the next post is top-level.
                list.add(comment);
                adapter.notifyDataSetChanged();
                findViewById(R.id.emptyText).setVisibility(View.GONE);
                input.setText("");
                replyTo = null;
                ToastUtils.show("发布成功");
            }
        });
    }
}
