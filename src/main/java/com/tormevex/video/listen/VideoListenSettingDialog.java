/*
 * Builds two full-screen popup windows for one listening item: a settings panel with follow-read,
 * favorite, font-size, comment, word-book, question, feedback, close, Chinese-subtitle,
 * screen-light and timer controls, and a font-size picker that the panel opens. The constructor
 * builds both panels at once, since initPopWindow calls initwordSizePopWindow, so showShare and
 * showWordSizeWindow only display and refresh them. Switch and font-size changes are first stored
 * through VideoDataMan or SystemDataMan and then passed to the listener, if one is set. Favorites
 * are read and written in BaikeHSQLDataMan by the baikeActicle id. A Timer started during
 * construction posts to the main-thread Handler every second to refresh the timer label, and it is
 * cancelled when the panel is dismissed or the activity is finishing.
 */
package com.tormevex.video.listen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.base.NewsPopupWindow;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.comment.CommentForwardHelper;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.basic.SystemSettingDataMan;
import com.tormevex.ebase.basic.TimerSettingUtils;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.listen.SystemDataMan;
import com.tormevex.rwordbook.WordBookForwardHelper;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.tormevex.video.R;
import com.tormevex.video.VideoDataMan;

import java.util.Timer;
import java.util.TimerTask;

public class VideoListenSettingDialog {
    /**
     * May be null; every call through it is preceded by a null check, so callbacks fired before
     * setListener reach no one.
     */
    ListenSettingListener listener;
    private TextView timerText;
    ImageView favorIcon;
    TextView favorText;
    private TextView commentText;
    private TextView downloadText;
    NewsPopupWindow popupWindow;
    ListenActicle listenActicle;
    private ToggleButton chineseSwitch;
    private ToggleButton screenLightSwitch;
    BaikeActicle baikeActicle;
    Activity context;
    View tata;
    View tataText;
    /**
     * Anchor saved by showShare so the font-size button can open the picker against the same view;
     * null until showShare has run.
     */
    View showPointView;
    /**
     * new Handler() binds to the looper of the constructing thread, so the object must be built on
     * a thread with a Looper (normally the UI thread) for the timer's view updates to land there.
     */
    Handler handler = new Handler();
    Timer timer;

    /**
     * Both arguments must be non-null: building the panel immediately calls
     * listenActicle.followRead() and looks up baikeActicle's id in the favorites table.
     */
    public VideoListenSettingDialog(Activity context,ListenActicle listenActicle,BaikeActicle baikeActicle) {
        this.context = context;
        this.listenActicle = listenActicle;
        this.baikeActicle = baikeActicle;
        initPopWindow();
    }

    /**
     * Can be called after construction; the initial switch syncing in initPopWindow happens before
     * any listener exists, so it is never reported.
     */
    public void setListener(ListenSettingListener listener) {
        this.listener = listener;
    }

    /**
     * With no gravity the popup is placed using x and y as the offsets. The parameter i is not
     * read.
     */
    public void showShare(View showPointView, int x, int y, int i) {
        this.showPointView = showPointView;
        popupWindow.showAtLocation(showPointView, Gravity.NO_GRAVITY, x, y);
        // Focus and outside-touch flags are set after showAtLocation, so update() is what applies
        // them to the window already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    private void initPopWindow() {
        // Inflated with no parent; the popup's MATCH_PARENT size sets the window size.
        View layout = LayoutInflater.from(context).inflate(R.layout.video_listen_setting_dialog, null);

        popupWindow = new NewsPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.default_dialog_show);

