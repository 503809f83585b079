/*
 * Hosts the main screen: a ViewPager of fragments under a bar of four tab views whose icon and
 * text color follow the selected page. Tapping a tab only moves the pager, and the pager's page
 * listener does all tab styling, so taps and swipes both end in onPageSelected. The activity also
 * stores itself in static fields, handles a two-press back exit that may stop playback, and asks
 * AppUpdateDataMan for update info on its first resume. handleUpdate chooses between an update
 * dialog and the update page for a given update.
 */
package com.tormevex.bbctingli;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.appupdate.AppUpdate;
import com.tormevex.appupdate.AppUpdateDataMan;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETNoBackFragmentActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DialogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppDownload;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.listen.ListenMgr;
import com.tormevex.listen.ListenerPowerBrowser;
import com.tormevex.navigation.AppNavigator;
import com.tormevex.tradio.RadioMgr;

public class Tabhome extends ETNoBackFragmentActivity {

    /**
     * Set in onCreate and reset in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    public static Tabhome instance = null;
    private ImageView tab1Icon; //首页
    private ImageView tab12Icon; //圈子
    private ImageView tab2Icon; //分类
    private ImageView tab3Icon; //我
    private View tab1View;
    private View tab12View;
    private View tab2View;
    private View tab3View; //我
    private ImageView tab1UpdateBadge;
    private ImageView tab2UpdateBadge;
    private TextView tab1Text;
    private TextView tab12Text;
    private TextView tab2Text;
    private TextView tab3Text; //我
    private int tabWidth; //标签宽度
    private HomeViewPager pager;
    private AppDData downloadData;
    private int lastTab = 0;
    private int pagerWidth;
    private int selectedTab = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always shows it.
     */
    private long lastBackPressTime = 0;
    AppUpdate appUpdate;
    /**
     * Makes the update check run only on the first onResume of this activity instance.
     */
    private boolean checkUpdateOnResume = true;
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.tabhome);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        instance = this;

        pager = findViewById(R.id.tabhomepager);
        pager.setOnPageChangeListener(new PageChangeListener());

        tab1Icon = findViewById(R.id.index_tab1_img);
        tab12Icon = findViewById(R.id.index_tab12_img);
        tab2Icon = findViewById(R.id.index_tab2_img);
        tab3Icon = findViewById(R.id.index_tab3_img);


        tab1View = findViewById(R.id.index_tab1);
        tab12View = findViewById(R.id.index_tab12);
        tab2View = findViewById(R.id.index_tab2);
        tab3View = findViewById(R.id.index_tab3);

        tab1UpdateBadge = findViewById(R.id.index_tab1_newupdate);
        tab2UpdateBadge = findViewById(R.id.index_tab2_newupdate);

        // Indices 0 to 3 map to tab1, tab12, tab2 and tab3, the same order as the switch in
        // onPageSelected.
        tab1View.setOnClickListener(new TabClickListener(0));
        tab12View.setOnClickListener(new TabClickListener(1));
        tab2View.setOnClickListener(new TabClickListener(2));
        tab3View.setOnClickListener(new TabClickListener(3));

        tab1Text = findViewById(R.id.index_tab1_text);
        tab12Text = findViewById(R.id.index_tab12_text);
        tab2Text = findViewById(R.id.index_tab2_text);
        tab3Text = findViewById(R.id.index_tab3_text);

        // Integer division drops the remainder. On a 1081 px wide display, tabWidth is 270 and
        // pagerWidth is 1080.
        tabWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;//四个

        pagerWidth = tabWidth * 4;

        TabPagerAdapter pageAdapter = new TabPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(pageAdapter);

        // Keeps up to four pages on each side of the current one alive, rather than the default of
        // one, so nearby tab fragments are not rebuilt when switching.
        pager.setOffscreenPageLimit(4);//cache个数

        ListenerPowerBrowser.setFinishListener(new FinishListener(this));
        LazyReadListenerPowerBrowser.setArticleLoadListener(new FollowReadArticleListener());

        View dividerLine = findViewById(R.id.title_dividerline);
        // The divider line is shown only below API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
        }
        ETApplication.tabhome = this;
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * All four tabs are first reset to the blurred icon and disabled color, then only the
         * selected one is highlighted. A position outside 0 to 3 leaves every tab dimmed, while
         * selectedTab still records it.
         */
        @Override
        public void onPageSelected(int position) {
            tab1Icon.setImageDrawable(getResources().getDrawable(R.drawable.zhuye_blur));
            tab12Icon.setImageDrawable(getResources().getDrawable(R.drawable.quanzi_blur));
            tab2Icon.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_blur));
            tab3Icon.setImageDrawable(getResources().getDrawable(R.drawable.wo_blur));

            tab1Text.setTextColor(getResources().getColor(R.color.main_color_disabled));
            tab12Text.setTextColor(getResources().getColor(R.color.main_color_disabled));
            tab2Text.setTextColor(getResources().getColor(R.color.main_color_disabled));
            tab3Text.setTextColor(getResources().getColor(R.color.main_color_disabled));

            switch (position) {
                case 0:
                    tab1Icon.setImageDrawable(getResources().getDrawable(R.drawable.zhuye));
                    tab1Text.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                case 1:
                    tab12Icon.setImageDrawable(getResources().getDrawable(R.drawable.quanzi));
                    tab12Text.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                case 2:
                    tab2Icon.setImageDrawable(getResources().getDrawable(R.drawable.fenlei));
                    tab2Text.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                case 3:
                    tab3Icon.setImageDrawable(getResources().getDrawable(R.drawable.wo));
                    tab3Text.setTextColor(getResources().getColor(R.color.main_color));
                    break;
            }

            selectedTab = position;

        }

    }

    /**
     * Jumps without smooth scrolling. The styling lines run after setCurrentItem, so they win over
     * anything the page listener set for the first tab: it gets the liebiao icon instead of zhuye,
     * and its update badge is hidden.
     */
    public void selectHomeTab() {
        pager.setCurrentItem(0, false);

        tab1Icon.setImageDrawable(getResources().getDrawable(R.drawable.liebiao));
        tab1Text.setTextColor(getResources().getColor(R.color.main_color));

        tab1UpdateBadge.setVisibility(View.GONE);

    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出
            long now = System.currentTimeMillis();
            // A first press, or one more than 2000 ms after the last hint, shows the hint, records
            // the time and returns before super.onKeyDown, so default back handling is skipped.
            // For example, a press at 0 ms shows the hint, another at 1500 ms goes on to exit, and
            // one at 2500 ms would show the hint again.
            if (now - lastBackPressTime > 2 * 1000) {
                Toast.makeText(this, "再按一次退出程序", 1000).show();
                lastBackPressTime = now;
                return false;
            }
        }

        // Reached only on a second back press within two seconds. When the background playback
        // setting is off (its default is false), the article player is stopped if playing and
        // RadioMgr is released before default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false)) {
            if (ListenMgr.mp != null && ListenMgr.mp.isPlaying()) {
                ListenMgr.stop();
            }
            RadioMgr.release();
        }

        return super.onKeyDown(keyCode, event);
    }

    public class TabClickListener implements View.OnClickListener {

        private int position = 0;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Scrolls smoothly; tab styling is left to onPageSelected.
            pager.setCurrentItem(position);
        }

    }

    /**
     * downloadData is kept between calls, so a call made while a download is running only shows a
     * message. Otherwise a new AppDData and AppDownload are built from appUpdate, which must
     * already be set.
     */
    public void downloadApk(String url) {
        if (downloadData != null && downloadData.isDownloading()) {
            ToastUtils.show(this, "已在下载了，请稍后!");
        } else {
            downloadData = new AppDData(appUpdate.getUrl(), UserConfig.APP_NAME);
            AppDownload download = new AppDownload(getApplicationContext(), downloadData);
            download.startDownload();
        }


    }

    /**
     * The request is asynchronous; the result reaches UpdateListCallback, which holds this
     * activity.
     */
    public void checkAppUpdate() {
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new UpdateListCallback(this));
    }

    /**
     * A null update is ignored. When the version code is newer and no dialog has been shown today,
     * the dialog appears and the day is marked. In every other case, including a version that is
     * not newer, the update page opens. So the dialog appears at most once per day as tracked by
     * AppUpdateDataMan.
     */
    public void handleUpdate(AppUpdate update) {
        if (update == null) {
            return;
        }
        if (AndroidUtils.isUpdate(update.getVerCode(), this)) {
            if (!AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()) {
                showUpdateDialog(update);
                AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
            } else {
                AppNavigator.openUpdatePage(this);
            }
        } else {
            AppNavigator.openUpdatePage(this);
        }
    }

    /**
     * The dialog title joins the update's title and version code. The confirm listener gets both
     * this activity and the update.
     */
    private void showUpdateDialog(AppUpdate update) {
        DialogUtils.showConfirmNormalDia("发现新版本：" + update.getTitle() + " " + update.getVerCode(), update.getRemark(), "升级", "取消", this, new UpdateConfirmListener(this, update));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the check starts, so a later resume never starts a second
        // check.
        if (checkUpdateOnResume) {
            checkUpdateOnResume = false;
            checkAppUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        // The fullscreen flag is cleared before super.onDestroy. The static instance is reset
        // afterwards.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onDestroy();
        instance = null;
    }

    public static Tabhome getInstance() {
        return instance;
    }
}
