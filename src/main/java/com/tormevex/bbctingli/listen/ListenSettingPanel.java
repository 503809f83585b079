/*
 * Builds and runs the settings popup of a listening screen, along with the smaller font-size popup
 * it opens. The constructor inflates both popups and wires each button to a small listener class
 * that holds this panel and reads its package-private fields. It then loads the saved switch,
 * favourite, download and timer states into the widgets and starts a one-second timer that
 * refreshes the close-timer label. Setting changes are persisted through the data managers and
 * then reported through the optional PanelCallback. Dismissing the settings popup by any route
 * cancels that timer.
 */
package com.tormevex.bbctingli.listen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.base.NewsPopupWindow;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DialogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.R;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.basic.SystemSettingDataMan;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.listen.DownloadMgr;
import com.tormevex.listen.FileDownload;
import com.tormevex.listen.ListenConfig;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.SystemDataMan;

import java.util.Timer;

public class ListenSettingPanel {

    /**
     * Shared with the listener classes, which pass them on to other screens and data managers. The
     * article is read during construction, so it must not be null.
     */
    Activity activity;
    ListenActicle article;

    // ── Callback to communicate user-triggered setting changes ──
    interface PanelCallback {
        void onFollowReadChanged(boolean on);
        void onChineseChanged(boolean on);
        void onScreenLightChanged(boolean on);
        void onFontSizeChanged();
    }
    /**
     * Null until setCallback runs, and every use checks for null, so switch changes fired during
     * construction reach no callback.
     */
    PanelCallback callback;

    // ── Popup windows & UI widgets ──
    NewsPopupWindow settingsPopup;
    NewsPopupWindow fontSizePopup;

    // ── Timer / live refresh ──
    Timer refreshTimer;
    /**
     * Bound to the Looper of the thread that constructs the panel. ClockTickTask posts onto it so
     * the label is changed on that thread rather than on the Timer thread.
     */
    Handler handler = new Handler();

    // ── Views ──
    View anchorView;
    View bottomBar;
    View topBar;

    private ImageView favorIcon;
    private TextView favorText;
    private TextView commentText;
    private TextView downloadText;
    private TextView timerText;

    private ToggleButton chineseSwitch;
    private ToggleButton screenLightSwitch;

    // ── Font-size selector toggles ──
    private ToggleButton smallFontToggle;
    private ToggleButton mediumFontToggle;
    private ToggleButton bigFontToggle;
    private ToggleButton biggerFontToggle;

    private Bitmap cachedBitmap;

    private String lastAudioPath;
    private String lastTitle;
    private String lastSubtitle;
    private String lastLabel;
    private Long lastPlayTime;

    /**
     * All popups are built and the refresh timer starts here, so the timer runs from construction,
     * not from the first time the popup is shown.
     */
    public ListenSettingPanel(Activity activity, ListenActicle article) {
        this.activity = activity;
        this.article = article;
        setupSettingDialog();
    }

    public void setCallback(PanelCallback callback) {
        this.callback = callback;
    }

    // ──────────────────────────────────────────────
    //  Public API
    // ──────────────────────────────────────────────

    public void showPopupAt(View anchor, int x, int y, int gravity) {
        // The anchor is kept so that FontSizeClickListener can later show the font-size popup
        // against the same view; the popup is placed at x, y with NO_GRAVITY.
        anchorView = anchor;
        settingsPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        settingsPopup.setFocusable(true);
        settingsPopup.setOutsideTouchable(true);
        // update() applies the focus and outside-touch settings, which are made after showing, to
        // the window already on screen.
        settingsPopup.update();
    }

