/*
 * Shows one listening article as HTML in a WebView and keeps it in step with the shared player in
 * ListenMgr. Page scripts call the JsBridge methods, which post BrowserMessage, WordQuery or
 * Integer events on EventBus. The onEventMainThread overloads receive these on the main thread and
 * send them on to handleMessage, the word dialog or finish. A Timer schedules SeekBarRefreshTask
 * every second, and String events reach onPlayTick, which maps the play position to a line through
 * timePoints and lineIds. Static hooks can replace opening and observe creation and finishing, and
 * current points at the live instance from onCreate to onDestroy.
 */
package com.tormevex.bbctingli.listen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.base.ETActivity;
import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.Md5Util;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.CategoryTypeChecker;
import com.tormevex.bbctingli.R;
import com.tormevex.comment.CommentDataMan;
import com.tormevex.share.ShareDialog;
import com.tormevex.ebase.record.ActicleRecordManager;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.Note;
import com.tormevex.listen.ListenConfig;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.ListenMenuDialog;
import com.tormevex.listen.ListenMgr;
import com.tormevex.listen.SystemDataMan;
import com.tormevex.rtranslate.WordLookupDialog;
import com.tormevex.rtranslate.WordQuery;
import com.tormevex.rwordbook.WordBookDataMan;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import de.greenrobot.event.EventBus;

public class LazyReadListenerPowerBrowser extends ETActivity {
    /**
     * Intent extra key for the Serializable ListenActicle; onCreate reads it back and casts it.
     */
    public static final String EXTRA_ACTICLE = "la";
    /**
     * These hooks are static, so a hook set once applies to every later instance of this screen
     * until it is replaced.
     */
    private static ArticleCreateListener createListener;
    /**
     * Only checked for null here: when it is set, onCreate shows the practice button, though an
     * article that is not follow-read hides it again.
     */
    static ContextArticleListener articleLoadListener;
    private static FinishListener finishListener;
    /**
     * When set, launchBrowser hands every open request to it instead of starting this activity.
     */
    private static ArticleOpenHandler articleOpenHandler;
    /**
     * Set at the end of onCreate and cleared in onDestroy; launchBrowser uses it to reload a
     * screen that is already open.
     */
    public static LazyReadListenerPowerBrowser current;
    public static boolean needsReload = false;
    /**
     * The article on screen; syncWithPlayer may replace it with the player's article.
     */
    ListenActicle article;

    WebView webView;
    /**
     * The line last sent to selectLine, so the page is only told when the highlighted line
     * changes.
     */
    private String currentLineId;
    ImageView playButton;
    private TextView leftTimeText;
    private Timer timer;
    /**
     * Filled only by type 1 messages from the page; nothing in this class clears them.
     */
    List<Integer> timePoints = new ArrayList<Integer>();
    List<String> lineIds = new ArrayList<String>();
    private int mode = 1;
    /**
     * Handed to the settings panel as it is; empty until something else assigns it.
     */
    String commentCount = "";
    private ImageView bgImage;
    ImageView playImage;
    Animation rotateAnimation;
    View rotateBarPanel;
    private View playContainer;
    private TextView playTitle;
    private TextView titleText;
    private JsBridge jsBridge;
    private View moreButton;
    /**
     * Makes onResume load the content and the comment summary only once per instance.
     */
    private boolean firstResume = true;
    /**
     * Null until onCreate creates it; showLoading and hideLoading check for null, so a call made
     * before then does nothing.
     */
    private ProgressDialog loadingDialog = null;
    volatile boolean busy = false;
    /** Set once this screen has started or joined the playback of its article. */
    boolean playbackStarted;

    /**
     * Delegates straight to launchBrowser.
     */
    public static void openArticle(ListenActicle acticle, Context context) {
        launchBrowser(acticle, context);
    }

