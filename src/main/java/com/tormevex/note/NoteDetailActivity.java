/*
 * Shows one note's sentence in a header (source, text, optional image and audio) above a
 * swipe-to-refresh list of comments, with a reply panel for posting comments or replies. Either
 * open method packs a Note and a BaikeActicle into the intent. onCreate binds the views,
 * initContent binds media, and refreshData fills the text. The first onResume calls refreshNote,
 * which fetches the article and comments for the note and swaps news for the fetched article once
 * it has an id. Posting runs doReply, then publishComment or replyComment, then postComments
 * (optional file upload on a worker thread), then postBean on the main thread. The methods share
 * news, list, position, isReply and uploadCount.
 */
package com.tormevex.note;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.baike.BaikeDataMan;
import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.base.ETActivity;
import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.EToolUtils;
import com.tormevex.base.util.FileUploadUtil;
import com.tormevex.base.util.FontUtils;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.Md5Util;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.comment.Comment;
import com.tormevex.comment.CommentAdapter;
import com.tormevex.comment.CommentDataMan;
import com.tormevex.comment.CommentForwardHelper;
import com.tormevex.share.ShareDialog;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.Note;
import com.tormevex.etool.audio.AudioRecorder;
import com.tormevex.publish.util.ImageSelectHelper;
import com.tormevex.publish.view.AudioRecorderActionListener;
import com.tormevex.publish.view.ImageSelectorActionListener;
import com.tormevex.publish.view.PublishAudioPlayer;
import com.tormevex.publish.view.PublishReplyListener;
import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.rtranslate.TranslateForwardHelper;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.tormevex.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own swipe-refresh listener, image-picker listener and reply-panel listener, so the
 * panel and layout call straight back into this activity.
 */
@SuppressLint("NewApi")
public class NoteDetailActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, ImageSelectorActionListener, PublishReplyListener {
    /**
     * Holds two header views (the article head, then the comment-count row) before the comments,
     * so ListView positions are offset by two from indexes in list.
     */
    ListView commentList;

    CommentAdapter adapter;

    private PublishAudioPlayer player;

    /**
     * Set by doReply just before a post and read later by the upload and postBean failure paths.
     */
    String failTips;

    /**
     * Set when a comment row is tapped (handler message 10) and cleared by doReply after the reply
     * is sent, so the next send is a top-level comment unless another row is tapped.
     */
    boolean isReply;

    private View fayinContainer;

    private TextView contentView;

    private TextView fanyiText;

    ImageView favorBtn;

    private ImageView mainimage;

    private View mediaContainer;

    String tips;

    private TextView waitLabel;

    View shareBtn;

    SwipeRefreshLayout mSwipeLayout;

    private TextView source;

    /**
     * Starts as the article from the intent, which may have no id, and is replaced in refreshNote
     * once the fetched article has one; favorite, share and row taps refuse to act while its id is
     * null.
     */
    BaikeActicle news;

    /**
     * Query key for listArticleByNote; its target id and type also drive the header title tap.
     */
    Note note;

    /**
     * Same list instance the adapter displays, so every change is followed by
     * notifyDataSetChanged.
     */
    List<Comment> list = new ArrayList<Comment>();

    private RelativeLayout headview;

    /**
     * Index into list, not a ListView position; the header count is already subtracted.
     */
    int position;

    TextView commentText;

    PublishReplyView publishView = null;

    /**
     * Text, image, audio and audio length are copied from the panel by doReply, then read by
     * publishComment and replyComment.
     */
    private String comment = "";

    private File mainImage = null;

    private File audio = null;

    private long time;

    /**
     * Camera and gallery results both lead to a crop request, and only the crop result hands the
     * image to the panel.
     */
    private static final int REQUEST_CAMERA = 1;

    private static final int REQUEST_GALLERY = 2;

    private static final int REQUEST_CROP = 3;

    /**
     * One file per activity instance that serves as camera output, crop source and crop
     * destination.
     */
    private File image;

    /**
     * Number of local files in the current upload; above zero it blocks a second post, and every
     * upload outcome resets it to 0.
     */
    protected int uploadCount = 0;

    /**
     * Makes onResume load the note only once; later reloads come from the swipe gesture.
     */
    private boolean isFirst = true;

    /**
     * Static, so one listener is shared by all instances and is called on every finish until
     * replaced.
     */
    private static BaikeFinishListener finishListener;

