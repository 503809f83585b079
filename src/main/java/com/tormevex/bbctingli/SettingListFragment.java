/*
 * Builds a screen of entry rows. onCreateView inflates the layout, gives each row a listener
 * object that receives this fragment, loads the avatar rotation animation, starts a repeating
 * one-second timer task and sets the sign-in text. The update and show methods write to views
 * cached in onCreateView, so they only work between onCreateView and onDestroyView. Each onResume
 * hands a background task and the fragment's Handler to ThreadHelper. onDestroyView cancels the
 * timer.
 */
package com.tormevex.bbctingli;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.ebase.basic.SystemSettingDataMan;
import com.tormevex.listen.ListenMgr;
import com.tormevex.msg.MsgDataMan;
import com.tormevex.msg.MsgSQLDataMan;
import com.tormevex.navigation.AppNavigator;
import com.tormevex.tradio.RadioMgr;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.Timer;

public class SettingListFragment extends Fragment {
    View msgBtn;
    TextView nicknameLabel;
    ImageView photoImage;
    Animation rotateAnimation;
    private Timer closeTimer;
    private TextView badgeText;
    private TextView signText;
    private TextView timerText;
    private TextView signInfoText;
    private TextView jifenText;
    private View timerBtn;
    /**
     * Bound to the looper of the thread that constructs the fragment, and passed to
     * ThreadHelper.run in startBackgroundLoad.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wo, container, false);

        photoImage = view.findViewById(R.id.photoImage);

        nicknameLabel = view.findViewById(R.id.settings_nickname_label);

        View btnSetting = view.findViewById(R.id.woSettingBtn);
        btnSetting.setOnClickListener(new SettingClickListener(this));

        View historyBtn = view.findViewById(R.id.historyBtn);
        historyBtn.setOnClickListener(new HistoryClickListener(this));

        View favorBtn = view.findViewById(R.id.favorBtn);
        favorBtn.setOnClickListener(new FavorClickListener(this));

        View settingItemBtn = view.findViewById(R.id.settingItemBtn);
        settingItemBtn.setOnClickListener(new SettingItemClickListener(this));

        View wordbookBtn = view.findViewById(R.id.wordbookBtn);
        wordbookBtn.setOnClickListener(new WordbookClickListener(this));

        View favorDownloadBtn = view.findViewById(R.id.favorDownloadBtn);
        favorDownloadBtn.setOnClickListener(new FavorDownloadClickListener(this));

        View btnFeed = view.findViewById(R.id.feedBtn);
        btnFeed.setOnClickListener(new FeedClickListener(this));

        View marketBtn = view.findViewById(R.id.marketBtn);
        marketBtn.setOnClickListener(new MarketClickListener(this));

        timerBtn = view.findViewById(R.id.timerBtn);
        timerBtn.setOnClickListener(new TimerClickListener(this));

        signText = view.findViewById(R.id.signText);
        signInfoText = view.findViewById(R.id.signInfoText);

        jifenText = view.findViewById(R.id.jifenText);
        signText.setOnClickListener(new SignClickListener(this));

        timerText = view.findViewById(R.id.timerText);
        timerText.setOnClickListener(new TimerTextClickListener(this));

        msgBtn = view.findViewById(R.id.msgBtn);
        msgBtn.setOnClickListener(new MsgClickListener(this));

        view.findViewById(R.id.jifenBtn).setOnClickListener(new JifenClickListener(this));

        // Both fields point at the same msgNum view, so showMsgBadge, clearMsgBadge and
        // showUnreadCount all overwrite one another's text.
        badgeText = unreadMsgText = (TextView) view.findViewById(R.id.msgNum);

        View shareBtn = view.findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new ShareClickListener(this, shareBtn));

        //播放时头像旋转动画
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.play_rotate);
        // Setting a linear interpolator replaces whatever interpolator the animation resource set,
        // so the avatar turns at a constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        // The task runs once at once and then every 1000 ms on the Timer's own background thread,
        // not the UI thread. A cancelled Timer cannot take new tasks, so a fresh one is made each
        // time the view is built.
        closeTimer = new Timer();
        closeTimer.schedule(new RotateTimerTask(this), 0, 1000L);

        // Reads signText and signInfoText, so it must stay after their findViewById calls.
        updateSignState();


        return view;
    }

    /**
     * Exactly one of the two sign views is visible: signText before signing, signInfoText after.
     * The info text is set either way. For example, 5 days gives "你已经坚持了5天", while 0 days swaps in
     * the first-day message instead.
     */
    final void updateSignState() {
        boolean sign = SignManager.getInstance().isSigned();
        int signDays = SignManager.getInstance().getSignDays();
        if (sign) {
            signText.setVisibility(View.GONE);
            signInfoText.setVisibility(View.VISIBLE);
        } else {
            signText.setVisibility(View.VISIBLE);
            signInfoText.setVisibility(View.GONE);
        }
        String signInfo = "你已经坚持了" + signDays + "天";
        if (signDays == 0) {//显示每日签到文字
            signInfo = "第一天开始啦，继续加油";
        }
        signInfoText.setText(signInfo);
    }

