/*
 * Settings screen: four toggles mirror preferences stored through SuperDataMan, and buttons handle
 * cache clearing, update checks, logout, feedback, the app market and sharing. Every onResume
 * re-reads the four preferences into the toggles and starts an update check through
 * AppUpdateDataMan with UpdateCheckCallback. refreshUpdateInfo, promptUpdate and downloadApp work
 * on the AppUpdate they receive or on latestUpdate.
 */
package com.tormevex.bbctingli;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppDownload;
import com.tormevex.appupdate.AppUpdate;
import com.tormevex.appupdate.AppUpdateDataMan;
import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DialogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.settings.AboutNavigator;
import com.tormevex.user.UserDataMan;

public class SettingActivity extends ETActivity {

    private ToggleButton wifiOnlyToggle;
    ToggleButton closeOnPlayToggle;
    ToggleButton backgroundPlayToggle;
    ToggleButton pushToggle;

    private View updateView;
    private View clearCacheView;
    private TextView updateInfoView;
    AppUpdate latestUpdate;
    private AppDData downloadData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);

        // Each toggle reads its preference with a default for when nothing is stored: 2G false,
        // close-on-play true, background play false, push true, as the players read them.
        wifiOnlyToggle = findViewById(R.id.togg1);
        wifiOnlyToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
        wifiOnlyToggle.setOnCheckedChangeListener(new WifiOnlyCheckListener(this));

        closeOnPlayToggle = findViewById(R.id.togg2);
        closeOnPlayToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, true));
        closeOnPlayToggle.setOnCheckedChangeListener(new CloseOnPlayCheckListener(this));

        backgroundPlayToggle = findViewById(R.id.togg3);
        backgroundPlayToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false));
        backgroundPlayToggle.setOnCheckedChangeListener(new BackgroundPlayCheckListener(this));

        pushToggle = findViewById(R.id.togg4);
        pushToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PUSH, true));
        pushToggle.setOnCheckedChangeListener(new PushCheckListener(this));

        updateView = findViewById(R.id.updateAppBtn);
        updateInfoView = findViewById(R.id.updateInfo);
        clearCacheView = findViewById(R.id.clearCacheBtn);
        clearCacheView.setOnClickListener(new ClearCacheClickListener(this));


        updateView.setOnClickListener(new UpdateClickListener(this));

        View exitBtn = findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new ExitClickListener(this));

        // The exit button is made visible only when a user is logged in; otherwise it keeps its
        // layout visibility.
        if (UserDataMan.getUserDataMan().getUser() != null)
            exitBtn.setVisibility(View.VISIBLE);

        findViewById(R.id.toAdviceBtn).setOnClickListener(new AdviceClickListener(this));

        findViewById(R.id.toMarketBtn).setOnClickListener(new MarketClickListener(this));

        View shareBtn = findViewById(R.id.shareToFriendBtn);
        shareBtn.setOnClickListener(new ShareClickListener(this, shareBtn));
    }

    public void checkUpdate() {
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new UpdateCheckCallback(this));
    }

    public void toAbout(View view) {
        AboutNavigator.openAbout(this);
    }

    /**
     * Does nothing until latestUpdate is set. Otherwise the text reports a new version or
     * "已是最新版本", as AndroidUtils.isUpdate decides for its version code.
     */
    public void refreshUpdateInfo() {
        if (latestUpdate == null) return;

        int verCode = latestUpdate.getVerCode();
        String ver = latestUpdate.getVer();
        if (AndroidUtils.isUpdate(verCode, this)) {
            updateInfoView.setText("发现新版本" + ver);
        } else {
            updateInfoView.setText("已是最新版本");
        }
    }


    /**
     * The dialog appears only when isUpdate is true; otherwise nothing is shown.
     */
    public void promptUpdate(AppUpdate appUpdate) {
        boolean isUpdate = AndroidUtils.isUpdate(appUpdate.getVerCode(), this);
        if (isUpdate) {
            showUpdateDialog(appUpdate);
        }
    }

    private void showUpdateDialog(AppUpdate appUpdate) {
        // The dialog title joins the update's title and version code; for example, title "T" with
        // code 25 gives "发现新版本：T 25".
        DialogUtils.showConfirmNormalDia("发现新版本："+ appUpdate.getTitle() + " " + appUpdate.getVerCode(), appUpdate.getRemark(), "升级", "取消", this, new UpdateConfirmListener(this, appUpdate));
    }

    /**
     * While the previous AppDData reports it is downloading, a second call only shows a toast.
     * Otherwise a new AppDData built from latestUpdate's URL and APP_NAME replaces the old one and
     * starts downloading.
     */
    public void downloadApp(String url) {

        if (downloadData != null && downloadData.isDownloading()) {
            ToastUtils.show(this, "已在下载了，请稍后!");
            return;
        }

        downloadData = new AppDData(latestUpdate.getUrl(), UserConfig.APP_NAME);
        new AppDownload(this, downloadData).startDownload();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-reading on resume keeps the toggles in line with preferences changed while paused.
        // setChecked calls the change listeners whenever the state actually changes.
        wifiOnlyToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
        closeOnPlayToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, true));
        backgroundPlayToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false));
        pushToggle.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PUSH, true));

        // An update check starts on every resume, not just the first.
        checkUpdate();
    }

}
