/*
 * Shows one article in a comment list: its text, a main image or video, a pronunciation audio
 * player, a card linking to the item it came from, and the latest comments, with a reply panel for
 * new comments and replies. The static open fetches the article and routes line-type items to the
 * note screen and video-type items to the video screen; other items come here, with the article
 * serialized into the intent. onCreate reads the article back and builds the headers, and the
 * first onResume loads comments. A send runs doReply, then publishComment or replyComment, then
 * postComments, which uploads attachments on a worker thread before postBean posts the comment.
 */
package com.tormevex.baike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import com.tormevex.base.ETActivity;
import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.FileUploadUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.Md5Util;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.comment.Comment;
import com.tormevex.comment.CommentAdapter;
import com.tormevex.comment.CommentDataMan;
import com.tormevex.comment.CommentForwardHelper;
import com.tormevex.share.ShareDialog;
import com.tormevex.ebase.record.ActicleRecordManager;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.Book;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.ReadActicle;
import com.tormevex.etool.audio.AudioRecorder;
import com.tormevex.note.NoteDetailActivity;
import com.tormevex.publish.util.ImageSelectHelper;
import com.tormevex.publish.view.AudioRecorderActionListener;
import com.tormevex.publish.view.ImageSelectorActionListener;
import com.tormevex.publish.view.PublishAudioPlayer;
import com.tormevex.publish.view.PublishReplyListener;
import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.tools.imageviewer.ImageViewer;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.tormevex.video.MediaView;
import com.tormevex.video.NativeResponse;
import com.tormevex.video.R;
import com.tormevex.video.VideoActicle;
import com.tormevex.video.VideoAdRenderer;
import com.tormevex.video.ViewBinder;
import com.tormevex.video.index.VideoDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaikeDetailActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, ImageSelectorActionListener, PublishReplyListener {
    /**
     * Built over list and given handler. Whenever list changes, notifyDataSetChanged must be
     * called so the rows match it.
     */
    CommentAdapter adapter;
    TextView commentText;
    /**
     * The article from the intent extra. Nearly every method dereferences it, so the activity
     * expects the extra to be present.
     */
    BaikeActicle news;
    /**
     * Backing list shared with adapter. refreshComments replaces its contents, postBean appends to
     * it, and position indexes into it.
     */
    List<Comment> list = new ArrayList<Comment>();
    ImageView favorBtn;
    PublishReplyView publishView = null;
    private TextView contentView;
    private ImageView userIcon;
    private TextView userNameText;
    private View msgContainer;
    private TextView tTitle;
    private ImageView sourceImage;
    /**
     * Snapshot of the panel's text, taken in doReply and read when publishComment or replyComment
     * builds the Comment.
     */
    private String comment = "";
    /**
     * Image and audio files taken from the panel in doReply. A null field means that attachment is
     * absent.
     */
    private File mainImage = null;
    private File audio = null;
    /**
     * Audio length read from the panel in doReply. It is stored as the comment's speak time only
     * when audio is set.
     */
    private long time;
    /**
     * Index into list of the comment being answered. The handler sets it, and replyComment checks
     * it again before use.
     */
    int position;
    private RelativeLayout headview;
    private ImageView mainimage;
    ListView commentList;
    private PublishAudioPlayer player;
    private View fayinContainer;
    /**
     * Number of files in the upload now running. Any value above zero blocks another post until
     * the worker thread resets it to 0.
     */
    protected int uploadCount = 0;
    /**
     * One file per activity that is shared by the camera, gallery and crop steps. The crop result
     * is written back to this same file and then attached.
     */
    private File image;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * Makes only the first onResume load comments. After that, comments reload only through
     * swipe-to-refresh.
     */
    private boolean isFirst = true;
    /**
     * Set by doReply just before sending, so the success and failure toasts match a reply or a new
     * comment.
     */
    String tips;
    String failTips;
    /**
     * Set when a comment row is tapped and cleared after replyComment runs. It decides which
     * builder doReply uses.
     */
    boolean isReply;
    /**
     * Static, so the one listener set here applies to every instance of this activity.
     */
    private static BaikeFinishListener finishListener;
    SwipeRefreshLayout mSwipeLayout;
    @SuppressLint("HandlerLeak")
    android.os.Handler handler = new android.os.Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // What 10 carries the tapped comment's position in the list, already shifted past the
            // header rows. isReply makes the next doReply build a reply to list.get(position)
            // instead of a new comment; a position outside the list leaves it unset.
            if (msg.what == 10) {
                position = (Integer) msg.obj;
                if (position >= list.size() || position < 0) {
                    return;
                }
                isReply = true;
                Comment c = list.get(position);
                String name = c.getFromLabel();
                publishView.setText("回复" + name + " : ");
                publishView.showInput();
            }
        }

    };

    /**
     * A null id or context makes it return without feedback. Otherwise it loads the article
     * asynchronously and routes it, and a failed load shows only a toast.
     */
    public static void open(final Long targetId, final Context context) {
        if (targetId == null || context == null) {
            return;
        }
        BaikeDataMan.getBaikeDataMan().listArticle(targetId, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object token, String tips) {
                ToastUtils.show("加载数据错误");
            }

            @Override
            public void onComplete(Object token, Object data) {
                // A null result opens nothing and shows no error.
                if (data != null) {
                    BaikeActicle article = (BaikeActicle) data;
                    if (article.isLine()) {
                        NoteDetailActivity.open(article, context);
                    } else if (article.isVideoType()) {
                        VideoDetailActivity.open(article, context);
                    } else {
                        Intent intent = new Intent(context, BaikeDetailActivity.class);
                        // The id is passed as a string. The article object itself travels in the
                        // news extra, which onCreate reads.
                        intent.putExtra("id", String.valueOf(targetId));
                        intent.putExtra("title", article.getTitle());
                        intent.putExtra("news", article);
                        // NEW_TASK is needed when the context is not an Activity, for example an
                        // application context. Activity contexts start it for result without the
                        // flag, and the result comes back with request code 0.
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            activity.startActivityForResult(intent, 0);
                            activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }

                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up front so that a caller that used startActivityForResult always gets RESULT_OK,
        // however this screen is left.
        setResult(RESULT_OK);
        try {
            // Window features must be requested before setContentView. Any exception is ignored,
            // so the progress bar is optional.
            this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
            this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                    Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception e) {
        }
        news = (BaikeActicle) getIntent().getSerializableExtra("news");
        setContentView(R.layout.baike_detail);
        // commentList is still null here, so the layout is inflated unattached and its root is
        // returned. It is added later as the first list header.
        headview = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.baike_head, commentList);
        player = headview.findViewById(R.id.fayin);
        fayinContainer = headview.findViewById(R.id.fayinContainer);
        mainimage = headview.findViewById(R.id.mainimage);
        ((TextView) findViewById(R.id.titleText)).setText(news.getTitle());

        shareBtn = findViewById(R.id.shareBtn);
        favorBtn = findViewById(R.id.favorBtn);
        // Favorites live in a local database keyed by article id. The favorite is saved with the
        // user's open id but deleted by article id alone, and the icon changes to match.
        favorBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                User user = UserDataMan.getUserDataMan().getUser();
                if (user == null) {
                    ToastUtils.show("请先登录");
                    return;
                }
                if (!BaikeHSQLDataMan.getDbDataManager()
                        .isExistFavoriteActicle(news.getId())) {
                    BaikeHSQLDataMan.getDbDataManager().saveFavoriteActicle(
                            news, user.getOpenId());
                    favorBtn.setImageResource(R.drawable.video_listenfavored);
                } else {
                    BaikeHSQLDataMan.getDbDataManager().deleteFavoriteActicle(
                            news.getId());
                    favorBtn.setImageResource(R.drawable.video_listenfavor);
                }
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds the share link from the article id, product, device id and auid.
                // Logged-in users also add user id, login type and a digest.
                String title = news.getTitle();
                ClientMetadata clientMetadata = ClientMetadata
                        .getInstance(ETApplication.getInstance());
                String deviceId = clientMetadata.getImei();
                String auid = clientMetadata.getAuid();
                String url = null;
                User user = UserDataMan.getUserDataMan().getUser();
                if (user == null) {
                    url = "http://share.example/ttshare.html?id="
                            + news.getId() + "&type=baike&product="
                            + UserConfig.product
                            + "&imei=" + deviceId + "&aId=" + auid +
                            "&title=" + Uri.encode(title);
                } else {
                    try {
                        // Only logged-in users have '&' replaced in the title, which is also the
                        // shared text. In the URL the title is encoded.
                        title = title.replace("&", " ");
                    } catch (Exception e) {
                    }

                    // MD5 of the article id, "-baike-" and the user's open id. For example, id 42
                    // and open id u1 hash the string 42-baike-u1.
                    String digest = Md5Util.MD5(news.getId() + "-baike" + "-"
                            + user.getOpenId());
                    url = "http://share.example/ttshare.html?id="
                            + news.getId()
                            + "&type=baike" + "&product="
                            + UserConfig.product
                            + "&imei=" + deviceId + "&aId=" + auid + "&uId="
                            + user.getOpenId() + "&lType=" + user.getLoginType()
                            + "&digest=" + digest +
                            "&title=" + Uri.encode(title);
                }
                String imageUrl = news.getImgUrl();
                ShareDialog shareDialog = new ShareDialog(BaikeDetailActivity.this, title, "baike", url,
                        imageUrl, news.getId());
                shareDialog.showShare(shareBtn, 0, 0, 0);
            }
        });

        commentList = findViewById(R.id.commentList);
        // The adapter receives the handler along with the shared list.
        adapter = new CommentAdapter(this, list, handler);
        if (news.followRead()) {
            adapter.setFollowRead(news.getTitle());
        }
        // Second header that shows the comment count text, which refreshComments and
        // refreshCommentNum update.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.video_comment_head, null);
        commentText = layout.findViewById(R.id.title);
        msgContainer = headview.findViewById(R.id.msgContainer);
        tTitle = headview.findViewById(R.id.tTitle);
        sourceImage = headview.findViewById(R.id.sourceImage);

        // The headers are added before setAdapter in this order, so the article header is at
        // position 0 and the count row at position 1.
        commentList.addHeaderView(headview);
        commentList.addHeaderView(layout);
        commentList.setAdapter(adapter);
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long id) {
                // Converts a list position into a comment index. With two headers, position 1
                // gives -1 (the count row) and position 2 gives comment 0. Position 0 gives -2,
                // which the handler rejects.
                int index = itemIndex - commentList.getHeaderViewsCount();
                if (index == -1) {
                    if (news.followRead()) {
                        CommentForwardHelper.toCommentActivity(BaikeDetailActivity.this, news.getId(), news.getTitle(), "baike");
                    } else {
                        CommentForwardHelper.toCommentActivity(BaikeDetailActivity.this, news.getId(), news.getTitle(), "baike");
                    }
                } else {
                    // A comment tap goes through the handler, which checks the index and switches
                    // the panel into reply mode.
                    handler.sendMessage(handler.obtainMessage(10, index));
                }
            }
        });
        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        userIcon = headview.findViewById(R.id.userIcon);
        userNameText = headview.findViewById(R.id.userName);
        // The avatar is bound only when a photo URL exists, and the icon is then linked to the
        // author's id.
        if(!TextUtils.isEmpty(news.getPhotoUrl())){
            ImageManager.bindCircleImage(userIcon, news.getPhotoUrl(),100);
            GlobalHelper.bindToQuanziIndex(userIcon, this, news.getUserId()+"");
        }
        if(!TextUtils.isEmpty(news.getUserName())) userNameText.setText(news.getUserName());

        contentView = headview.findViewById(R.id.content);
        // Fills the body text before the panel and other content are set up.
        loadData(news.getContent());
        publishView = findViewById(R.id.comment_view);
        publishView.setReplyListener(this);
        publishView.setImageSelectorActionListener(this);
        // New file name in the image directory, used as the target for camera output and cropping.
        image = new File(ImageSelectHelper.getImageDir(this), ImageSelectHelper.newImageName());
        initContent();
        publishView.setAudioRecorderActionListener(new AudioRecorderActionListener() {
            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordStop() {
                // Stops the shared AudioRecorder when the panel ends a recording. The start and
                // delete callbacks do nothing.
                AudioRecorder.getInstance().stop();
            }

            @Override
            public void onAudioDelete() {

            }
        });
        refreshShare();
    }

    /**
     * Fills the source card from whichever kind the article reports, checking baike, book, read,
     * radio and listen in that order. An unmatched kind hides the card. A matched kind whose value
     * is null keeps the card only if the later check allows it.
     */
    private void refreshShare() {
        Long id = null;
        String title = "", imgUrl = "", source = "";
        if (news.baike()) {
            BaikeActicle baike = news.baikeValue();
            if (baike != null) {
                imgUrl = baike.getImgUrl();
                title = baike.getTitle();
                id = baike.getId();
                source = "baike";
            }
        } else if (news.book()) {
            Book book = news.bookValue();
            if (book != null) {
                imgUrl = book.getMainImage();
                title = book.getTitle();
                id = book.getId();
                source = "book";
            }
        } else if (news.read()) {
            ReadActicle read = news.readValue();
            if (read != null) {
                imgUrl = read.getImgUrl();
                title = read.getTitle();
                id = read.getId();
                source = "read";
            }
        } else if (news.radio()) {
            Radio radio = news.radioValue();
            if (radio != null) {
                imgUrl = radio.getImgUrl();
                title = radio.getName();
                id = radio.getId();
                source = "radio";
            }
        } else if (news.listen()) {
            ListenActicle listen = news.listenValue();
            if (listen != null) {
                imgUrl = listen.getImgUrl();
                title = listen.getTitle();
                id = listen.getId();
                source = "listen";
            }
        } else {
            msgContainer.setVisibility(View.GONE);
            return;
        }
        // "https" addresses also pass, because the check is a case-insensitive "http" prefix.
        boolean isImage = !TextUtils.isEmpty(imgUrl) && imgUrl.toLowerCase().startsWith("http");
        // The card is hidden only when there is neither a title nor a usable image.
        if (TextUtils.isEmpty(title) && !isImage) {
            msgContainer.setVisibility(View.GONE);
            return;
        }
        if (isImage) {
            ImageManager.bindImage(sourceImage, imgUrl);
            sourceImage.setVisibility(View.VISIBLE);
        } else {
            sourceImage.setVisibility(View.GONE);
        }
        tTitle.setText(title);
        // If no id is found, the card is shown but tapping it does nothing.
        if (id != null) {
            final String targetId = String.valueOf(id);
            final String finalSource = source;
            msgContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openNews(targetId, finalSource, BaikeDetailActivity.this);
                }
            });
        }
    }

    final void openNews(String targetId, String type, Context context) {
        GlobalHelper.open(targetId, type, context);
    }

    View shareBtn;

    /**
     * Sets the favorite icon from the local database. It runs once from initContent, and the click
     * handler updates the icon itself after that.
     */
    private void refreshFavor() {
        if (!BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(
                news.getId())) {
            favorBtn.setImageResource(R.drawable.video_listenfavor);
        } else {
            favorBtn.setImageResource(R.drawable.video_listenfavored);
        }

    }

    /**
     * Video-type articles render the landing page through VideoAdRenderer into mediaView and hide
     * the still image. Other types show the image if its URL starts with http and treat an http
     * landing page as audio for the player. Every article is then recorded in history and saved to
     * the database on a background thread.
     */
    private void initContent() {
        if (news.isVideoType()) {
            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.baike_head)
                    .videoId(R.id.mediaView).mainImageId(R.id.mainimage).build();
            VideoAdRenderer renderer = new VideoAdRenderer(viewBinder);
            MediaView mediaView = findViewById(R.id.mediaView);
            NativeResponse response = new NativeResponse(new VideoActicle(news.getLandpage(), news.getImgUrl(), news.getTitle(), news.getId(), news.getUserName()));
            renderer.renderAdView(mediaView, response);
            mainimage.setVisibility(View.GONE);
        }
        if (!news.isVideoType()) {
            if (TextUtils.isEmpty(news.getImgUrl()) || !news.getImgUrl().toLowerCase().startsWith("http")) {
                mainimage.setVisibility(View.GONE);
            } else {
                ImageManager.bindImage(mainimage, news.getImgUrl());
                mainimage.setVisibility(View.VISIBLE);
                mainimage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The URL is checked again on click, since news could in principle change
                        // after binding.
                        if (!TextUtils.isEmpty(news.getImgUrl()) && news.getImgUrl().toLowerCase().startsWith("http")) {
                            ImageViewer.show(BaikeDetailActivity.this, news.getImgUrl());
                        }
                    }
                });
            }
        }

        if (!news.isVideoType()) {
            if (!TextUtils.isEmpty(news.getLandpage())
                    && news.getLandpage().startsWith("http")) {
                int speakTime = 0;
                // Speak time is in milliseconds and the player takes whole seconds, so 4500
                // becomes 4. A null value gives 0.
                if (news.getSpeakTime() != null) {
                    speakTime = news.getSpeakTime().intValue();
                }
                player.setAudioLength(speakTime / 1000);
                player.setAudioSource(news.getLandpage(), true);
                fayinContainer.setVisibility(View.VISIBLE);
            }
        }
        refreshFavor();
        ActicleRecordManager.getInstance().addRecord(news);
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {

            @Override
            public void background() {
                BaikeHSQLDataMan.getDbDataManager().saveUniqueActicle(news, "detail");
            }
        });

    }

    /**
     * The result arrives as an array of the comment list and the total count. A null list keeps
     * the current rows but still updates the count and stops the spinner.
     */
    public void refreshComments() {
        long targetId = news.getId();
        CommentDataMan.getCommentDataMan().listLastestComment(targetId,
                "baike", new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object token, String tips) {
                        try {
                            // Exceptions are ignored so a failed refresh can never crash while
                            // stopping the spinner.
                            mSwipeLayout.setRefreshing(false);
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onComplete(Object token, Object data) {
                        Object[] result = (Object[]) data;
                        List<Comment> comments = (List<Comment>) result[0];
                        int size = (Integer) result[1];
                        if (comments != null) {
                            list.clear();
                            list.addAll(comments);
                            adapter.notifyDataSetChanged();
                        }
                        commentText.setText("查看全部评论（" + size + "）");
                        mSwipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * The uploadCount check blocks a second post while files are still uploading.
     */
    public void postComments(final Comment comment) {
        if (uploadCount > 0) {
            ToastUtils.show("请稍后再评论");
            return;
        }
        uploadCount = 0;
        // Holds at most two files, image first and then audio, so upload order decides which
        // response key each file gets.
        final File[] files = new File[2];
        if (!TextUtils.isEmpty(comment.getImgUrl())) {
            String url = comment.getImgUrl();
            files[uploadCount++] = new File(url);
        }
        if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
            String url = comment.getSpeakUrl();
            files[uploadCount++] = new File(url);
        }

        if (uploadCount > 0) {
            try {
                final Map<String, String> data = new HashMap<String, String>();
                data.put("userId", comment.getFromId());
                // The upload runs on a worker thread. Its success path goes back through handler
                // so that postBean starts on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String url = "http://files.example/filesystem/file.s";
                        try {
                            String result = FileUploadUtil.uploadSubmit(url, data, files);

                            JSONObject jsonObject = new JSONObject(result);
                            // Any response code other than "200" counts as failure. uploadCount is
                            // reset on every outcome so the user can try again.
                            if (!"200".equals(jsonObject.optString("code"))) {
                                uploadCount = 0;
                                ToastUtils.show(failTips);
                            } else {
                                uploadCount = 0;
                                if (!TextUtils.isEmpty(comment.getImgUrl())) {
                                    // The server's ids replace the local paths. With image and
                                    // audio, file0 is the image and file1 the audio. With audio
                                    // alone, file1 is empty and file0 is used.
                                    String objectId = jsonObject.optString("file0");
                                    comment.setImgUrl(objectId);
                                }
                                if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
                                    String objectId = jsonObject.optString("file1");
                                    if (TextUtils.isEmpty(objectId)) {
                                        objectId = jsonObject.optString("file0");
                                    }
                                    comment.setSpeakUrl(objectId);
                                }
                                handler.post(new Runnable() {
                                    public void run() {
                                        postBean(comment);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            uploadCount = 0;
                            ToastUtils.show(failTips);
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            // With no attachments, the comment is posted straight away on the calling thread.
            postBean(comment);
        }

    }

    /**
     * On success, the comment is appended locally instead of reloading, the list scrolls to the
     * last row, and the panel is cleared. Failure leaves the input in place.
     */
    final void postBean(final Comment comment) {
        CommentDataMan.getCommentDataMan().addComment(comment, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object token, String tips) {
                ToastUtils.show(failTips);
            }

            @Override
            public void onComplete(Object token, Object data) {
                list.add(comment);
                adapter.notifyDataSetChanged();
                commentList.setSelection(commentList.getCount() - 1);
                publishView.clearInput();
                ToastUtils.show(tips);
            }
        });
    }

    /**
     * A new top-level comment uses toTargetId "0" and content type 1. Local file paths are set
     * here, and postComments later swaps them for uploaded ids.
     */
    private void publishComment() {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            ToastUtils.show("请先登录，在发表评论");
            return;
        } else {
            String imageUrl = user.getHeadImgUrl();

            Comment comment = new Comment();
            comment.setSource("baike");
            comment.setContent(this.comment);
            comment.setTranslateText(publishView.getTranslateText());
            comment.setTargetId(String.valueOf(news.getId()));
            comment.setFromId(user.getOpenId());
            comment.setFromLabel(user.getNickname());
            comment.setCreateTime((new Date()).getTime());
            comment.setContentType(1);
            comment.setToTargetId("0");
            comment.setFromImgUrl(imageUrl);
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
     * Builds the comment like publishComment, but its toTargetId is the id of the comment at
     * position.
     */
    private void replyComment() {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            ToastUtils.show("请先登录，在发表评论");
            return;
        } else {
            String imageUrl = user.getHeadImgUrl();
            Comment comment = new Comment();
            comment.setContent(this.comment);
            comment.setSource("baike");
            comment.setTranslateText(publishView.getTranslateText());
            comment.setTargetId(String.valueOf(news.getId()));
            comment.setFromId(user.getOpenId());
            comment.setFromLabel(user.getNickname());

            // position is checked again because list may have been reloaded between the tap and
            // the send. An invalid index drops the reply silently.
            if (position < 0 || list == null || position >= list.size()) {
                return;
            }
            Comment c = list.get(position);
            String toTargetId = String.valueOf(c.getId());
            comment.setContentType(1);
            comment.addReplyCount();
            comment.setCreateTime((new Date()).getTime());
            comment.setToTargetId(toTargetId);
            comment.setFromImgUrl(imageUrl);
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
     * Turns the lowercase and uppercase <br/> tags into newlines. Other markup stays as plain
     * text.
     */
    public void loadData(String content) {
        if (content != null) {
            content = content.replace("<br/>", "\n");
            content = content.replace("<BR/>", "\n");
        }
        contentView.setText(content);
    }

    @Override
    public void loginBack(View v) {
        finish();
    }

    /**
     * While the panel is showing, any key closes it and the event is reported as not handled.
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

    @Override
    protected void onResume() {
        super.onResume();
        // isFirst makes the comment load run only once, so returning from the camera or gallery
        // does not reload the list.
        if (isFirst) {
            isFirst = false;
            refreshComments();
        }
    }

    @Override
    public void finish() {
        // Notifies the static listener after super.finish, for every instance that finishes.
        super.finish();
        if (finishListener != null) {
            finishListener.finish(this);
        }
    }

    /**
     * 获取图片后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored. Camera output is cropped in place, a gallery pick is
        // cropped into image, and the crop result is attached to the panel.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CAMERA:
                ImageSelectHelper.cropImage(this, image.getAbsolutePath(), image.getAbsolutePath(), REQUEST_CROP);
                break;
            case REQUEST_GALLERY:
                if (data.getData() != null) {
                    ImageSelectHelper.cropImageUri(this, data.getData(), image.getAbsolutePath(), REQUEST_CROP);
                }
                break;
            case REQUEST_CROP:
                publishView.setImage(image);
                break;
        }
    }

    @Override
    public void onPhotoTake() {
        // The camera writes straight into image, which REQUEST_CAMERA then crops.
        ImageSelectHelper.takePhoto(this, Uri.fromFile(image), REQUEST_CAMERA);
    }

    @Override
    public void onImageSelect() {
        ImageSelectHelper.pickImage(this, REQUEST_GALLERY);
    }

    @Override
    public void onImageCancel() {
        publishView.setImage(null);
    }

    @Override
    public void doReply() {
        // Captures the panel's content before the input is hidden. A send needs at least text, an
        // image or audio.
        comment = publishView.getComment();
        mainImage = publishView.getImage();
        audio = publishView.getAudio();
        time = publishView.getAudioLength();
        if (TextUtils.isEmpty(comment) && mainImage == null && audio == null) {
            ToastUtils.show("评论为空");
            return;
        }
        publishView.hideInput();
        // The toast texts are set before sending because they are shown later from the callbacks.
        // isReply is cleared so the next send is a new comment.
        if (isReply) {
            tips = "回复成功";
            failTips = "回复失败";
            replyComment();
            isReply = false;
        } else {
            tips = "发布成功";
            failTips = "发布失败";
            publishComment();
        }
    }

    @Override
    public void onDisplayStatusChanged(int status) {
    }

    private void refreshCommentNum() {
        // Loads only the count, which comes back as a string. It runs alongside refreshComments,
        // so whichever reply arrives last sets the label.
        CommentDataMan.getCommentDataMan().listCommentSummary(news.getId(),
                "baike", new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object token, String tips) {
                    }

                    @Override
                    public void onComplete(Object token, Object data) {
                        String size = (String) data;
                        commentText.setText("查看全部评论（" + size + "）");
                    }
                });
    }

    @Override
    public void onRefresh() {
        refreshComments();
        refreshCommentNum();
    }

    @Override
    public String getStatType() {
        return "baike_detail";
    }

    @Override
    public String getStatValue() {
        // For example, id 42 with title Tea gives 42-Tea.
        return news.getId() + "-" + news.getTitle();
    }

    public static interface BaikeFinishListener {
        public void finish(Context context);
    }

    /**
     * Replaces any earlier listener, and null clears it. It affects all instances.
     */
    public static void setFinishListener(BaikeFinishListener finishListener) {
        BaikeDetailActivity.finishListener = finishListener;
    }
}