    public void hideBars() {
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    public void setCommentCount(String count) {
        // A count of "12", for example, shows as 评论(12); the string is inserted exactly as given.
        commentText.setText("评论(" + count + ")");
    }

    // ──────────────────────────────────────────────
    //  Settings popup creation
    // ──────────────────────────────────────────────

    private void setupSettingDialog() {
        // Inflated with a null parent, so the popup's MATCH_PARENT width and height decide its
        // size and it covers the screen.
        View settingView = LayoutInflater.from(activity).inflate(R.layout.listen_setting_dialog, null);
        settingsPopup = new NewsPopupWindow(settingView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        settingsPopup.setBackgroundDrawable(new ColorDrawable(0));
        settingsPopup.setAnimationStyle(R.style.default_dialog_show);
        View followReadBtn;

        // Any tap on the full-screen root that no button consumes dismisses the panel.
        settingView.setOnClickListener(new ClosePanelClickListener(this));

        // Follow-read
        followReadBtn = settingView.findViewById(R.id.followReadBtn);
        followReadBtn.setOnClickListener(new FollowReadClickListener(this));
        // The button is hidden when the article lacks follow-read or when the app-wide flag is
        // off; either check alone hides it, and FollowReadClickListener checks the article again
        // on click.
        if (!article.followRead()) {
            followReadBtn.setVisibility(View.GONE);
        }

        // Hide follow-read if not supported
        if (!ListenConfig.supportListenFollow) {
            followReadBtn.setVisibility(View.GONE);
        }

        // Bind UI widget references
        favorIcon = settingView.findViewById(R.id.favorIcon);
        favorText = settingView.findViewById(R.id.favorText);
        downloadText = settingView.findViewById(R.id.downloadText);

        // Favourite toggle
        settingView.findViewById(R.id.favorBtn).setOnClickListener(new FavorClickListener(this));

        // Font-size button -> opens the font-size popup
        settingView.findViewById(R.id.fontSizeBtn).setOnClickListener(new FontSizeClickListener(this));
        // Called here so that fontSizePopup and its toggles exist before FontSizeClickListener can
        // fire.
        setupFontSizePopup();

        // Comment button
        View commentBtn = settingView.findViewById(R.id.commentBtn);
        commentBtn.setOnClickListener(new CommentClickListener(this));
        if (!ListenConfig.supportListenComment) {
            commentBtn.setVisibility(View.GONE);
        }

        // Download
        settingView.findViewById(R.id.downloadBtn).setOnClickListener(new DownloadClickListener(this));

        // Word-book
        settingView.findViewById(R.id.wordBookBtn).setOnClickListener(new WordBookClickListener(this));

        // Question
        settingView.findViewById(R.id.questionBtn).setOnClickListener(new QuestionClickListener(this));

        // Feed
        settingView.findViewById(R.id.feedBtn).setOnClickListener(new FeedClickListener(this));

        // Close button
        settingView.findViewById(R.id.closeBtn).setOnClickListener(new CloseButtonClickListener(this));

        // Every way of closing the panel, whether a root tap, the close button or opening the
        // font-size popup, goes through this listener and cancels the refresh timer.
        settingsPopup.setOnDismissListener(new TimerCancelDismissListener(this));

        // Chinese subtitle switch
        chineseSwitch = settingView.findViewById(R.id.chineseSwitch);
        // The listener is attached before refreshChineseSwitch runs, so a saved state that differs
        // from the layout's initial state fires it once; it rewrites the same value and finds
        // callback still null.
        chineseSwitch.setOnCheckedChangeListener(new ChineseSwitchListener(this));

        // Screen-light switch
        screenLightSwitch = settingView.findViewById(R.id.screenLightSwitch);
        // The same ordering applies here, so restoring a saved screen-light state can fire this
        // listener once during construction with no callback set.
        screenLightSwitch.setOnCheckedChangeListener(new ScreenLightSwitchListener(this));

        // Comment count and timer setting
        commentText = settingView.findViewById(R.id.commentText);
        timerText = settingView.findViewById(R.id.timerText);
        // The chosen time is not read back here; the one-second tick picks it up through
        // refreshCloseTimerText.
        settingView.findViewById(R.id.timerBtn).setOnClickListener(new TimerSettingClickListener(this));
        // These refreshes need the widget references bound above, so they must stay after the
        // findViewById calls.
        refreshDownloadText();
        refreshChineseSwitch();
        refreshScreenLightSwitch();
        refreshFavorState();

        refreshCloseTimerText();

        // Start a timer that refreshes the "close timer" label every second
        refreshTimer = new Timer();
        // A delay of 0 and a period of 1000 ms give one tick at once, then one per second. A
        // cancelled Timer cannot be scheduled again, and this is the only place the panel creates
        // one.
        refreshTimer.schedule(new ClockTickTask(this), 0, 1000);
    }

    // ──────────────────────────────────────────────
    //  Font-size popup
    // ──────────────────────────────────────────────

    public void showFontSizePopup(View anchor, int x, int y, int gravity) {
        fontSizePopup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        fontSizePopup.setFocusable(true);
        fontSizePopup.setOutsideTouchable(true);
        fontSizePopup.update();
        // Read again each time the popup opens, so the highlight follows the size saved most
        // recently.
        refreshFontSizeButtons();
    }

    private void setupFontSizePopup() {
        View fontView = LayoutInflater.from(activity).inflate(R.layout.listen_word_size_pop, null);
        fontSizePopup = new NewsPopupWindow(fontView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        fontSizePopup.setAnimationStyle(R.style.default_dialog_show);
        fontSizePopup.setBackgroundDrawable(new ColorDrawable(0));

        // A tap on the popup background outside the toggles closes only the font-size popup.
        fontView.setOnClickListener(new FontPopupDismissClickListener(this));

        smallFontToggle = fontView.findViewById(R.id.TB_little);
        smallFontToggle.setOnClickListener(new SmallFontClickListener(this));

        mediumFontToggle = fontView.findViewById(R.id.TB_meduim);
        mediumFontToggle.setOnClickListener(new ShareFirstOptionClickListener(this));

        bigFontToggle = fontView.findViewById(R.id.TB_big);
        bigFontToggle.setOnClickListener(new ShareSecondOptionClickListener(this));

        biggerFontToggle = fontView.findViewById(R.id.TB_bigger);
        biggerFontToggle.setOnClickListener(new BiggerFontClickListener(this));

        // Highlight the currently selected size
        refreshFontSizeButtons();
    }

    /**
     * Saved values run from 0 to 3 in refreshFontSizeButtons; the panel's own listeners pass 0 for
     * small and 3 for bigger, and the callback runs only after the value is saved.
     */
    void applyBookFontSize(int value) {
        SystemDataMan.getSystemDataMan().setBookFontSize(value);
        if (callback != null) {
            callback.onFontSizeChanged();
        }
    }

    private void refreshFontSizeButtons() {
        // Maps the saved size to one toggle: 0 is small, 1 medium, 2 big and 3 bigger. Any other
        // value, such as 5, falls back to highlighting medium.
        switch (SystemDataMan.getSystemDataMan().getBookFontSize()) {
            case 0:
                smallFontToggle.setChecked(true);
                smallFontToggle.setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                mediumFontToggle.setChecked(true);
                mediumFontToggle.setTextColor(Color.parseColor("#333333"));
                break;
            case 2:
                bigFontToggle.setChecked(true);
                bigFontToggle.setTextColor(Color.parseColor("#999999"));
                break;
            case 3:
                biggerFontToggle.setChecked(true);
                biggerFontToggle.setTextColor(Color.parseColor("#999999"));
                break;
            default:
                mediumFontToggle.setChecked(true);
                mediumFontToggle.setTextColor(Color.parseColor("#333333"));
                break;
        }
    }

    // ──────────────────────────────────────────────
    //  Listener callbacks
    // ──────────────────────────────────────────────

    final void openFollowRead() {
        // The article id is passed as a string, together with the fixed type "listen".
        GlobalHelper.openFollowByTarget(String.valueOf(article.getId()), "listen", activity);
    }

    final void refreshCloseTimerText() {
        // When the stored setting is null, the default label is shown; otherwise the stored string
        // is shown unchanged.
        String minutes = SystemSettingDataMan.getDataMan().getSettingCloseTime();
        if (minutes != null) {
            timerText.setText(minutes);
        } else {
            timerText.setText("定时关闭");
        }
    }

    private void refreshChineseSwitch() {
        boolean isChecked = ListenDataMan.getListenDataMan().isChineseSwitch();
        chineseSwitch.setChecked(isChecked);
    }

    private void refreshScreenLightSwitch() {
        boolean isOpened = ListenDataMan.getListenDataMan().isScreenLight();
        if (isOpened) {
            screenLightSwitch.setChecked(true);
        } else {
            screenLightSwitch.setChecked(false);
        }
    }

    private void refreshDownloadText() {
        // The label follows the saved download list, not whether the file exists on disk.
        boolean downloaded = ListenDataMan.getListenDataMan().containDownloadListen(article);
        if (downloaded) {
            downloadText.setText("已下载");
        } else {
            downloadText.setText("下载");
        }
    }

    final void refreshFavorState() {
        // Text and icon are switched together from the saved favourite list; FavorClickListener
        // calls this after each toggle.
        if (ListenDataMan.getListenDataMan().containFavor(article)) {
            favorText.setText("已收藏");
            favorIcon.setImageResource(R.drawable.listenfavored);
        } else {
            favorText.setText("收藏");
            favorIcon.setImageResource(R.drawable.listenfavor);
        }
    }

    /**
     * There are four outcomes. If the file is already on disk, it is added to the list when
     * missing. Otherwise it is queued and then either started at once, stopped with a network
     * toast, or held behind a mobile-data confirmation dialog.
     */
    final void downloadArticle() {
        String mp3 = article.getMp3path();
        boolean downloaded = ListenDataMan.getListenDataMan().containDownloadListen(article);

        // Whether the file is on disk, not the saved list, decides whether a new download is
        // needed.
        if (FileDownload.isExistFile(mp3)) {
            ToastUtils.show("已下载，无须重新下载");
            if (!downloaded) {
                ListenDataMan.getListenDataMan().saveDownloadListen(article);
            }
        } else {
            ToastUtils.show("已添加到下载队列，请到我的下载中查看");
            // The article is listed before anything checks whether downloading may start, so it
            // stays listed even when the network check fails or only the dialog is shown.
            ListenDataMan.getListenDataMan().saveDownloadListen(article);

            // When downloadAllowed is false, a missing network is reported first. Only a connected
            // device gets the dialog, whose confirm button runs Allow2GDownloadListener to turn on
            // the mobile-data setting and start the download.
            if (DownloadMgr.downloadAllowed(activity)) {
                DownloadMgr.getAdAppMgr().startListenDownload(activity, article);
            } else {
                if (!AndroidUtils.checkNetwork(activity)) {
                    ToastUtils.show("网络连接失败");
                } else {
                    DialogUtils.showConfirmNormalDia("确定打开2G/3G/4G网络下载开关吗？", "使用2G/3G/4G网络下载会消耗流量，请慎重设置",
                            "打开下载开关", "取消下载", this.activity, new Allow2GDownloadListener(this));
                }
            }
        }
    }

}
