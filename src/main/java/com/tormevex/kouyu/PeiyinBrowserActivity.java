/*
 * Shows the follow-read rows for one exercise id and type, and offers preview, publish and restart
 * actions over the locally stored Peiyin records for that id. The first onResume and every swipe
 * refresh call onLoad, which clears the shared items list and refills it from FollowReadDataMan.
 * PeiyinAdapter renders items and selects the first row once data arrives. Preview and publish
 * both require the number of stored Peiyin rows to equal the number of listed items. Publishing
 * uploads the audio first, then sends the publish request on waitHandler's thread, and isSending
 * blocks overlapping attempts.
 */
package com.tormevex.kouyu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.view.EListView;
import com.tormevex.base.view.SwDialog;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.readfollow.FollowReadDataMan;
import com.tormevex.user.UserDataMan;
import com.tormevex.user.UserForwardHelper;

import java.util.ArrayList;
import java.util.List;

public class PeiyinBrowserActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {
    /**
     * Read from the "id" extra; it keys the local Peiyin lookups, draft removal, upload, publish
     * and the stat value.
     */
    String targetId;
    /**
     * The same list instance is handed to PeiyinAdapter, so it is changed in place (clear/addAll)
     * and never reassigned.
     */
    List<FollowRead> items = new ArrayList<>();
    PeiyinAdapter mAdapter;
    private ListView mListView;
    private View listViewBtn;
    private TextView desc, progressText;
    private String type;
    /**
     * Set to false on the first onResume, so coming back to this screen does not reload the list.
     */
    private boolean isFirstFlag = true;
    SwipeRefreshLayout mSwipeLayout;
    /**
     * Built when the activity is instantiated on the UI thread, so runnables posted here run on
     * the UI thread.
     */
    Handler waitHandler = new Handler();
    private ProgressDialog progressDialog = null;
    /**
     * Volatile because upload and publish callbacks change it; every success, fail and error path
     * sets it back to false.
     */
    volatile boolean isSending = false;

    /**
     * The type argument is ignored: GlobalHelper.open always receives "listen".
     */
    public static void open(String exerciseId, String type, Context context) {
        if (exerciseId == null || context == null) {
            return;
        }
        GlobalHelper.open(exerciseId, "listen", context);
    }


    /**
     * An Activity context opens the screen for a result with request code 0 and a custom
     * transition; any other context needs FLAG_ACTIVITY_NEW_TASK, or startActivity fails outside
     * an activity task.
     */
    public static void openFollowRead(String exerciseId, String type, Context context) {
        if (exerciseId == null || context == null) {
            return;
        }
        Intent i = new Intent(context, PeiyinBrowserActivity.class);
        i.putExtra("id", exerciseId);
        i.putExtra("type", type);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(i, 0);
            activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

    }