    /**
     * Picks one of three paths in this order: an installed open handler takes the request;
     * otherwise a live screen reloads the article and the activity is started again with it as the
     * extra; otherwise the article is fetched by id and ListenArticleLoadListener starts the
     * screen when the data arrives. A null article or context does nothing.
     */
    public static void launchBrowser(final ListenActicle article, final Context context) {
        if (article == null || context == null) return;
        if (articleOpenHandler != null) {
            articleOpenHandler.open(article, context);
        } else if (current != null) {
            // The open screen fetches the article again through loadArticle before the activity is
            // started with it.
            current.loadArticle(article);
            Intent intent = new Intent(context, LazyReadListenerPowerBrowser.class);
            intent.putExtra(EXTRA_ACTICLE, article);
            context.startActivity(intent);
        } else {
            needsReload = false;
            // Fetches the full article by id; the listener opens the screen with the fetched
            // result, not with the object passed in.
            ListenDataMan.getListenDataMan().listArticle(article.getId(), new ListenArticleLoadListener(article, context));
        }
    }

    /**
     * Does nothing when the dialog is missing or already showing, so repeated calls keep the first
     * message on screen.
     */
    private void showLoading(String msg) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the big background and the disc panel with the article image bound as a 120 dp circle,
     * hides the play container, starts the spin, and sets the title to '正在播放:' followed by the
     * article title.
     */
    public void showPlayingState() {
        Bitmap background = BitmapFactory.decodeResource(this.getResources(), R.drawable.listen_testbig);
        bgImage.setImageBitmap(background);
        rotateBarPanel.setVisibility(View.VISIBLE);
        if (this.article != null && !TextUtils.isEmpty(this.article.getImgUrl()))
            ImageManager.bindCircleImage(playImage, article.getImgUrl(), DensityUtil.dip2px(this, 120));
        playContainer.setVisibility(View.GONE);
        startRotation();

        playTitle.setText("正在播放:" + this.article.getTitle());
    }