    /**
     * Only line articles (isLine) open here; the Note is built from the article's line target
     * fields so refreshNote can query by it.
     */
    public static void open(BaikeActicle ac, Context context) {
        if (ac == null || context == null || !ac.isLine()) {
            return;
        }

        Note note = new Note();
        note.setContent(ac.getTitle());
        note.setTargetId(ac.getLineTargetId());
        note.setTargetType(ac.getLineTargetType());
        note.setTargetTitle(ac.getTargetTitle());

        Intent intent = new Intent(context, NoteDetailActivity.class);
        intent.putExtra("news", ac);
        intent.putExtra("note", note);
        // NEW_TASK is added only so a non-Activity context can start the screen. An Activity starts
        // it for result with request code 0 and uses the custom open animation.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 0);
            activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Builds a placeholder article with type 0 whose title and content are the note's content and
     * whose id is unset, so id-dependent buttons wait for refreshNote.
     */
    public static void open(Note note, Context context) {
        if (note == null || context == null) {
            return;
        }

        BaikeActicle ac = new BaikeActicle();
        ac.setType(0);
        ac.setTitle(note.getContent());
        ac.setContent(note.getContent());

        Intent intent = new Intent(context, NoteDetailActivity.class);
        intent.putExtra("news", ac);
        intent.putExtra("note", note);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 0);
            activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so a caller that started this for result with request 0 receives RESULT_OK
        // however the screen closes.
        setResult(RESULT_OK);
        // Any failure to enable the window progress feature is swallowed so the screen still
        // opens.
        try {
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception ex) {
        }
        // Read before any view setup because the click handlers, initContent and refreshData all
        // dereference news.
        news = (BaikeActicle) this.getIntent().getSerializableExtra("news");
        note = (Note) this.getIntent().getSerializableExtra("note");

        setContentView(R.layout.note_detail);
        // 获取headview
        headview = (RelativeLayout) LayoutInflater.from(NoteDetailActivity.this)
                .inflate(R.layout.note_head, commentList);
        // 播放控件
        player = headview.findViewById(R.id.fayin);
        // 初始化文档来源控件
        source = headview.findViewById(R.id.source);
        FontUtils.populateRobotLight(source);
        // 文档文字内容控件
        contentView = headview.findViewById(R.id.content);
        FontUtils.populateRobotLight(contentView);

        fanyiText = headview.findViewById(R.id.fanyiText);
        FontUtils.populateRobotLight(fanyiText);

        fayinContainer = headview.findViewById(R.id.fayinContainer);

        // 主视图内容控件
        mainimage = headview.findViewById(R.id.mainimage);
        mediaContainer = headview.findViewById(R.id.mediaContainer);

        // 设置标题
        ((TextView) this.findViewById(R.id.titleText)).setText("句子点评");

        // 初始化显示等候视图控件
        waitLabel = this.findViewById(R.id.waitLabel);

        shareBtn = this.findViewById(R.id.shareBtn);

        headview.findViewById(R.id.titleContainer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GlobalHelper.open(note.getTargetId(), note.getTargetType(), NoteDetailActivity.this);
            }
        });

        favorBtn = this.findViewById(R.id.favorBtn);
        // Needs a logged-in user and a known id. Membership in the local favorites table decides
        // save (keyed to the user's open id) or delete, and the icon changes to match;
        // refreshFavor restores the icon after reloads.
        favorBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                User user = UserDataMan.getUserDataMan().getUser();
                if (user == null) {
                    ToastUtils.show("请先登录");
                } else {
                    if (news.getId() == null) {
                        ToastUtils.show("正在加载，请稍等");
                        return;
                    }
                    if (!BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(news.getId())) {
                        BaikeHSQLDataMan.getDbDataManager().saveFavoriteActicle(news, user.getOpenId());
                        favorBtn.setImageResource(R.drawable.video_listenfavored);
                    } else {
                        BaikeHSQLDataMan.getDbDataManager().deleteFavoriteActicle(news.getId());
                        favorBtn.setImageResource(R.drawable.video_listenfavor);
                    }
                }
            }
        });
        // 分享
        shareBtn.setOnClickListener(new View.OnClickListener() {

            // Builds the share link from article id, product and device ids. A logged-in user adds
            // open id, login type and an MD5 digest, and the title is URI-encoded in both
            // branches.
            public void onClick(View v) {
                if (news.getId() == null) {
                    ToastUtils.show("正在加载，请稍等");
                    return;
                }
                String title = news.getTitle();
                ClientMetadata metaData = ClientMetadata.getInstance(ETApplication.getInstance());
                String imei = metaData.getImei();
                String auid = metaData.getAuid();

                User user = UserDataMan.getUserDataMan().getUser();
                String url = null;

                if (user == null) {
                    url = "http://share.example/ttshare.html?id=" + news.getId() + "&type=baike"
                            + "&product=" + UserConfig.product + "&imei=" + imei + "&aId=" + auid + "&title=" + Uri.encode(title);
                } else {
                    try {
                        // An '&' in the shared title becomes a space. The catch leaves the title
                        // unchanged if the replace throws.
                        title = title.replace("&", " ");
                    } catch (Exception ex1) {
                    }
                    // For id 42 and open id u1 the digest input is "42-baike-u1".
                    String digest = Md5Util.MD5(news.getId() + "-baike" + "-" + user.getOpenId());
                    url = "http://share.example/ttshare.html?id=" + news.getId() + "&type=baike" + "&product="
                            + UserConfig.product + "&imei=" + imei + "&aId=" + auid + "&uId=" + user.getOpenId()
                            + "&lType=" + user.getLoginType() + "&digest=" + digest + "&title=" + Uri.encode(title);
                }

                String imgUrl = news.getImgUrl();
                ShareDialog dialog = new ShareDialog(NoteDetailActivity.this, title, "baike", url, imgUrl, news.getId());
                dialog.showAt(shareBtn, 0, 0, 0);
            }
        });

        commentList = this.findViewById(R.id.commentList);
        // The adapter gets the same handler that serves message 10.
        adapter = new CommentAdapter(NoteDetailActivity.this, list, handler);
        if (news.followRead()) {
            adapter.setFollowRead(news.getTitle());
        }
        RelativeLayout followView = (RelativeLayout) LayoutInflater.from(NoteDetailActivity.this).inflate(
                R.layout.video_comment_head, null);

        commentText = followView.findViewById(R.id.title);

        // Order matters: with two headers, ListView position 1 gives index -1 (the count row) and
        // position 2 gives index 0, the first comment.
        commentList.addHeaderView(headview);
        commentList.addHeaderView(followView);

        commentList.setAdapter(adapter);
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                if (news.getId() == null) {
                    ToastUtils.show("正在加载，请稍等");
                    return;
                }
                int index = itemPosition - commentList.getHeaderViewsCount();
                // Taps on the count row open the full comment screen unless the article is in
                // follow-read mode; a tap on the article head gives -2 and is ignored.
                if (index == -1) {
                    if (!news.followRead()) {
                        CommentForwardHelper.toCommentActivity(NoteDetailActivity.this, news.getId(), news.getTitle(),
                                "baike");
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(10, Integer.valueOf(index)));
                }
            }
        });

        mSwipeLayout = this.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        waitLabel = this.findViewById(R.id.waitLabel);
        // 评论框
        publishView = this.findViewById(R.id.comment_view);
        publishView.setReplyListener(this);
        publishView.setImageSelectorActionListener(this);
        // Name from ImageSelectHelper, fixed for this activity instance and reused by every camera
        // and crop request.
        image = new File(ImageSelectHelper.getImageDir(this), ImageSelectHelper.getImageName());

        // Media is bound only here, from the intent's article; refreshNote does not call
        // initContent again.
        initContent();
        publishView.setAudioRecorderActionListener(new AudioRecorderActionListener() {

            public void onAudioDelete() {
            }

            public void onRecordStart() {
            }

            // Only record stop needs action here; start and delete are left to the panel.
            public void onRecordStop() {
                AudioRecorder.getInstance().stopRecording();
            }
        });
        // Renders the intent's data at once; the network load follows in onResume.
        refreshData();
    }

    /**
     * Re-renders source label, text and favorite icon from the current news; also called after
     * every refreshNote result.
     */
    final void refreshData() {
        String typeLabel = EToolUtils.getTypeLabel(news.getLineTargetType());
        source.setText("来源：" + typeLabel + "  " + news.getTargetTitle());

        String content = news.getContent();
        loadData(content);

        refreshFavor();
    }

    /**
     * Leaves the icon unchanged while the id is null.
     */
    private void refreshFavor() {
        if (news.getId() != null) {
            if (!BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(news.getId())) {
                favorBtn.setImageResource(R.drawable.video_listenfavor);
            } else {
                favorBtn.setImageResource(R.drawable.video_listenfavored);
            }
        }
    }

    /**
     * Non-video articles show the image container only with an image URL and the audio row only
     * when the landpage starts with "http". The article is then saved locally under "detail".
     */
    private void initContent() {

        // 加载主图片
        if (!news.isVideoType()) {
            if (!TextUtils.isEmpty(news.getImgUrl())) {
                ImageManager.bindImage(mainimage, news.getImgUrl());
                mediaContainer.setVisibility(View.VISIBLE);
            } else {
                mediaContainer.setVisibility(View.GONE);
            }
        }

        if (!news.isVideoType()) {
            if (!TextUtils.isEmpty(news.getLandpage()) && news.getLandpage().startsWith("http")) {
                // 绑定播放器音源数据
                int speakTime = news.getSpeakTime() != null ? news.getSpeakTime() : 0;
                player.setAudioLength(speakTime / 1000);
                player.load(news.getLandpage(), true);
                fayinContainer.setVisibility(View.VISIBLE);
            }
        }
        BaikeHSQLDataMan.getDbDataManager().saveUniqueActicle(news, "detail");
        refreshFavor();
    }

    /**
     * Collects up to two local files, image first and then audio, uploads them on a new thread and
     * posts the comment with server URLs; a comment without files goes straight to postBean.
     */
    public void postComments(final Comment comment) {
        if (uploadCount > 0) {
            ToastUtils.show("请稍后再评论");
            return;
        }
        // Files are stored at index uploadCount, so the count must start at 0; after the two
        // checks it equals the number of files.
        uploadCount = 0;
        final File[] files = new File[2];
        if (!TextUtils.isEmpty(comment.getImgUrl())) {
            String filename = comment.getImgUrl();
            files[uploadCount++] = new File(filename);
        }

        if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
            String filename = comment.getSpeakUrl();
            files[uploadCount++] = new File(filename);
        }

        if (uploadCount > 0) {
            try {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("userId", comment.getFromId());
                new Thread(new Runnable() {

                    public void run() {
                        try {
                            String result = FileUploadUtil.uploadSubmit(
                                    "http://files.example/filesystem/file.s", params, files);
                            JSONObject json = new JSONObject(result);
                            if ("200".equals(json.optString("code"))) {
                                uploadCount = 0;
                                if (!TextUtils.isEmpty(comment.getImgUrl())) {
                                    String imgUrl = json.optString("file0");
                                    comment.setImgUrl(imgUrl);
                                }

                                // With both files the audio is file1; with audio alone it was
                                // files[0], so file0 is the fallback.
                                if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
                                    String soundUrl = json.optString("file1");
                                    if (TextUtils.isEmpty(soundUrl)) {
                                        soundUrl = json.optString("file0");
                                    }
                                    comment.setSpeakUrl(soundUrl);
                                }
                                // postBean changes list and views, so it is posted to the
                                // main-thread handler.
                                handler.post(new Runnable() {

                                    public void run() {
                                        postBean(comment);
                                    }
                                });
                            } else {
                                uploadCount = 0;
                                ToastUtils.show(failTips);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            uploadCount = 0;
                            ToastUtils.show(failTips);
                        }
                    }
                }).start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            postBean(comment);
        }
    }

    /**
     * On success the comment, already holding uploaded URLs, is appended locally, the list scrolls
     * to it, input is cleared and tips is shown; on failure the input is kept and failTips is
     * shown.
     */
    final void postBean(final Comment comment) {
        CommentDataMan.getCommentDataMan().addComment(comment, new HttpModuleHandleListener() {

            public void onFail(Object tag, String msg) {
                ToastUtils.show(failTips);
            }

            public void onComplete(Object tag, Object result) {
                list.add(comment);
                adapter.notifyDataSetChanged();
                // getCount includes both headers, so count minus one is the last comment row.
                commentList.setSelection(commentList.getCount() - 1);
                publishView.clearInput();
                ToastUtils.show(tips);

            }
        });
    }

    /**
     * Message 10 carries a list index. The bounds check drops an index that no longer fits after
     * refreshNote replaced list, and a valid one prefills the panel with the reply prefix and the
     * author's label.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                position = (Integer) msg.obj;
                if (position < list.size() && position >= 0) {
                    isReply = true;
                    String fromLabel = list.get(position).getFromLabel();
                    publishView.setText("回复" + fromLabel + " : ");
                    publishView.showInput();
                }
            }

        }
    };

    /**
     * 发表评论
     */
    private void publishComment() {
        // Top-level comment: toTargetId "0", content type 1, target id from the article id as a
        // string; local audio and image paths are set here and swapped for URLs in postComments.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            ToastUtils.show("请先登录，在发表评论");
            return;
        }
        String avatar = user.getHeadImgUrl();

        Comment comment = new Comment();
        comment.setSource("baike");
        comment.setContent(this.comment);
        comment.setTranslateText(publishView.getTranslateText());
        comment.setTargetId(String.valueOf(news.getId()));
        comment.setFromId(user.getOpenId());
        comment.setFromLabel(user.getNickname());
        comment.setCreateTime(new Date().getTime());
        comment.setContentType(1);
        comment.setToTargetId("0");
        comment.setFromImgUrl(avatar);
        if (audio != null) {
            comment.setSpeakTime(time);
            comment.setSpeakUrl(audio.getAbsolutePath());
        }
        if (mainImage != null) {
            comment.setImgUrl(mainImage.getAbsolutePath());
        }
        postComments(comment);
    }

    /**
     * 回复评论
     */
    private void replyComment() {
        // Built like publishComment, except toTargetId is the tapped comment's id.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            ToastUtils.show("请先登录，在发表评论");
            return;
        }
        String avatar = user.getHeadImgUrl();

        Comment comment = new Comment();
        comment.setContent(this.comment);
        comment.setSource("baike");
        comment.setTranslateText(publishView.getTranslateText());
        comment.setTargetId(String.valueOf(news.getId()));
        comment.setFromId(user.getOpenId());
        comment.setFromLabel(user.getNickname());
        // If position no longer fits list, nothing is posted and no message is shown, though
        // doReply has already hidden the input.
        if (position >= 0 && list != null && position < list.size()) {
            String toTargetId = String.valueOf(list.get(position).getId());
            comment.setContentType(1);
            comment.addReplyCount();
            comment.setCreateTime(new Date().getTime());
            comment.setToTargetId(toTargetId);
            comment.setFromImgUrl(avatar);
            if (audio != null) {
                comment.setSpeakTime(time);
                comment.setSpeakUrl(audio.getAbsolutePath());
            }
            if (mainImage != null) {
                comment.setImgUrl(mainImage.getAbsolutePath());
            }
            postComments(comment);
        }
    }

    /**
     * Turns br tags into newlines and tabs into spaces, then collapses runs of spaces;
     * "a\t\tb<br/>c" becomes "a b\nc".
     */
    public void loadData(String content) {
        if (content != null) {
            content = content.replace("<br/>", "\n").replace("<BR/>", "\n").replace("\t", " ").replaceAll("[ ]+", " ");
        }
        contentView.setText(content);

        // The translate tap uses the text from the latest call, since each refreshData installs a
        // new listener; empty text does nothing.
        final String line = content;

        fanyiText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(line)) {
                    return;
                }
                TranslateForwardHelper.toTranslateActivity(NoteDetailActivity.this, line);
            }
        });
    }

    /**
     * Title bar back action just closes the screen.
     */
    @Override
    public void loginBack(View v) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * While the reply panel is open, any key only hides it and false is returned; otherwise the
     * default key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        if (publishView.isPanelShowing()) {
            publishView.hidePanel();
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    /**
     * On success the map's "acticle" and "comments" entries update news and replace list
     * wholesale; the spinner stops in every outcome, including a null result.
     */
    private void refreshNote() {
        BaikeDataMan.getBaikeDataMan().listArticleByNote(note, new HttpModuleHandleListener() {

            public void onFail(Object tag, String msg) {
                ToastUtils.show("加载数据错误");
                mSwipeLayout.setRefreshing(false);
            }

            @SuppressWarnings("unchecked")
            public void onComplete(Object tag, Object result) {
                // The result is a map with "acticle" and "comments". idNowKnown is computed before news
                // is replaced, so the comment count is fetched only when the id first becomes
                // known. The count request in onResume was skipped while the id was null.
                if (result != null) {
                    Map<String, Object> map = (Map<String, Object>) result;
                    BaikeActicle acticle = (BaikeActicle) map.get("acticle");
                    boolean idNowKnown = false;
                    if (news.getId() == null && (acticle != null && acticle.getId() != null)) {
                        idNowKnown = true;
                    }
                    if (acticle != null && acticle.getId() != null) {
                        news = acticle;

                        if (idNowKnown) {
                            refreshCommentNum();
                        }
                    }

                    // A null comments entry keeps the current rows.
                    List<Comment> comments = (List<Comment>) map.get("comments");
                    if (comments != null) {
                        list.clear();
                        list.addAll(comments);
                        adapter.notifyDataSetChanged();
                    }
                    // Runs even when the article was not replaced, to refresh the favorite icon
                    // and text.
                    refreshData();
                }
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The comment count refreshes on every resume, e.g. after returning from the comment screen,
     * but the note loads only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCommentNum();
        if (isFirst) {
            isFirst = false;
            refreshNote();
        }
    }

    /**
     * The static listener runs after super.finish, with this activity as its context.
     */
    @Override
    public void finish() {
        super.finish();
        if (finishListener != null) {
            finishListener.finish(this);
        }
    }

    /**
     * Non-OK results are ignored. Camera output is cropped in place; a gallery pick is cropped
     * from its Uri into image; the crop result goes to the panel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    ImageSelectHelper.cropImage(this, image.getAbsolutePath(), image.getAbsolutePath(), REQUEST_CROP);
                    break;
                case REQUEST_GALLERY:
                    // A gallery result without a data Uri leaves the panel unchanged.
                    if (data.getData() != null) {
                        ImageSelectHelper.cropImage(this, data.getData(), image.getAbsolutePath(), REQUEST_CROP);
                    }
                    break;
                case REQUEST_CROP:
                    publishView.setImage(image);
                    break;
            }
        }

    }

    /**
     * The camera writes straight into image, which the crop step then reads.
     */
    public void onPhotoTake() {
        ImageSelectHelper.startCamera(this, Uri.fromFile(image), REQUEST_CAMERA);
    }

    public void onImageSelect() {
        ImageSelectHelper.pickImage(this, REQUEST_GALLERY);
    }

    /**
     * Clears the panel's image, so the next doReply snapshot has none.
     */
    public void onImageCancel() {
        publishView.setImage(null);
    }

    /**
     * Copies the panel input, rejects a send with no text, image or audio, and sets both toasts
     * before dispatch because postBean reads them only when the request completes.
     */
    public void doReply() {
        this.comment = publishView.getComment();
        mainImage = publishView.getImage();
        audio = publishView.getAudio();
        time = publishView.getAudioLength();

        // 判断评论是否为空
        if (TextUtils.isEmpty(comment) && mainImage == null && audio == null) {
            ToastUtils.show("评论为空");
        } else {
            publishView.hideInput();
            if (isReply) {
                tips = "回复成功";
                failTips = "回复失败";
                replyComment();
                // Cleared after replyComment returns, even when the reply was not posted.
                isReply = false;
            } else {
                tips = "发布成功";
                failTips = "发布失败";
                publishComment();
            }
        }
    }

    public void onDisplayStatusChanged(int status) {

    }

    /**
     * Skipped while the article id is null. The callback treats result as the count string, for
     * example "5" shows as "（5）".
     */
    final void refreshCommentNum() {
        if (news.getId() != null) {
            CommentDataMan.getCommentDataMan().listCommentSummary(news.getId(), "baike", new HttpModuleHandleListener() {

                public void onFail(Object tag, String msg) {
                }

                public void onComplete(Object tag, Object result) {
                    String num = (String) result;
                    commentText.setText("查看全部评论（" + num + "）");
                }
            });
        }
    }

    private boolean isStatFirst = true;

    /**
     * A pull reloads the note and also requests the comment count; the count request is skipped
     * while the id is null.
     */
    public void onRefresh() {
        refreshNote();
        refreshCommentNum();
    }

    /**
     * Called from finish with the finishing activity as its context.
     */
    public interface BaikeFinishListener {
        public void finish(Context context);
    }

    /**
     * Replaces any earlier listener for all instances; passing null stops the callback.
     */
    public static void setFinishListener(BaikeFinishListener finishListener) {
        NoteDetailActivity.finishListener = finishListener;
    }
}