    /**
     * Inflated against the list for layout params, but not attached (false), because addFooterView
     * attaches it.
     */
    private View getFooterView(ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        return mInflater.inflate(R.layout.kouyu_blank_tail_row, parent, false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.peiyin_browser);

        targetId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = findViewById(R.id.desc);
        progressText = findViewById(R.id.progressText);
        mListView = findViewById(R.id.xListView);
        // The footer is added before setAdapter, which older Android versions require for ListView
        // headers and footers.
        mListView.addFooterView(getFooterView(mListView));


        mAdapter = new PeiyinAdapter(this, items, mListView);
        mAdapter.setProgressText(progressText);
        mAdapter.setTargetId(targetId);

        mListView.setAdapter(mAdapter);
        mAdapter.setListView(mListView);


        View dividerline = findViewById(R.id.title_dividerline);
        // The title divider line is shown only below API 21 and hidden on API 21 and later.
        if (Build.VERSION.SDK_INT < 21) {
            dividerline.setVisibility(View.VISIBLE);
        } else {
            dividerline.setVisibility(View.GONE);
        }

        findViewById(R.id.prevBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preview needs one stored Peiyin per listed item: with 5 items and 4 stored rows,
                // or with 0 rows, it shows a toast and does not open.
                List<Peiyin> dbP = PeiyinHSQLDataMan.getDbDataManager().listPeiyins(targetId);
                if (dbP.size() == 0 || items.size() != dbP.size()) {
                    ToastUtils.show("请完成配音，再预览");
                    return;
                }
                PeiyinPreviewBrowserActivity.openFollowRead(targetId, "listen", PeiyinBrowserActivity.this);
            }
        });

        findViewById(R.id.publishBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing needs a logged-in user; without one the user is sent to login and
                // nothing is checked or uploaded.
                if (UserDataMan.getUserDataMan().getUser() == null) {
                    UserForwardHelper.toThirdLoginActivity(PeiyinBrowserActivity.this);
                    return;
                }

                List<Peiyin> dbP = PeiyinHSQLDataMan.getDbDataManager().listPeiyins(targetId);
                if (dbP.size() == 0 || items.size() != dbP.size()) {
                    ToastUtils.show("请完成配音，再发布");
                    return;
                }


                // Upload starts only after the user confirms this dialog, because it uses mobile
                // data.
                SwDialog dialog = new SwDialog(PeiyinBrowserActivity.this, "发布配音", "可能会耗费一点流量，确定吗?");
                dialog.setOkListener(new SwDialog.DialogListener() {
                    @Override
                    public void handle() {
                        publishPeiyins();
                    }
                });
                dialog.show();
            }
        });

        findViewById(R.id.retartBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwDialog dialog = new SwDialog(PeiyinBrowserActivity.this, "重新开始", "重新开始会清除当前配音缓存，确定吗?");
                dialog.setOkListener(new SwDialog.DialogListener() {
                    @Override
                    public void handle() {
                        // The draft is removed off the UI thread; onResult then refreshes the
                        // adapter through a Handler created here on the UI thread.
                        ThreadHelper.run(new ThreadHelper.ThreadListener() {
                            @Override
                            public Object getInput() {
                                PeiyinDataMan.getDataMan().removePeiyinDraft(targetId);
                                return "ok";
                            }

                            @Override
                            public void onResult(Object o) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }, new Handler());
                    }
                });
                dialog.show();

            }
        });

        progressDialog = new ProgressDialog(this);
        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
    }

    /**
     * Uploads the stored audio for targetId, then publishes the returned Peiyin list. The loading
     * dialog stays up until the publish fails or completes, or the upload reports an error.
     */
    final void publishPeiyins() {
        if (isSending) {
            ToastUtils.show("等待发布，请等待");
            return;
        }
        isSending = true;
        showLoadingView("正在发布，请稍等");
        // Each upload callback posts its UI work to waitHandler instead of touching views
        // directly.
        PeiyinDataMan.getDataMan().uploadPeiyinAudios(targetId, new PeiyinDataMan.UploadListener() {
            @Override
            public void success(final List<Peiyin> peiyins) {
                waitHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PeiyinDataMan.getDataMan().publishPeiyins(peiyins, targetId, new HttpModuleHandleListener() {
                            @Override
                            public void onFail(Object input, String errorMsg) {
                                ToastUtils.show("发布失败");
                                isSending = false;
                                dismissLoadingView();
                            }

                            @Override
                            public void onComplete(Object input, Object result) {
                                isSending = false;
                                // The result is compared as text, so a null result becomes "null"
                                // and is treated as a failure, like any other value besides "ok".
                                if ("ok".equalsIgnoreCase(result + "")) {
                                    ToastUtils.show("发布成功");
                                    // After a successful publish the local draft is cleared and
                                    // the rows are redrawn.
                                    PeiyinDataMan.getDataMan().removePeiyinDraft(targetId);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.show("发布失败");
                                }

                                dismissLoadingView();
                            }
                        });
                    }
                });
            }

            @Override
            public void error(String msg) {
                // The flag is reset at once; only the toast and dialog dismissal are posted to the
                // UI thread.
                isSending = false;
                waitHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("请完成配音，再发布");
                        dismissLoadingView();
                    }
                });
            }
        });

    }


    /**
     * If the dialog is already showing, the new message is not applied.
     */
    private void showLoadingView(String msg) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    final void dismissLoadingView() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isFirstFlag) {
            isFirstFlag = false;
            onLoad();
        }
    }

    /**
     * Left empty: the list is loaded in one request with no paging.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public String getStatType() {
        return "peiyinbrowser";
    }

    @Override
    public String getStatValue() {
        // For example, id "abc" and type "listen" give "abc-listen".
        return targetId + "-" + type;
    }

    @Override
    public void onRefresh() {
        onLoad();
    }


    /**
     * Clears the rows before fetching, so old data disappears during loading. On failure only the
     * refresh spinner stops, leaving an empty list and the loading text.
     */
    private void onLoad() {
        clearData();
        desc.setText("正在加载...");

        FollowReadDataMan.getDataMan().listFollowReads(targetId, type, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object input, String errorMsg) {
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object input, Object result) {
                // Unchecked cast: the listener's result is assumed to be a List of FollowRead.
                List<FollowRead> followReads = (List<FollowRead>) result;
                refreshPullData(followReads);
                mSwipeLayout.setRefreshing(false);
            }
        });
    }


    public void clearData() {
        items.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null list returns at once, without touching the UI, so rows already shown are kept. An
     * empty list shows the placeholder view and its text.
     */
    public void refreshPullData(List<FollowRead> followReads) {
        if (followReads == null) {
            return;
        }

        if (followReads.size() > 0) {
            listViewBtn.setVisibility(View.GONE);
        } else {
            desc.setText("未有跟读内容");
            listViewBtn.setVisibility(View.VISIBLE);
        }

        items.clear();
        items.addAll(followReads);
        if (followReads.size() > 0) {
            // With at least one row, the adapter is told to select the first item for playback.
            mAdapter.selectPlay(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the play listener and stops playback on the shared FollowReadDataMan, so it does
        // not call back into this destroyed activity or keep playing.
        FollowReadDataMan.getDataMan().setPlayListener(null);
        FollowReadDataMan.getDataMan().stop();
    }
}