    /**
     * Hides the background and the disc panel, stops the spin, and shows the play container; the
     * article image is still bound to the disc.
     */
    public void showPausedState() {
        bgImage.setVisibility(View.GONE);
        rotateBarPanel.setVisibility(View.GONE);
        if (this.article != null && !TextUtils.isEmpty(this.article.getImgUrl()))
            ImageManager.bindCircleImage(playImage, article.getImgUrl(), DensityUtil.dip2px(this, 120));

        if (rotateAnimation != null)
            playImage.clearAnimation();
        playContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing first makes the animation restart from its start; rotateAnimation is loaded in
     * onCreate before any caller runs.
     */
    public void startRotation(){
        if (rotateAnimation != null) {
            playImage.clearAnimation();
            playImage.startAnimation(rotateAnimation);
            rotateBarPanel.setVisibility(View.VISIBLE);
        } else {
            if (rotateAnimation != null)
                playImage.clearAnimation();
        }
    }

    /**
     * Picks the look by content length: no article, empty content, or fewer than 50 characters
     * gives the playing look, and 50 or more gives the paused look. For example, 49 characters
     * leads to showPlayingState.
     */
    private void updatePlayState() {
        if (this.article == null || TextUtils.isEmpty(this.article.getContent()) || this.article.getContent().length() < 50) {
            showPlayingState();
        } else {
            showPausedState();
        }
    }

    /**
     * Builds the screen in this order: views and animation, the article from the intent, the
     * WebView with its readBrowserApi bridge, EventBus registration, the player check, button
     * listeners and the loading dialog, then the one-second timer, the history saves, the create
     * hook, and last the current field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports RESULT_OK to a caller that used startActivityForResult, as
        // ListenArticleLoadListener does.
        setResult(RESULT_OK);

        // 开启Progress进度
        try {
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception ex) {
        }
        setContentView(R.layout.lazyread_listenerpowerbrowser);

        this.bgImage = this.findViewById(R.id.bgImg);
        this.rotateBarPanel = this.findViewById(R.id.rotataBarPanel);
        this.playImage = this.findViewById(R.id.playImage);
        rotateAnimation = AnimationUtils.loadAnimation(this,
                R.anim.listen_play_rotate);
        // A linear interpolator keeps the disc turning at a steady speed instead of easing at each
        // cycle.
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // Null when the screen is launched without the extra; later steps such as
        // article.followRead() expect it to be present.
        article = (ListenActicle) getIntent().getSerializableExtra(
                EXTRA_ACTICLE);

        playContainer = this.findViewById(R.id.playContainer);
        titleText = this.findViewById(R.id.titleText);
        playTitle = this.findViewById(R.id.playTitle);

        webView = findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        WebSettings settings = webView.getSettings();
        jsBridge = new JsBridge();
        settings.setJavaScriptEnabled(true);
        // Page scripts reach JsBridge as window.readBrowserApi. Interface calls arrive on a
        // WebView background thread, so the void methods only post events.
        webView.addJavascriptInterface(jsBridge,
                "readBrowserApi");
        // Must be matched by the unregister in onDestroy; the onEventMainThread overloads are the
        // subscribers.
        EventBus.getDefault().register(this);
        webView.setOnLongClickListener(new LongClickConsumer(this));
        playButton = this.findViewById(R.id.playBtn);
        leftTimeText = this.findViewById(R.id.leftTime);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new ArticleWebViewClient(this));
        // Runs before the player check and the content load, so it reflects only the article from
        // the intent.
        updatePlayState();
        webView.getSettings().setAppCacheEnabled(true);

        this.initPlayer();

        playButton.setOnClickListener(new PlayButtonClickListener(this));
        findViewById(R.id.listBtn).setOnClickListener(new ShowPanelClickListener(this));
        findViewById(R.id.directPracticeBtn).setOnClickListener(new PracticeClickListener(this));
        loadingDialog = new ProgressDialog(this);

        moreButton = findViewById(R.id.mBtn);
        moreButton.setOnClickListener(new SecondaryActionClickListener(this));

        final View shareButton = findViewById(R.id.shareBtn);
        shareButton.setOnClickListener(new TertiaryActionClickListener(this));

        final View practiceButton = findViewById(R.id.practiceBtn);
        practiceButton.setOnClickListener(new ExternalActionClickListener(this));
        if (articleLoadListener != null) {
            practiceButton.setVisibility(View.VISIBLE);
        }
        if (!ListenConfig.supportListenShare) {
            shareButton.setVisibility(View.GONE);
        }
        // Runs after the load-listener check above, so an article that is not follow-read hides
        // the practice button even when a listener is set.
        if (!article.followRead()) {
            practiceButton.setVisibility(View.GONE);
        }
        try {
            View title_separator = findViewById(R.id.title_separator);
            View title_separator2 = findViewById(R.id.title_separator2);
            // The title separators are shown only below API 21.
            if (android.os.Build.VERSION.SDK_INT < 21) {
                title_separator.setVisibility(View.VISIBLE);
                title_separator2.setVisibility(View.VISIBLE);
            } else {
                title_separator.setVisibility(View.GONE);
                title_separator2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        updateScreenLight();
        // Stays up until handleMessage finishes a message or onPlayTick sees playback under way.
        showLoading("正在加载,请稍等");
        timer = new Timer();
        // The first run happens at once, then every 1000 ms; onDestroy cancels it.
        timer.schedule(new SeekBarRefreshTask(this), 0, 1000);
        ActicleRecordManager.getInstance().saveRecord(article);
        ListenDataMan.getListenDataMan().saveLastListenActicle(article);
        if (createListener != null) {
            createListener.onCreate(this, article);
        }
        // Set last, so launchBrowser only finds a screen that is fully built.
        current = this;
    }

    @Override
    public void finish() {
        super.finish();
        if (finishListener != null) {
            finishListener.onFinish(this);
        }
    }

    /**
     * Builds a share link with the article id, product, device ids and the URL-encoded title. A
     * logged-in user also adds openId, login type and an MD5 digest of id + "-audio-" + openId;
     * for example, id 12 and openId u1 hash "12-audio-u1". The dialog is anchored on the WebView.
     */
    final void shareArticle() {
        String title = article.getTitle();
        ClientMetadata data = ClientMetadata.getInstance(ETApplication.getInstance());
        String imei = data.getImei();
        String auid = data.getAuid();
        User user = UserDataMan.getUserDataMan().getUser();
        String shareUrl = null;
        // The title goes into the query URL-encoded. '&' is replaced only in the logged-in branch.
        if (user == null){
            shareUrl = "http://share.example/listenshare.html?id="+this.article.getId()+"&type=listen&product="+UserConfig.product+"&imei="+imei+"&aId="+auid+"&title="+Uri.encode(title);
        } else {
            try {
                title = title.replace("&"," ");
            } catch (Exception ex) {

            }
            String digestInput = article.getId() + "-audio-"+user.getOpenId();
            String digest = Md5Util.MD5(digestInput);
            shareUrl = "http://share.example/listenshare.html?id="+this.article.getId()+"&type=listen&product="+UserConfig.product+"&imei="+imei+"&aId="+auid+"&uId="+user.getOpenId()+"&lType="+user.getLoginType()+"&digest="+digest+"&title="+Uri.encode(title);
        }
        String imgUrl = article.getImgUrl();
        // The dialog gets the title after any '&' replacement, while the link carries it encoded.
        ShareDialog dialog = new ShareDialog(this,title,"listen",shareUrl,imgUrl,article.getId(),article.getTypeName());
        dialog.showShare(webView,0,0,0);
    }

    /**
     * Lists the entries of the article's menu; a chosen entry goes to ArticleSelectListener.
     */
    public void showMenu() {
        ListenMenuDialog dialog = new ListenMenuDialog(this,
                this.article.getMenuId(), this.article.getMenuName(), article);
        dialog.setItemClickListener(new ArticleSelectListener(this));
        dialog.showShare(webView, 0, 0, 0);
    }

    private void showWordLookup(WordQuery query) {
        WordLookupDialog dialog = new WordLookupDialog(
                this, query);
        dialog.showShare(webView, 0, 0, 0);
    }

    /**
     * The panel receives the current comment count text and reports changes through
     * SettingPanelCallback.
     */
    public void showSettingPanel() {
        ListenSettingPanel listenSettingPanel = new ListenSettingPanel(this, article);
        listenSettingPanel.setCallback(new SettingPanelCallback(this));
        listenSettingPanel.setCommentCount(commentCount);
        listenSettingPanel.showPopupAt(webView, 0, 0, 0);
    }

    /**
     * Keeps the screen on only when the listen setting asks for it; in this class it is called
     * only once, from onCreate.
     */
    private void updateScreenLight() {
        ListenDataMan listenDataMan = ListenDataMan.getListenDataMan();
        if (listenDataMan.isScreenLight()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Applies the stored switch rather than flipping it: on shows the Chinese lines and off hides
     * them.
     */
    public void toggleChinese() {
        if (webView == null)
            return;
        if (ListenDataMan.getListenDataMan().isChineseSwitch()) {
            showChinese();
        } else {
            hideChinese();
        }
    }

    /**
     * Only the id of the passed article is used; ArticleLoadListener handles the fetched result.
     */
    public void loadArticle(ListenActicle article) {
        showLoading("正在加载");
        ListenDataMan.getListenDataMan().listArticle(article.getId(), new ArticleLoadListener(this));
    }

    /**
     * Null content is replaced by an empty string and nothing is loaded. Otherwise the HTML is
     * loaded with no base URL, the time text shows the mp3 duration, and the button shows the play
     * icon.
     */
    public void loadContent() {
        if (this.article.getContent() == null) {
            this.article.setContent("");
        } else {
            String content = this.article.getContent();
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            this.leftTimeText.setText(CategoryTypeChecker.formatTime(article.getMp3TimeComsume()));

            this.playButton.setImageResource(R.drawable.listen_play_bar1_btn_play);
        }
    }

    /**
     * Only the first entry of the size array is used, and jQuery from injectScripts must already
     * be in the page. The trailing void 0 stops loadUrl from replacing the page with the script's
     * result.
     */
    final void applyFontSize() {
        SystemDataMan dataMan = SystemDataMan.getSystemDataMan();
        String[] fontSizes = dataMan.getListenFontSizeStr();
        String script = "$(\"p,div,span\").css(\"font-size\",\""
                + fontSizes[0] + "\"); void 0";
        webView.loadUrl("javascript:" + script);
    }

    /**
     * Runs the jQuery asset and then initial.js as javascript: URLs; a failure on either only
     * shows a toast, and the next script still runs. available() is used as the size of each asset
     * stream.
     */
    public void injectScripts(WebView view) {
        try {
            InputStream ins = view.getContext().getAssets()
                    .open("scripts/jquery-1.4.4.min.js");
            int size = ins.available();
            byte[] buffer = new byte[size];
            ins.read(buffer);
            ins.close();
            String text = new String(buffer, "utf-8");
            view.loadUrl("javascript:" + text);
        } catch (Exception e) {
            Toast toast = Toast.makeText(view.getContext(),
                    "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT);
            toast.show();
        }

        try {
            InputStream ins = view.getContext().getAssets()
                    .open("scripts/initial.js");
            int size = ins.available();
            byte[] buffer = new byte[size];
            ins.read(buffer);
            ins.close();
            String text = new String(buffer, "utf-8");
            view.loadUrl("javascript:" + text);
        } catch (Exception e) {
            Toast toast = Toast.makeText(view.getContext(),
                    "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * The base scripts run twice here because injectCatchwordScript begins with injectScripts;
     * play.js runs last.
     */
    public void injectAllScripts(WebView view) {
        injectScripts(view);
        injectCatchwordScript(view);
        injectPlayScript(view);
    }

    public void injectPlayScript(WebView view) {
        try {
            InputStream ins = view.getContext().getAssets().open("scripts/play.js");
            int size = ins.available();
            byte[] buffer = new byte[size];
            ins.read(buffer);
            ins.close();
            String text = new String(buffer, "utf-8");
            view.loadUrl("javascript:" + text);
        } catch (Exception e) {
            Toast toast = Toast.makeText(view.getContext(),
                    "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * The selector matches both elements with class china and elements named chinese.
     */
    public void hideChinese() {
        webView.loadUrl("javascript:$(\".china,chinese\").hide(); void 0");
    }

    public void showChinese() {
        webView.loadUrl("javascript:$(\".china,chinese\").show(); void 0");
    }

    public void injectCatchwordScript(WebView view) {
        injectScripts(view);
        try {
            InputStream ins = view.getContext().getAssets()
                    .open("scripts/listen_catchword.js");
            int size = ins.available();
            byte[] buffer = new byte[size];
            ins.read(buffer);
            ins.close();
            String text = new String(buffer, "utf-8");
            view.loadUrl("javascript:" + text);
        } catch (Exception e) {
            Toast toast = Toast.makeText(view.getContext(),
                    "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * SETTING_PLAY_CLOSE defaults to true, and then the shared player is left alone here. When it
     * is false, a running player is paused and its position is saved under CurrentPosition. Any
     * exception in this step is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            boolean isClosePlay = SuperDataMan.getPref(
                    SuperDataMan.SETTING_PLAY_CLOSE, true);
            if (!isClosePlay) {
                if (ListenMgr.mp != null) {
                    ListenMgr.pausePlay(this);
                    SuperDataMan.savePref("CurrentPosition", ListenMgr.mp.getCurrentPosition());
                }
            }
        } catch (Exception e) {

        }
        // Stops the ticks; clearing current keeps launchBrowser from reusing a destroyed screen.
        timer.cancel();
        current = null;
    }

    /**
     * Turns newlines and tabs into spaces, trims the text, and opens the note editor for this
     * article with target type audio; empty input shows a toast instead.
     */
    public void saveNote(String sentence) {
        if (TextUtils.isEmpty(sentence)) {
            ToastUtils.show("该笔记不支持点评");
        } else {
            sentence = sentence.replace("\n", " ");
            sentence = sentence.replace("\t", " ");
            sentence = sentence.trim();
            Note note = new Note();
            note.setContent(sentence);
            note.setTargetId(this.article.getId() + "");
            note.setTargetType("audio");
            note.setTargetTitle(this.article.getTitle());
            GlobalHelper.openNote(this, note);
        }
    }

    public void showWord(WordQuery query) {
        showWordLookup(query);
    }

    /**
     * EventBus delivers by parameter type, so each overload gets one kind of event.
     */
    public void onEventMainThread(BrowserMessage msg) {
        handleMessage(msg);
    }

    public void onEventMainThread(WordQuery query) {
        showWord(query);
    }

    /**
     * Any String posted on the default bus triggers a play tick, whoever posts it.
     */
    public void onEventMainThread(String message) {
        onPlayTick(message);
    }

    /**
     * 8 is the code closeBrowser posts; other codes are ignored.
     */
    public void onEventMainThread(Integer code) {
        if (code == 8) {
            finish();
        }
    }

    /**
     * Its methods run on the WebView's bridge thread, so they build events for the main-thread
     * handlers. Message types are 0 seek, 1 line time, 10 note, 11 comments and 14 follow.
     */
    @SuppressLint("JavascriptInterface")
    class JsBridge {
        public JsBridge() {
        }

        @JavascriptInterface
        public void addLineTime(String lineId, String time) {
            BrowserMessage msg = new BrowserMessage();
            msg.type = 1;
            msg.value = lineId;
            msg.extra = time;
            EventBus.getDefault().post(msg);
        }

        @JavascriptInterface
        public void lookupWord(String word, String sentence, String x, String y) {
            WordQuery query = new WordQuery();
            query.setWord(word);
            query.setX(x);
            query.setY(y);
            query.setSentence(sentence);
            EventBus.getDefault().post(query);
        }

        @JavascriptInterface
        public void showNoteFromPage(String targetIds) {
            BrowserMessage msg = new BrowserMessage();
            msg.type = 11;
            msg.value = targetIds;
            EventBus.getDefault().post(msg);
        }

        @JavascriptInterface
        public void openFollowFromPage(String sentenceId) {
            BrowserMessage msg = new BrowserMessage();
            msg.type = 14;
            msg.value = sentenceId;
            EventBus.getDefault().post(msg);
        }

        @JavascriptInterface
        public void seekTo(String lineId, String time) {
            BrowserMessage msg = new BrowserMessage();
            msg.type = 0;
            msg.value = time;
            EventBus.getDefault().post(msg);
        }

        @JavascriptInterface
        public void openNoteFromPage(String lineId, String sentence) {
            BrowserMessage msg = new BrowserMessage();
            msg.type = 10;
            msg.value = lineId;
            msg.extra = sentence;
            EventBus.getDefault().post(msg);
        }

        @JavascriptInterface
        public void closeBrowser() {
            EventBus.getDefault().post(8);
        }

        @JavascriptInterface
        public String isChineseOn() {
            return ListenDataMan.getListenDataMan().isChineseSwitch() ? "open" : "close";
        }

        /**
         * Flattens and trims the text the way saveNote does before hashing, and returns lowercase
         * hex; null gives an empty string.
         */
        @JavascriptInterface
        public String md5Text(String text) {
            if(text == null){
                return "";
            }
            text = text.replace("\n", " ");
            text = text.replace("\t", " ");
            text = text.trim();
            return Md5Util.MD5(text).toLowerCase();
        }
    }

    /**
     * value and extra mean different things per type: for type 1, value is the line id and extra
     * its time; for type 0, value is the time; for type 10, extra is the sentence.
     */
    class BrowserMessage {
        int type;
        String value;
        String extra;
    }

    /**
     * Types 10, 11 and 14, and a type 2 with bad coordinates, return before hideLoading. Other
     * messages end by dismissing the loading dialog, even when their handling throws.
     */
    public void handleMessage(BrowserMessage msg) {
        try {
            if (msg.type == 10) {
                saveNote(msg.extra);
                return;
            }
            if (msg.type == 11) {
                showComments(msg.value);
                return;
            }
            if (msg.type == 14) {
                openFollow(msg.value);
                return;
            } else if (msg.type == 0) {
                // The page's time string is turned into seconds by TimeUtil before seeking.
                ListenMgr.playToSeconds(this, TimeUtil.getHourSeconds(msg.value));
            } else if (msg.type == 1) {
                int seconds = TimeUtil.getHourSeconds(msg.extra);
                // Points are appended in arrival order. lineForTime assumes they ascend, and it
                // keeps timePoints and lineIds index-aligned.
                timePoints.add(seconds);
                lineIds.add(msg.value);
            } else if (msg.type == 2) {
                // Type 2 expects extra as 'x,y'; for example, '120,340' gives x 120 and y 340,
                // while an empty or single value is ignored.
                if (TextUtils.isEmpty(msg.extra)) return;
                String[] xys = msg.extra.split(",");
                if (xys.length < 2) return;
                String x = xys[0];
                String y = xys[1];
                WordQuery query = new WordQuery();
                query.setWord(msg.value);
                query.setX(x);
                query.setY(y);
                showWordLookup(query);
            }
        } catch (Exception ex) {
        }
        hideLoading();
    }

    /**
     * Strips one trailing comma, so '3,5,' becomes '3,5', then fetches comment stats for those
     * ids; empty input does nothing.
     */
    public void showComments(String targetIds) {
        if (TextUtils.isEmpty(targetIds)) {
            return;
        }
        if (targetIds.endsWith(",")) {
            targetIds = targetIds.substring(0, targetIds.length() - 1);
        }
        CommentDataMan.getCommentDataMan().listCommentStatByTargetId(targetIds, new CommentStatListener(this));
    }

    public void openFollow(String sentenceId) {

        try {
            // parseInt only checks that the id is numeric; a non-number throws and is swallowed,
            // so nothing opens.
            Integer.parseInt(sentenceId);
            GlobalHelper.openFollow(sentenceId, this);
            // Opening the follow screen during playback pauses the player and switches the button
            // and disc to the stopped look.
            if (ListenMgr.isPlaying()) {
                ListenMgr.mp.pause();
                playButton.setImageResource(R.drawable.listen_play_bar1_btn_play);
                if (rotateAnimation != null)
                    playImage.clearAnimation();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Scans for the interval from timePoints[i] up to but not including timePoints[i+1] that holds
     * time; the last line runs to Integer.MAX_VALUE. For example, points 0, 5 and 12 with time 7
     * give the second line id; a time before the first point, or empty lists, give null.
     */
    public String lineForTime(int time) {
        for (int i = 0; i < timePoints.size(); i++) {
            int t1 = timePoints.get(i);
            int t2 = i + 1 < timePoints.size() ? timePoints.get(i + 1) : Integer.MAX_VALUE;
            if (time >= t1 && time < t2) {
                return lineIds.get(i);
            }
        }
        return null;
    }

    public void onPlayTick(String message) {
        try {
            // Returns early when no player exists, it is paused or this screen has not joined it,
            // so highlighting and time only advance during this screen's playback.
            if (ListenMgr.mp == null || !ListenMgr.mp.isPlaying() || !playbackStarted) return;
            int time = ListenMgr.getPlayPosition();
            String lineId = this.lineForTime(time);
            // Compared by reference: lineForTime returns the element stored in lineIds, so the
            // same line yields the same object.
            if (lineId != null && currentLineId != lineId) {
                currentLineId = lineId;
                // escapeJsString keeps quotes and backslashes in the id inside the single-quoted
                // JavaScript string.
                webView.loadUrl("javascript:window.playController.selectLine('"
                        + escapeJsString(lineId) + "');");
            }
            // May swap in the player's article and start a reload when the player holds another
            // one.
            syncWithPlayer();
            leftTimeText.setText(ListenMgr.getLeftSeconds());
        } catch (Exception ex) {
        }
        try {
            // The dialog is dismissed once the position is past 1 and
            // ListenMgr.getPlayProgress(400) is under 400; a missing player throws here, and the
            // exception is ignored.
            if (ListenMgr.getPlayProgress(400) < 400 && ListenMgr.mp.getCurrentPosition() > 1) {
                hideLoading();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called only from onCreate, and playbackStarted is not assigned anywhere else in this class.
     */
    public void initPlayer() {
        // Joins the playback when the player already holds this article.
        playbackStarted = ListenMgr.listenActicle != null && article.getId().equals(ListenMgr.listenActicle.getId());
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the word book's media player on every pause; the article player in ListenMgr is
        // not touched here.
        WordBookDataMan.getWordBookDataMan().getMediaPlayer().stop();
    }

    /**
     * Requests the summary for this article with target type audio; TextLoadListener receives the
     * result.
     */
    final void updateCommentSummary() {
        CommentDataMan.getCommentDataMan().listCommentSummary(
                article.getId(), "audio",
                new TextLoadListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Content is loaded on the first resume rather than in onCreate; later resumes reload
        // nothing.
        if (firstResume) {
            firstResume = false;
            loadContent();
            updateCommentSummary();
        }
    }

    /**
     * When the shared player holds an article with a different id, this screen adopts that article
     * and reloads; a null player article or id changes nothing.
     */
    private void syncWithPlayer() {
        ListenActicle playerArticle = ListenMgr.listenActicle;
        if (playerArticle != null) {
            Long aId = playerArticle.getId();
            if (aId == null) {
                return;
            }
            if (!aId.equals(article.getId())) {
                article = playerArticle;
                loadArticle(article);
            }
        }
    }

    @Override
    public String getStatType() {
        return "listen_browser";
    }

    /**
     * For example, id 12 with title News gives '12-News'.
     */
    @Override
    public String getStatValue() {
        return article.getId()+"-"+article.getTitle();
    }

    public interface ContextListener {
        void onContext(Context context);
    }

    /**
     * When installed through setArticleOpenHandler, it replaces every path in launchBrowser.
     */
    public interface ArticleOpenHandler {
        void open(ListenActicle article, Context context);
    }

    public interface ArticleCreateListener {
        void onCreate(Context context, ListenActicle acticle);
    }

    public interface ContextArticleListener {
        void onArticle(Context context, ListenActicle acticle);
    }

    public interface FinishListener {
        void onFinish(Context context);
    }

    /**
     * These setters are static and never cleared here, so a hook stays installed until it is
     * replaced, including by null.
     */
    public static void setFinishListener(FinishListener finishListener) {
        LazyReadListenerPowerBrowser.finishListener = finishListener;
    }

    public static void setCreateListener(ArticleCreateListener createListener) {
        LazyReadListenerPowerBrowser.createListener = createListener;
    }

    public static void setArticleLoadListener(ContextArticleListener listener) {
        articleLoadListener = listener;
    }

    public static void setArticleOpenHandler(ArticleOpenHandler articleOpenHandler) {
        LazyReadListenerPowerBrowser.articleOpenHandler = articleOpenHandler;
    }
}
