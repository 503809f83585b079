/*
 * Opens a dubbing share's follow-read list from the PeiyinShare passed in the intent and plays its
 * sentences one after another. onCreate wires the views and adapter and registers a completion
 * listener on FollowReadDataMan that calls playNext, so playback moves to the next row and wraps
 * around to the first. The first onResume, and each swipe refresh, clears the list and fetches it
 * again; on success the rows are filled, the average score is shown and row 0 starts playing.
 * onPause and onDestroy stop the player, and onDestroy also removes the listener. The header
 * buttons open comments, sharing and the detail page.
 */
package com.tormevex.kouyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.Md5Util;
import com.tormevex.base.view.EListView;
import com.tormevex.comment.Comment;
import com.tormevex.comment.CommentDataMan;
import com.tormevex.comment.CommentForwardHelper;
import com.tormevex.comment.FollowReadUtils;
import com.tormevex.share.ShareDialog;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.readfollow.FollowReadDataMan;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.ArrayList;
import java.util.List;

public class ShowPeiyinPreviewBrowserActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {

    View commentNumIcon;

    TextView commentBtn;
    private TextView desc;
    private View listViewBtn;
    private TextView progressText;
    PeiyinShare peiyinShare;

    private List<FollowRead> items = new ArrayList<>();
    ShowPeiyinPreviewAdapter mAdapter;
    SwipeRefreshLayout mSwipeLayout;
    private ListView mListView;
    View shareBtn;