        // Clicks on the root view (anywhere not taken by a child control with its own listener)
        // close the panel.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        View followReadBtn = layout.findViewById(R.id.followReadBtn);
        followReadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The support check is repeated at click time, so if followRead() returns false
                // then, a toast is shown instead of opening follow-read.
                if (listenActicle.followRead()) {
                    toFollowRead();
                } else {
                    ToastUtils.show("此听力暂不支持跟读");
                }
            }
        });
        // Unsupported items never show the button at all.
        if (!listenActicle.followRead()) {
            followReadBtn.setVisibility(View.GONE);
        }

        favorIcon = layout.findViewById(R.id.favorIcon);
        favorText = layout.findViewById(R.id.favorText);
        downloadText = layout.findViewById(R.id.downloadText);

        layout.findViewById(R.id.favorBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favoriting requires a logged-in user, whose open id is stored with the favorite.
                User user = UserDataMan.getUserDataMan().getUser();
                if (user == null) {
                    ToastUtils.show("请先登录");
                    return;
                }

                // The database lookup decides the direction, so each click toggles the stored
                // state and the label and icon are set to match, using the same strings and
                // drawables as refreshFavor.
                if (!BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(baikeActicle.getId())) {
                    BaikeHSQLDataMan.getDbDataManager().saveFavoriteActicle(baikeActicle,user.getOpenId());
                    favorText.setText("已收藏");
                    ToastUtils.show("已收藏");
                    favorIcon.setImageResource(R.drawable.video_listenfavored);
                } else {
                    BaikeHSQLDataMan.getDbDataManager().deleteFavoriteActicle(baikeActicle.getId());
                    favorText.setText("收藏");
                    ToastUtils.show("已取消收藏");
                    favorIcon.setImageResource(R.drawable.video_listenfavor);
                }
            }
        });

        layout.findViewById(R.id.fontSizeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing the panel also fires the dismiss listener, which cancels the refresh
                // timer.
                popupWindow.dismiss();
                // Reuses the anchor from showShare with zero offsets.
                showWordSizeWindow(showPointView, 0, 0, 0);
            }
        });
        // The picker is built here so the TB_ toggles exist before showWordSizeWindow calls
        // refreshChangeSize.
        initwordSizePopWindow();

        layout.findViewById(R.id.commentBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment screen gets the listen item's id and title with the type "audio".
                CommentForwardHelper.toCommentActivity(context, listenActicle.getId(), listenActicle.getTitle(), "audio");
            }
        });

        View downLoadBtn =  layout.findViewById(R.id.downloadBtn);
        downLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        downLoadBtn.setVisibility(View.GONE);

        layout.findViewById(R.id.wordBookBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The word book is opened with the id as a string and the type "listen".
                WordBookForwardHelper.toWordbookListenListActivity(String.valueOf(listenActicle.getId()), "listen", context);
            }
        });

        layout.findViewById(R.id.questionBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalHelper.openListenQestion(context, listenActicle);
            }
        });

        layout.findViewById(R.id.feedBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalHelper.openListenFeed(context, listenActicle);
            }
        });

        layout.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stops the per-second label refresh and ends the Timer's background thread.
                timer.cancel();
            }
        });

        chineseSwitch = layout.findViewById(R.id.chineseSwitch);
        // Attached before refreshChineseBtn runs, so the initial setChecked fires this callback
        // when the stored value differs from the layout default; it writes back the same value and
        // notifies no one, since no listener is set yet.
        chineseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is stored before the listener hears of it, so the listener can read it
                // back from VideoDataMan.
                VideoDataMan.getDataMan().setChineseSwitch(isChecked);
                if (listener != null) {
                    listener.setChineseSwitch(isChecked);
                }
            }
        });

        screenLightSwitch = layout.findViewById(R.id.screenLightSwitch);
        screenLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VideoDataMan.getDataMan().setScreenLight(isChecked);
                if (listener != null) {
                    listener.setScreenLight(isChecked);
                }
            }
        });

        commentText = layout.findViewById(R.id.commentText);

        timerText = layout.findViewById(R.id.timerText);
        layout.findViewById(R.id.timerBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only changes the stored close time; the label shows it on the next
                // timer tick, within about a second.
                TimerSettingUtils.showTimerSettingDialog(context);
            }
        });

        // Brings each control in line with the stored state before the panel is first shown.
        refreshChineseBtn();
        refreshScreenLight();
        refreshFavor();
        refreshTimerSetting();

        // 每秒刷新定时关闭的显示
        timer = new Timer();
        // Delay 0 and period 1000 ms: the first refresh runs at once and then one runs each
        // second. TimerTask.run executes on the Timer's own thread, so it only posts the view work
        // to the handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Also ends the timer when the activity closes while the panel was never
                        // dismissed.
                        if (context.isFinishing()) {
                            timer.cancel();
                            return;
                        }
                        refreshTimerSetting();
                    }
                });
            }
        }, 0, 1000);
    }

    private ToggleButton TB_little;
    private ToggleButton TB_meduim;
    private ToggleButton TB_big;
    private ToggleButton TB_bigger;

    /**
     * x and y are window offsets because no gravity is given; i is not read. The toggles are
     * resynced with the stored size on every show.
     */
    public void showWordSizeWindow(View showPointView, int x, int y, int i) {
        wordSizePopupWindow.showAtLocation(showPointView, Gravity.NO_GRAVITY, x, y);
        wordSizePopupWindow.setFocusable(true);
        wordSizePopupWindow.setOutsideTouchable(true);
        wordSizePopupWindow.update();
        refreshChangeSize();
    }

    NewsPopupWindow wordSizePopupWindow;

    private void initwordSizePopWindow() {
        View layout = LayoutInflater.from(context).inflate(R.layout.video_word_size_pop, null);

        wordSizePopupWindow = new NewsPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        wordSizePopupWindow.setAnimationStyle(R.style.default_dialog_show);
        wordSizePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // As in the main panel, a click on the root closes the picker.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wordSizePopupWindow.dismiss();
            }
        });

        // Each toggle passes a size code from 0 to 3, matching the codes read in
        // refreshChangeSize.
        TB_little = layout.findViewById(R.id.TB_little);
        TB_little.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(0);
            }
        });

        TB_meduim = layout.findViewById(R.id.TB_meduim);
        TB_meduim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(1);
            }
        });

        TB_big = layout.findViewById(R.id.TB_big);
        TB_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(2);
            }
        });

        TB_bigger = layout.findViewById(R.id.TB_bigger);
        TB_bigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(3);
            }
        });

        // Initial sync so the toggles match the stored size from the start.
        refreshChangeSize();
    }

    /**
     * Stores the code before notifying, so setFontSize carries no value and an implementation
     * reads the new code from SystemDataMan.
     */
    final void changeFontSize(int fontSize) {
        SystemDataMan.getSystemDataMan().setBookFontSize(fontSize);

        if(listener!= null) {
            listener.setFontSize();
        }
    }

    private void refreshChangeSize() {
        // 字号：0 小，1 中，2 大，3 特大
        switch (SystemDataMan.getSystemDataMan().getBookFontSize()) {
            case 0:
                TB_little.setChecked(true);
                TB_little.setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                TB_meduim.setChecked(true);
                TB_meduim.setTextColor(Color.parseColor("#333333"));
                break;
            case 2:
                TB_big.setChecked(true);
                TB_big.setTextColor(Color.parseColor("#999999"));
                break;
            case 3:
                TB_bigger.setChecked(true);
                TB_bigger.setTextColor(Color.parseColor("#999999"));
                break;

            default:
                TB_meduim.setChecked(true);
                TB_meduim.setTextColor(Color.parseColor("#333333"));
        }
    }

    final void toFollowRead() {
        // The id is passed as a string together with the type "listen".
        GlobalHelper.openFollowByTarget(String.valueOf(listenActicle.getId()), "listen", context);
    }


    /**
     * Runs once during construction and then on each timer tick; a null stored setting shows the
     * default "定时关闭" label.
     */
    final void refreshTimerSetting() {
        String setting = SystemSettingDataMan.getDataMan().getSettingCloseTime();
        if (setting != null) {
            timerText.setText(setting);
        } else {
            timerText.setText("定时关闭");
        }
    }

    /**
     * The count is wrapped unparsed, so "12" shows as "评论(12)".
     */
    public void setCommentText(String text) {
        commentText.setText("评论(" + text + ")");
    }

    private void refreshChineseBtn() {
        boolean chineseOn = VideoDataMan.getDataMan().isChineseSwitch();
        chineseSwitch.setChecked(chineseOn);
    }

    private void refreshScreenLight() {
        boolean screenLight = VideoDataMan.getDataMan().isScreenLight();
        if(screenLight) {
            screenLightSwitch.setChecked(true);
        } else {
            screenLightSwitch.setChecked(false);
        }
    }

    private void refreshFavor() {
        // Uses the same baikeActicle id lookup as the favorite button, so opening the panel shows
        // the stored state.
        if (BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(baikeActicle.getId())) {
            favorText.setText("已收藏");
            favorIcon.setImageResource(R.drawable.video_listenfavored);
        } else {
            favorText.setText("收藏");
            favorIcon.setImageResource(R.drawable.video_listenfavor);
        }
    }


    private String title;
    private String imgUrl;
    private String url;
    private String type;
    private Long id;
    private Bitmap shareBitMap;

    public void hideTataShare() {
        tata.setVisibility(View.GONE);
        tataText.setVisibility(View.GONE);
    }

    /**
     * Implemented by the screen that owns the dialog; setChineseSwitch, setScreenLight and
     * setFontSize are called only after the new value has been stored.
     */
    public static interface ListenSettingListener {
        public void setChineseSwitch(boolean checked);

        public void setScreenLight(boolean checked);

        public void setFontSize();

        public void setCatch(boolean isCatch);
    }

    /**
     * The player's listener: the settings callbacks above and the player's own events.
     */
    public static interface VideoListenSettingDialogListener extends ListenSettingListener {
        public void videoLoaded();

        public void moreListen(ListenActicle acticle);
    }
}