    /**
     * A null close time falls back to the default label. Any non-null string, even an empty one,
     * is shown as it is.
     */
    final void updateTimerText() {
        String timerTextStr = SystemSettingDataMan.getDataMan().getSettingCloseTime();

        if (timerTextStr != null) {
            timerText.setText(timerTextStr);
        } else {
            timerText.setText("定时关闭");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the repeating task; without this it would keep firing after the views are gone.
        closeTimer.cancel();
    }

    /**
     * With a user present, the unread count is first read from the local message database and
     * shown. Then loadMsgCount asks MsgDataMan for messages, with a callback that holds the same
     * openId.
     */
    final void refreshUserState() {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            msgBtn.setVisibility(View.VISIBLE);
            showUnreadCount(user.getOpenId());
            loadMsgCount(user.getOpenId());
        } else {
            msgBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calling clearAnimation before startAnimation restarts the rotation from its beginning on
     * each call. If neither ListenMgr nor RadioMgr is playing, the avatar is stopped instead.
     */
    public void updateRotateAnimation() {
        if (rotateAnimation != null && (ListenMgr.isPlaying() || RadioMgr.isPlaying())) {
            photoImage.clearAnimation();
            photoImage.startAnimation(rotateAnimation);
        } else if (rotateAnimation != null) {
            photoImage.clearAnimation();
        }
    }

    public void shareApp(View view) {
        ArticleNavigator.openSettings(getActivity());
    }

    public void openHelp(View view) {
        AppNavigator.openHelpPage(getActivity());
    }

    /**
     * Counts below 1 return without touching the badge, so clearMsgBadge is needed to remove an
     * old value. For example, 7 shows "7" and 150 shows "99+".
     */
    public void showMsgBadge(int number) {
        if (number >= 1) {
            String value = String.valueOf(number);
            if (number > 99) {
                value = "99+";
            }
            badgeText.setBackgroundResource(R.drawable.talkmsg_remind);
            badgeText.setText(value);
        }
    }

    /**
     * Only the text is cleared; the background set by showMsgBadge stays.
     */
    public void clearMsgBadge() {
        badgeText.setText("");
    }

    /**
     * Stops the avatar rotation while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (rotateAnimation != null) {
            photoImage.clearAnimation();
        }
    }

    private TextView unreadMsgText;

    private void startBackgroundLoad() {
        ThreadHelper.run(new RefreshSignTask(this), handler);
    }

    /**
     * Starts the background load on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        startBackgroundLoad();
    }

    /**
     * All the requested message categories go in one comma-separated string.
     */
    private void loadMsgCount(final String openId) {
        MsgDataMan.getDataMan().receiveMsgsFromUI(
                "audio,radio,baike,book,read,person,followread,friend", new MsgReceiveCallback(this, openId));
    }

    /**
     * Reads the count synchronously on the caller's thread. Zero hides the view but still writes
     * "0". Unlike showMsgBadge there is no "99+" cap, so 250 shows "250".
     */
    void showUnreadCount(final String openId) {
        int unreadMsgNum = MsgSQLDataMan.getDbDataManager().getUnReadedMsgNum(openId);
        if (unreadMsgNum < 1) {
            unreadMsgText.setVisibility(View.GONE);
        } else {
            unreadMsgText.setVisibility(View.VISIBLE);
        }
        unreadMsgText.setText(String.valueOf(unreadMsgNum));
    }

}
