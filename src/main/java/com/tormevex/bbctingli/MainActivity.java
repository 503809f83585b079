/*
 * Splash screen that opens a stats session, tags it with the signed-in user when there is one,
 * requests the ad configuration and a native ad, and counts down five seconds. A Timer fires
 * CountdownTask every second, and updateCountdown shows the remaining seconds on the skip button,
 * calling enterApp at zero. Without a network, AdTimeoutTask is posted after one second. enterApp
 * is guarded by finished, so whichever path reaches it first opens the home screen and closes the
 * splash, and later calls do nothing.
 */
package com.tormevex.bbctingli;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.DeviceUtils;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.stat.graph.StatGraph;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.Timer;

public class MainActivity extends ETActivity {
    private TataNative nativeAd;

    ImageView mainImage;
    TextView jumpButton;
    Timer countdownTimer;
    NativeResponse adResponse;
    Handler handler = new Handler();

    private boolean finished = false;
    private long startTime = 0;
    String skipLabel = "跳过广告";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatGraph.openSession();

        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            String openType = user.getLoginType();
            String openId = user.getOpenId();
            String nickname = user.getNickname();
            StatGraph.setUser(openId, openType, nickname);
        }

        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        mainImage = findViewById(R.id.mainimage);
        jumpButton = findViewById(R.id.jumpBtn);
        nativeAd = new TataNative(MainActivity.this, UserConfig.product, new MainAdRequestListener(this));

        mainImage.setOnClickListener(new MainImageClickListener(this));
        jumpButton.setOnClickListener(new JumpButtonListener(this));


        startTime = System.currentTimeMillis();

        loadAdConfig();
        requestAd();

        countdownTimer = new Timer();
        // The first tick runs at once, then one runs every 1000 ms until the timer is cancelled.
        countdownTimer.schedule(new CountdownTask(this), 0, 1000);
        if (!DeviceUtils.isNetworkAvailable(this))
            handler.postDelayed(new AdTimeoutTask(this), 1000);
    }

    final void updateCountdown() {
        long dur = System.currentTimeMillis() - startTime;
        // Whole seconds are counted down from 5 by integer division: after 2300 ms the button
        // reads "跳过广告(3)", and from 5000 ms on pos is 0 or less, which stops the timer and enters
        // the app.
        int pos = (int) (5 - dur / 1000);
        jumpButton.setText(skipLabel + "(" + pos + ")");
        if (pos <= 0) {
            countdownTimer.cancel();
            enterApp();
        }
    }

    private void requestAd() {
        nativeAd.makeRequest();
    }

    private void loadAdConfig() {
        AdMgr.getAdMgr().loadAdConfigsFromServer(new AdConfigCallback(this));
    }


    /**
     * The finished flag turns repeated calls from the countdown, the skip button or the timeout
     * into a single navigation.
     */
    public void enterApp() {
        if (!finished) {
            finished = true;
            ArticleNavigator.openHome(this);

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cancelling here stops countdown ticks after the activity is gone, even if enterApp never
        // ran.
        countdownTimer.cancel();
        super.onDestroy();
    }


}