    /**
     * Null arguments do nothing. An Activity context starts the screen for a result (request code
     * 0) with a custom transition. Any other context needs FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when starting an activity from outside an activity.
     */
    public static void openFollowRead(PeiyinShare peiyinShare, Context context) {
        if (peiyinShare != null && context != null) {
            Intent intent = new Intent(context, ShowPeiyinPreviewBrowserActivity.class);
            intent.putExtra("peiyinShare", peiyinShare);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 0);
                ((Activity) context).overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    private View getFooterView(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.kouyu_blank_tail_row, parent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peiyin_preview_show_browser);

        // onCreate, the click handlers, the stat methods and onLoad all read this extra, so the
        // intent must carry it under this key.
        peiyinShare = (PeiyinShare) getIntent().getSerializableExtra("peiyinShare");

        View.OnClickListener commentOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentForwardHelper.toCommentActivity(ShowPeiyinPreviewBrowserActivity.this, peiyinShare.getId(), peiyinShare.getTitle(), "peiyin");
            }
        };

        commentBtn = findViewById(R.id.commentBtn);
        commentNumIcon = findViewById(R.id.commentNumIcon);

        commentBtn.setOnClickListener(commentOnclickListener);
        commentNumIcon.setOnClickListener(commentOnclickListener);

        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = findViewById(R.id.desc);

        shareBtn = findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });

        progressText = findViewById(R.id.progressText);

        mListView = findViewById(R.id.xListView);
        // The footer is added before setAdapter, which older Android versions require for
        // ListView.
        mListView.addFooterView(getFooterView(mListView));

        mAdapter = new ShowPeiyinPreviewAdapter(this, items, mListView);

        mAdapter.setProgressText(progressText);
        mAdapter.setTargetId(String.valueOf(peiyinShare.getId()));

        mListView.setAdapter(mAdapter);
        // This must run before any selectPlay. The first selectPlay comes only after the load
        // started in onResume, so the order here is enough.
        mAdapter.setListView(mListView);

        progressText.setText("");


        findViewById(R.id.totargetBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenActicle listenActicle = peiyinShare.toListen();
                if (listenActicle != null) {
                    KouyuForwardHelper.toPeiyinDetailActivity(ShowPeiyinPreviewBrowserActivity.this, listenActicle.toTataActicle());
                }
            }
        });

        mSwipeLayout = findViewById(R.id.swipe_container);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        // The listener is set on the object returned by getDataMan(); onDestroy clears it so
        // completions no longer advance this adapter.
        FollowReadDataMan.getDataMan().setPlayListener(new FollowReadDataMan.PlayListener() {
            @Override
            public void start(int index) {

            }

            @Override
            public void complete(int index) {
                mAdapter.playNext();
            }
        });
    }

    /**
     * Limits the automatic load and comment count to the first onResume; later resumes keep the
     * current list.
     */
    private boolean isFirstFlag = true;

    /**
     * Builds one of two share links. Without a user it uses type=peiyinshare. With a user it uses
     * type=listen and adds the openId, the login type and an MD5 digest of "<id>-audio-<openId>".
     * Only that branch replaces '&' in the title with spaces; both branches pass the title through
     * Uri.encode.
     */
    final void shareDialog() {
        String title = peiyinShare.getTitle();
        ClientMetadata clientMetadata = ClientMetadata.getInstance(ETApplication.getInstance());
        String imei = clientMetadata.getImei();
        String aId = clientMetadata.getAuid();
        String shareUrl = "";
        String moduleName = "配音";
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            shareUrl = "http://share.example/ttpeiyinshare.html?" + "id=" + peiyinShare.getId() + "&" + "type=peiyinshare&product=" + UserConfig.product + "&imei=" + imei + "&aId=" + aId + "&title=" + Uri.encode(title);
        } else {
            try {
                title = title.replace("&", " ");
            } catch (Exception e) {

            }
            // signed link for a logged-in user
            String digest = Md5Util.MD5(peiyinShare.getId() + "-audio-" + user.getOpenId());
            shareUrl = "http://share.example/ttpeiyinshare.html?" + "id=" + peiyinShare.getId() + "&" + "type=listen&product=" + UserConfig.product + "&imei=" + imei + "&aId=" + aId + "&uId=" + user.getOpenId() + "&lType=" + user.getLoginType() + "&digest=" + digest + "&title=" + Uri.encode(title);

        }
        String imgUrl = peiyinShare.getImgUrl();
        ShareDialog shareDialog = new ShareDialog(this, title, "listen", shareUrl, imgUrl, peiyinShare.getId(), moduleName);
        shareDialog.showAt(mListView, 0, 0, 0);
        shareDialog.show();
    }

    /**
     * Shows the integer average of all item scores, e.g. 90, 80 and 75 give 245 / 3 = 81. If any
     * item lacks a target comment, the text is hidden and no average is shown. An empty list shows
     * a score of 0 with 0 items.
     */
    public void populateScores() {
        int total = 0;
        int scores = 0;
        int sum = 0;
        total = items.size();
        for (FollowRead d : items) {
            Comment comment = d.toTargetComment();
            if (comment == null) {
                progressText.setVisibility(View.GONE);
                return;
            }
            sum += FollowReadUtils.markReadScores(comment.getTranslateText(), d.getContent());
        }
        if (total > 0) {
            scores = sum / total;
        }
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("得分：" + (scores) + "  条目：" + total);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so a resume during the request cannot start a second
        // load.
        if (isFirstFlag) {
            isFirstFlag = false;
            onLoad();
            refreshCommentNum();
        }
    }

    @Override
    public String getStatType() {
        return "peiyinpreview";
    }

    @Override
    public String getStatValue() {
        return peiyinShare.getId() + "-" + peiyinShare.getTitle();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    /**
     * The list is emptied before the request, so old rows disappear while loading. On failure only
     * the refresh spinner stops, and the list stays empty.
     */
    private void onLoad() {
        clearData();
        desc.setText("正在加载...");
        FollowReadDataMan.getDataMan().listPeiyinPreviewFollowRead(String.valueOf(peiyinShare.getId()), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object input, String errorLog) {
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object input, Object result) {
                // The result is assumed to be a List<FollowRead>; refreshPullData handles null.
                List<FollowRead> followReads = (List<FollowRead>) result;

                refreshPullData(followReads);
                populateScores();
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    public void clearData() {
        items.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null result leaves the list as it is and keeps the loading text. An empty result shows the
     * no-content message. Rows are refreshed before selectPlay(0), so the first row exists when it
     * is highlighted and played.
     */
    public void refreshPullData(List<FollowRead> result) {
        if (result != null) {
            if (result.size() > 0) {
                listViewBtn.setVisibility(View.GONE);
            } else {
                desc.setText("未有跟读内容");
                listViewBtn.setVisibility(View.VISIBLE);
            }
            items.clear();
            items.addAll(result);
            mAdapter.notifyDataSetChanged();
            if (result.size() > 0) {
                mAdapter.selectPlay(0);
            }
        }
    }

    /**
     * The result object is shown through string concatenation; on failure the button text stays as
     * it was.
     */
    private void refreshCommentNum() {
        CommentDataMan.getCommentDataMan().listCommentSummary(peiyinShare.getId(), "peiyin", new HttpModuleHandleListener() {
            @Override
            public void onFail(Object input, String errorLog) {

            }

            @Override
            public void onComplete(Object input, Object result) {
                commentBtn.setText("" + result);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground and does not resume on its own;
        // onResume does not restart it.
        FollowReadDataMan.getDataMan().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FollowReadDataMan.getDataMan().setPlayListener(null);
        FollowReadDataMan.getDataMan().stop();
    }
}
