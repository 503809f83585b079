/*
 * Shows a detail screen for the article passed in the launching intent: a header with title,
 * subtitle, category, circular image, favourite toggle, share and comment buttons, then a paged
 * list of shares loaded through PeiyinDataMan. onCreate turns the intent's TataActicle target into
 * a ListenActicle, builds the header and footer, saves the article as a draft on a background
 * thread, fills the header and calls onRefresh. onRefresh resets the page counter and list, then
 * calls loadMore and refreshCommentNum. loadMore uses isLoading so requests never overlap, and
 * moves the page on only when a non-empty page arrives. The header views are fields set in
 * getHeaderView, so initData, refreshFavor and the load callbacks all depend on it running first.
 */
package com.tormevex.kouyu;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.ETActivity;
import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.Md5Util;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.view.EListView;
import com.tormevex.comment.CommentDataMan;
import com.tormevex.comment.CommentForwardHelper;
import com.tormevex.share.ShareDialog;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.tools.imageviewer.ImageViewer;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PeiyinDetailActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {

    ListenActicle listenActicle;
    EListView mListView;
    PeiyinShareAdapter mAdapter;
    private boolean isFirst = true;
    List<PeiyinShare> list = new ArrayList<PeiyinShare>();

    View emptyView, footerView;

    int page = 0;
    View commentHeader;
    private TextView titleText, timeText, categoryText;
    private ImageView mainImage;

    ImageView saveIcon;

    SystemBarTintManager tintManager;

    /**
     * API 21 and up colours the status bar directly. API 19–20 makes the status and navigation
     * bars translucent and draws the tint behind them with SystemBarTintManager. Below 19 nothing
     * changes.
     */
    @SuppressLint("NewApi")
    @Override
    public void setStatusColor() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            if (android.os.Build.VERSION.SDK_INT > 20) {
                Window window = getWindow();
                window.setStatusBarColor(0xFFAF1616);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                tintManager = new SystemBarTintManager(this);
                tintManager.setTintColor(0xFFAF1616);
                tintManager.setStatusBarTintEnabled(true);
            }
        }
    }

    TataActicle acticle;

    /**
     * Inflates against the list for layout params without attaching, since addHeaderView attaches
     * it later. The views found here are kept in fields that initData, loadMore and
     * refreshCommentNum use later. acticle must be set before this runs, because refreshFavor
     * reads its id.
     */
    private View getHeaderView(ViewGroup parent) {
        final View headerView = LayoutInflater.from(this).inflate(R.layout.peiyin_detail_head, parent, false);
        mainImage = headerView.findViewById(R.id.mainImage);
        titleText = headerView.findViewById(R.id.titleText);
        timeText = headerView.findViewById(R.id.timeText);
        categoryText = headerView.findViewById(R.id.categoryText);
        saveIcon = headerView.findViewById(R.id.saveIcon);

        commentHeader = headerView.findViewById(R.id.commentHeader);
        commentBtn = headerView.findViewById(R.id.commmentBtn);

        View shareBtn = headerView.findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });
        commentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses listenActicle's id with type "audio", the same pair refreshCommentNum
                // queries, so the count shown matches this comment thread.
                CommentForwardHelper.toCommentActivity(PeiyinDetailActivity.this, listenActicle.getId(), listenActicle.getTitle(), "audio");
            }
        });

        View saveBtn = headerView.findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourites are keyed by the TataActicle id, not the ListenActicle id. Each tap
                // flips both the stored state and the icon.
                String id = String.valueOf(acticle.getId());
                if (PeiyinDataMan.getDataMan().isFavor(id)) {
                    PeiyinDataMan.getDataMan().removeFavors(id);
                    saveIcon.setImageResource(R.drawable.kouyu_white_listenfavor);
                } else {
                    PeiyinDataMan.getDataMan().saveFavors(id);
                    saveIcon.setImageResource(R.drawable.kouyu_white_listenfavored);
                }
            }
        });

        // The divider belongs to the activity layout, not the header, so setContentView must
        // already have run.
        View title_divider = findViewById(R.id.title_dividerline);
        if (android.os.Build.VERSION.SDK_INT < 21) {
            title_divider.setVisibility(View.VISIBLE);
        } else {
            title_divider.setVisibility(View.GONE);
        }

        refreshFavor();
        return headerView;
    }

    /**
     * Syncs the favourite icon with the stored state for acticle's id, using the same two
     * drawables the save button toggles between.
     */
    private void refreshFavor() {
        String id = String.valueOf(acticle.getId());
        if (PeiyinDataMan.getDataMan().isFavor(id) == false) {
            saveIcon.setImageResource(R.drawable.kouyu_white_listenfavor);
        } else {
            saveIcon.setImageResource(R.drawable.kouyu_white_listenfavored);
        }
    }

    /**
     * Anonymous users get a share URL with id, type, product, device ids and the encoded title.
     * Logged-in users also get openId, login type and an MD5 digest of "id-audio-openId"; for
     * example, id 42 and openId "abc" sign the string "42-audio-abc".
     */
    final void shareDialog() {
        String title = acticle.getTitle();
        ClientMetadata instance = ClientMetadata.getInstance(ETApplication.getInstance());
        String imei = instance.getImei();
        String androidId = instance.getAuid();
        User user = UserDataMan.getUserDataMan().getUser();
        String url = "";
        if (user == null) {
            url = "http://share.example/ttlistenshare.html"
                    + "?id=" + listenActicle.getId()
                    + "&type=listen"
                    + "&product=" + UserConfig.product
                    + "&imei=" + imei
                    + "&aId=" + androidId
                    + "&title=" + Uri.encode(title);
        } else {
            try {
                // Only the logged-in branch turns "&" into spaces, and the dialog below shows this
                // changed title.
                title = title.replace("&", " ");
            } catch (Exception e) {

            }
            String signString = listenActicle.getId() + "-" + "audio" + "-" + user.getOpenId();
            String digest = Md5Util.MD5(signString);
            url = "http://share.example/ttlistenshare.html"
                    + "?id=" + listenActicle.getId()
                    + "&type=listen"
                    + "&product=" + UserConfig.product
                    + "&imei=" + imei
                    + "&aId=" + androidId
                    + "&uId=" + user.getOpenId()
                    + "&lType=" + user.getLoginType()
                    + "&digest=" + digest
                    + "&title=" + Uri.encode(title)
            ;
        }
        String image = listenActicle.getImgUrl();
        ShareDialog shareDialog = new ShareDialog(this, title, "listen", url, image, listenActicle.getId(), listenActicle.getTypeName());
        // Anchors the dialog to the list with zero offsets, then refreshes it after it is shown.
        shareDialog.show(mListView, 0, 0, 0);
        shareDialog.refresh();
    }

    TextView commentBtn;

    private View getFooterView(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.kouyu_blank_tail_row, parent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peiyin_detail);

        // The intent must carry the article under the key "acticle".
        acticle = (TataActicle) getIntent().getSerializableExtra("acticle");
        try {
            // If the target is a Map, its entries fill a new ListenActicle. If the cast or the
            // fill throws, the target is cast directly. If that also fails, listenActicle stays
            // null.
            listenActicle = ReflectionUtil.fillObjectByReflect(ListenActicle.class, (Map<?, ?>) acticle.getTarget());
        } catch (Exception e) {
            try {
                listenActicle = (ListenActicle) acticle.getTarget();
            } catch (Exception e1) {
            }
        }
        // Returns before any view setup, so no listener is ever wired to a null listenActicle.
        if (listenActicle == null) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }

        mListView = findViewById(R.id.xListView);
        // Pull-to-load is on and pull-to-refresh is off, so a refresh here only happens through
        // the onRefresh call at the end of onCreate.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);

        emptyView = findViewById(R.id.emptyView);

        mAdapter = new PeiyinShareAdapter(this, list);

        final View headerView = getHeaderView(mListView);
        footerView = getFooterView(mListView);
        // The footer stays hidden until a load finds at least one share.
        footerView.setVisibility(View.GONE);
        mListView.addFooterView(footerView);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);

        findViewById(R.id.listenBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenActicle.followRead()) {
                    PeiyinBrowserActivity.openFollowRead(String.valueOf(listenActicle.getId()), "listen", PeiyinDetailActivity.this);
                } else {
                    GlobalHelper.open(String.valueOf(listenActicle.getId()), "listen", PeiyinDetailActivity.this);
                }
            }
        });
        findViewById(R.id.readBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PeiyinBrowserActivity.openFollowRead(String.valueOf(listenActicle.getId()), "listen", PeiyinDetailActivity.this);
            }
        });

        // The draft is written on a background thread so the database insert stays off the UI
        // thread.
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                PeiyinDataMan.getDataMan().savePeiyinDraft(acticle);
            }
        });
        // initData needs the header fields set by getHeaderView above. onRefresh then fetches page
        // 0.
        initData();
        onRefresh();
    }

    public void initData() {
        titleText.setText(acticle.getTitle());
        // An empty subtitle leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(acticle.getSubtitle())) {
            timeText.setText(acticle.getSubtitle());
        }
        categoryText.setText(acticle.getTypeName());
        ImageManager.bindCircleImage(mainImage, acticle.getImgUrl(), DensityUtil.dip2px(this, 20));
        mainImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(acticle.getImgUrl())) {
                    // The check ignores case, and "https" also starts with "http", so both schemes
                    // open the viewer. Any other non-empty URL ignores the tap.
                    if (acticle.getImgUrl().toLowerCase().startsWith("http")) {
                        ImageViewer.open(PeiyinDetailActivity.this, acticle.getImgUrl());
                    }
                }
            }
        });
    }

    /**
     * Set by loadMore and cleared in both callbacks. While it is true, every loadMore call returns
     * at once, including the one made from onRefresh.
     */
    boolean isLoading;

    public void loadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The first argument is the article id; paging is carried separately by page.
        String offset = String.valueOf(listenActicle.getId());
        PeiyinDataMan.getDataMan().listPeiyinShares(offset, page, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object data, String statusDescription) {
                // A failure hides the comment header and footer and shows the empty view, even
                // when earlier pages are already in the list.
                mListView.stopLoadMore();
                isLoading = false;
                commentHeader.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete(Object data, Object listObject) {
                // An unchecked cast: the callback's list is trusted to hold PeiyinShare items.
                List<PeiyinShare> shares = (List<PeiyinShare>) listObject;
                if (shares != null) {
                    list.addAll(shares);
                    mAdapter.notifyDataSetChanged();

                    // An empty page stops pull-load; a non-empty page moves page on. For example,
                    // pages 0 and 1 with items leave page at 2; an empty page 2 then disables
                    // loading and page stays 2. A null result changes neither the list nor page.
                    if (shares.size() < 1) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        page++;
                    }
                }
                // Visibility follows the total list, not this page, so one empty later page does
                // not hide shares already shown.
                if (list.size() > 0) {
                    commentHeader.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    commentHeader.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                }
                mListView.stopLoadMore();
                isLoading = false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging and turns pull-load back on, because an earlier empty page may have
        // disabled it. The adapter sees the cleared list only when the next response notifies it.
        page = 0;
        list.clear();
        mListView.setPullLoadEnable(true);
        loadMore();
        refreshCommentNum();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * A failure is ignored and the button keeps its old text. onCreate reaches this twice, once
     * through onRefresh and once through onResume.
     */
    private void refreshCommentNum() {
        CommentDataMan commentDataMan = CommentDataMan.getCommentDataMan();
        commentDataMan.listCommentSummary(listenActicle.getId(), "audio", new HttpModuleHandleListener() {
            @Override
            public void onFail(Object data, String statusDescription) {

            }

            @Override
            public void onComplete(Object data, Object nums) {
                // The count object is put into the label as it comes, for example "去评论（5）".
                commentBtn.setText("去评论（" + nums + "）");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCommentNum();
    }

    @Override
    public String getStatType() {
        return "peiyin_detail";
    }

    @Override
    public String getStatValue() {
        // Reported as "id-title", for example "42-Hello".
        return acticle.getId() + "-" + acticle.getTitle();
    }

}
