/*
 * Shows one article as a detail screen. The list header holds the title, author, text, optional
 * video player, and comment, share and favorite controls. The rows below list related videos from
 * the same source site. The article arrives as a serializable intent extra written by open. The
 * header is inflated and bound in onCreate. onResume loads the comment count each time and the
 * related list only once, and swipe-to-refresh reloads both. A static listener, settable from
 * elsewhere, is told whenever any instance finishes.
 */
package com.tormevex.video.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.base.ETActivity;
import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.Md5Util;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.CollapsibleTextView;
import com.tormevex.comment.CommentDataMan;
import com.tormevex.comment.CommentForwardHelper;
import com.tormevex.share.ShareDialog;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.publish.view.PublishAudioPlayer;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.tormevex.video.MediaView;
import com.tormevex.video.NativeResponse;
import com.tormevex.video.R;
import com.tormevex.video.VideoActicle;
import com.tormevex.video.VideoAdRenderer;
import com.tormevex.video.VideoDataMan;
import com.tormevex.video.ViewBinder;
import com.tormevex.video.listen.VideoListenerPowerBrowser;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ListView list;
    private VideoSmallCardAdapter adapter;
    List<BaikeActicle> items = new ArrayList<BaikeActicle>();
    private CollapsibleTextView contentView;
    private TextView commentCounttextView;

    BaikeActicle news;
    TextView commentText;
    View shareBtn;

    private RelativeLayout headview;
    private PublishAudioPlayer player;

    ImageView refreshDrawable;

    ImageView favorBtn;
    private ImageView userIcon;
    private TextView userNameText;

    private boolean isFirst = true;

    SwipeRefreshLayout mSwipeLayout;

    /**
     * For listen-type articles, first tries the dedicated browser using the target id parsed as a
     * long; a non-numeric id falls back to this screen, as do all other articles.
     */
    public static void open(BaikeActicle news, Context context) {
        if (news.isVideoListen()) {
            try {
                VideoListenerPowerBrowser.openById(Long.parseLong(news.getTargetId()),news,context);
            } catch (NumberFormatException e) {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("news", news);
                // NEW_TASK allows starting from a non-Activity context. From an Activity, the
                // screen starts for a result (which NEW_TASK would cancel at once) and uses the
                // open animations.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 0);
                    ((Activity) context).overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("news", news);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 0);
                ((Activity) context).overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is OK from the start, so any later finish returns OK to a caller that started
        // this screen for a result.
        setResult(Activity.RESULT_OK);
        // Window features must be requested before setContentView; a failure here is ignored and
        // the screen carries on without the progress indicator.
        try {
            getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
                    Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception e) {
        }

        news = (BaikeActicle) getIntent().getSerializableExtra("news");

        setContentView(R.layout.video_detail);

        // list is still null at this point, so the header is inflated without a parent and is
        // attached later as the list's header view.
        headview = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.video_detail_head, list);
        player = headview.findViewById(R.id.fayin);
        TextView titleText = headview.findViewById(R.id.titleText);
        titleText.setText(news.getTitle());

        commentText = headview.findViewById(R.id.commentText);

        View commentBtn = headview.findViewById(R.id.commentBtn);

        View.OnClickListener commentListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentForwardHelper.toCommentActivity(VideoDetailActivity.this, news.getId(), news.getTitle(), "baike");
            }
        };

        commentBtn.setOnClickListener(commentListener);
        commentText.setOnClickListener(commentListener);

        shareBtn = headview.findViewById(R.id.shareBtn);

        favorBtn = headview.findViewById(R.id.favorBtn);


        // Toggles the favorite: a logged-in user is required, the local database decides whether
        // to save or delete, and the icon is set to match.
        favorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = UserDataMan.getUserDataMan().getUser();
                if(user==null){
                    ToastUtils.show("请先登录");
                    return;
                }
                if(!BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(news.getId())){
                    BaikeHSQLDataMan.getDbDataManager().saveFavoriteActicle(news, user.getOpenId());
                    favorBtn.setImageResource(R.drawable.video_listenfavored);
                }else{
                    BaikeHSQLDataMan.getDbDataManager().deleteFavoriteActicle(news.getId());
                    favorBtn.setImageResource(R.drawable.video_listenfavor);
                }
            }
        });


        list = findViewById(R.id.commentList);

        adapter = new VideoSmallCardAdapter(this, items);
        // The header must be added before setAdapter, which is why row positions are offset by one
        // in the click handler.
        list.addHeaderView(headview);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header, which opens nothing; article rows start at position 1.
                if (position == 0) return;
                BaikeActicle item = items.get(position - 1);

                BaikeDetailActivity.open(item.getId(),VideoDetailActivity.this);
            }
        });

        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);


        userIcon = headview.findViewById(R.id.userIcon);
        userNameText = headview.findViewById(R.id.userName);
        if (!TextUtils.isEmpty(news.getPhotoUrl()))
            ImageManager.bindCircleImage(userIcon, news.getPhotoUrl(), 100);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = news.getTitle();
                ClientMetadata cm = ClientMetadata.getInstance(ETApplication.getInstance());
                String imei = cm.getImei();
                String auid = cm.getAuid();
                User user = UserDataMan.getUserDataMan().getUser();
                String shareUrl;
                // Anonymous shares carry only device ids; logged-in shares also carry the user id,
                // login type and a digest.
                if (user == null) {
                    shareUrl = "http://share.example/share.html" + "?id=" + news.getId() + "&type=baike&product=" + UserConfig.product
                            + "&imei=" + imei + "&aId=" + auid + "&title=" + Uri.encode(title);
                } else {
                    try {
                        // Ampersands in the title become spaces on the logged-in path only, and
                        // the dialog receives the altered title.
                        title = title.replace("&", " ");
                    } catch (Exception ex) {
                    }
                    String targetId = String.valueOf(news.getId());
                    // The digest is the MD5 of "<id>-baike-<openId>"; for id 42 and openId u1 it
                    // hashes "42-baike-u1".
                    String digest = Md5Util.MD5("" + targetId + "-" + "baike" + "-" + user.getOpenId());
                    shareUrl = "http://share.example/share.html" + "?id=" + news.getId() + "&type=baike&product=" + UserConfig.product
                            + "&imei=" + imei + "&aId=" + auid
                            + "&uId=" + user.getOpenId() + "&lType=" + user.getLoginType() + "&digest=" + digest + "&title=" + Uri.encode(title);
                }
                String imgUrl = news.getImgUrl();
                ShareDialog dialog = new ShareDialog(
                        VideoDetailActivity.this, title, "baike", shareUrl, imgUrl, news.getId());
                dialog.show(shareBtn, 0, 0, 0);
            }
        });

        // Binds the source bar to the author's id as a string.
        GlobalHelper.bindToQuanziIndex(headview.findViewById(R.id.sourceBar), VideoDetailActivity.this, "" + news.getUserId());


        if (!TextUtils.isEmpty(news.getUserName()))
            userNameText.setText(news.getUserName());
        contentView = headview.findViewById(R.id.content);
        loadData(news.getContent());
        commentCounttextView = headview.findViewById(R.id.commentCounttextView);

        commentCounttextView.setTypeface(ETApplication.getRobotTypeFace(), Typeface.NORMAL);
        refreshDrawable = headview.findViewById(R.id.refreshDrawable);
        refreshDrawable.setBackgroundResource(R.drawable.video_readbtn);
        // Runs after the header views are bound, since it renders into the media view and
        // refreshes the favorite icon.
        initContent();

    }


    //刷新收藏按钮样式
    private void refreshFavor(){
        if(!BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(news.getId())){
            favorBtn.setImageResource(R.drawable.video_listenfavor);
        }else{
            favorBtn.setImageResource(R.drawable.video_listenfavored);

        }
    }
    /**
     * Only video-type articles get a player, built from the article's landing page, image, title,
     * id and author; every article is then recorded locally under "detail" and the favorite icon
     * is synced.
     */
    private void initContent() {
        if (news.isVideoType()) {
            final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.baike_head)
                    .videoId(R.id.mediaView)
                    .mainImageId(R.id.mainimage)
                    .build();
            final NativeResponse response = new NativeResponse(new VideoActicle(news.getLandpage(), news.getImgUrl(),
                    news.getTitle(), news.getId(), news.getUserName()));
            VideoAdRenderer adRenderer = new VideoAdRenderer(viewBinder);
            MediaView mediaView = findViewById(R.id.mediaView);
            adRenderer.renderAdView(mediaView, response);
        }

        BaikeHSQLDataMan.getDbDataManager().saveUniqueActicle(news, "detail");
        refreshFavor();

    }

    /**
     * Despite the name, this loads related videos from the article's source site, replaces the
     * rows with them, and ends both refresh indicators.
     */
    public void refreshComments() {
        VideoDataMan.getDataMan().listVideoRelevant(news.getSourceSite(), new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object data) {
                List<BaikeActicle> list = (List<BaikeActicle>) data;
                items.clear();
                items.addAll(list);
                adapter.notifyDataSetChanged();
                mSwipeLayout.setRefreshing(false);
                refreshDrawable.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Object tag, String errorString) {
                // On failure the rows are kept, and only the indicators are stopped.
                try {
                    mSwipeLayout.setRefreshing(false);
                    refreshDrawable.setVisibility(View.GONE);
                }catch (Exception e){

                }
            }
        });
    }


    /**
     * Turns line-break tags in either case into newlines before display; null content is passed
     * through unchanged.
     */
    public void loadData(String content){
        if (content != null) {
            content = content.replace("<br/>","\n");
            content = content.replace("<BR/>","\n");
        }
        contentView.setDesc(content, TextView.BufferType.NORMAL);

    }


    @Override
    public void loginBack(View view) {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The comment count reloads on every resume, for example after returning from the comment
        // screen, while the related list loads only on the first resume.
        refreshCommentNum();
        if (isFirst) {
            isFirst = false;
            refreshComments();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The static listener, shared by all instances and kept until replaced, is notified after
        // each finish.
        if (finishListener != null)
            finishListener.finish(VideoDetailActivity.this);
    }

    /**
     * Fetches the comment count as a string and shows it in the comment label; failures leave the
     * label as it is.
     */
    private void refreshCommentNum() {
        CommentDataMan.getCommentDataMan().listCommentSummary(news.getId(),
                "baike", new HttpModuleHandleListener() {

                    @Override
                    public void onFail(Object tag, String msg) {

                    }

                    @Override
                    public void onComplete(Object tag, Object rsp) {
                        String num = (String) rsp;
                        commentText.setText("评论（" + num + "）");
                    }
                });
    }

    @Override
    public String getStatType() {
        return "video_detail";
    }

    @Override
    public String getStatValue() {
        // Id and title are joined with no separator.
        return news.getId() + news.getTitle();
    }


    /**
     * Static, so it outlives any one screen; setFinishListener replaces it and null disables it.
     */
    private static BaikeFinishListener finishListener;


    public static void setFinishListener(BaikeFinishListener listener) {
        finishListener = listener;
    }

    public interface BaikeFinishListener {
        public void finish(Context context);
    }

    /**
     * Swipe-to-refresh reloads both the related list and the comment count.
     */
    @Override
    public void onRefresh() {
        refreshComments();
        refreshCommentNum();
    }
}
