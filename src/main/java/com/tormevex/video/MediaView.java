/*
 * Builds an inline video ad player as a black RelativeLayout that stacks a VideoPlayView, a close
 * button, a bottom controller bar (play/pause, seek bar, remaining-time label, full-screen
 * button), a cover image, a loading spinner and a centred play icon, and wires their listeners in
 * init. setVideoAd stores the ad and shows its cover. play or visible then leads to directPlay,
 * which hands loading to the ad's strategy. The prepared callback resumes from the position saved
 * for the URL, starts playback and starts a 100 ms handler loop that refreshes the seek bar and
 * the remaining-time label. stop and the completion callback return the view to its cover state,
 * while fullScreen saves the position and either finishes the attached activity or launches
 * TTVideoActivity. VideoListener receives start, pause, stop and error events,
 * VideoConversionTracker receives start, stop, end and error reports, and initVolume must be
 * called separately to enable swipe seeking and swipe volume control.
 */
package com.tormevex.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.base.http.EToolLog;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.DeviceUtils;
import com.tormevex.base.util.ImageManager;

public class MediaView extends RelativeLayout {
    /**
     * View ids let the RelativeLayout rules in init place siblings relative to each other, such as
     * ALIGN_BOTTOM of VIDEO_ID and LEFT_OF FULLSCREEN_BTN_ID, so each id must be set before the
     * rules that reference it are laid out.
     */
    public static final int VIDEO_ID = 1;
    public static final int START_BTN_ID = 2;
    public static final int FULLSCREEN_BTN_ID = 3;
    public static final int ENDTIME_TEXT_ID = 4;
    public static final int STARTTIME_TEXT_ID = 5;
    VideoPlayView videoPlayView;
    ImageView coverImage;
    ProgressBar progressBar;
    RelativeLayout controller;
    SeekBar skbProgress;
    Button startBtn;
    Button closeBtn;
    TextView endTime;
    Button playIcon;
    NativeVideoAd mVideoAd;
    /**
     * Only read by the seek bar listener: while true, user drags on the seek bar move the bar but
     * do not seek the video.
     */
    boolean isOnline = false;
    /**
     * Toggled by clickStartBtn so a tap on the start button can tell a user pause apart from a
     * video that is merely not playing yet.
     */
    boolean isPaused = false;
    AudioManager audiomanager;
    int currentVolume;// 当前音量
    int maxVolume;// 最大音量
    Activity attachActivity;
    /**
     * Compared against 0 and 1 to pick the inline or full-screen behaviour for clicks, closing and
     * sound, and passed unchanged to every tracker report.
     */
    int isFullScreen;
    private Button fullScreenBtn;
    private static final int PROGRESS_CHANGED = 0;
    private static final int HIDE_CONTROLLER = 1;
    /**
     * Delay in ms for the HIDE_CONTROLLER message queued when a seek bar drag ends.
     */
    private static final int TIME = 686;
    private static final float STEP_VOLUME = 2f;// 协调音量滑动时的步长，避免每次滑动都改变，导致改变过快
    private static final float STEP_PROGRESS = 2f;// 协调进度滑动时的步长，避免每次滑动都改变，导致改变过快
    private TextView startTime;
    /**
     * Runs the PROGRESS_CHANGED refresh loop and receives HIDE_CONTROLLER messages; the separate
     * handler below only delays visibility changes.
     */
    Handler myHandler;
    GestureDetector gestureDetector; // 用于滑动改变音量的手势
    boolean firstScroll = false;// 每次触屏事件中，首次active
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    int GESTURE_FLAG = 0;// 1,改变进度，2，改变声音
    /**
     * Snapshot of position and duration taken at the start of a horizontal swipe, then stepped
     * 3000 ms per qualifying scroll event instead of being re-read from the player each time.
     */
    long playerCurrentPosition = 0;
    long playerDuration = 0;
    VideoListener videoListener;
    /**
     * Set when loading starts so onPrepared can report the load latency as the current time minus
     * this value.
     */
    long clickTime = 0;
    Handler handler = new Handler();

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor calls init; the four-argument form passes defStyle but does not
        // forward defStyleRes.
        init();
    }

    public MediaView(Context context) {
        super(context);
        init();
    }

    public MediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MediaView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Children are added in drawing order, so later ones sit on top: video first, then close
     * button and controller, then the cover image, spinner and play icon above them all.
     */
    public void init() {
        audiomanager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoPlayView = new VideoPlayView(getContext());
        videoPlayView.setId(VIDEO_ID);
        videoPlayView.setLayoutParams(videoLayoutParams);
        // Added first so the cover, spinner and play icon draw over the video surface.
        addView(videoPlayView);
        closeBtn = new Button(getContext());
        int closeWidth = DensityUtil.dip2px(getContext(), 36);
        RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(closeWidth, closeWidth);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtn.setBackgroundDrawable(Drawables.VIDEO_CLOSE.decodeImage(getContext()));
        closeBtn.setLayoutParams(closeBtnParams);
        addView(closeBtn);
        int controllerHeight = DensityUtil.dip2px(getContext(), 40);
        controller = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams controllerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, controllerHeight);
        controllerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Aligns the controller's bottom edge with the video view's bottom edge, which works only
        // because the video's id was set above.
        controllerParams.addRule(RelativeLayout.ALIGN_BOTTOM, VIDEO_ID);
        controller.setLayoutParams(controllerParams);
        controller.setBackgroundDrawable(Drawables.VIDEO_BOTTOM_BG.decodeImage(getContext()));
        addView(controller);
        startBtn = new Button(getContext());
        startBtn.setId(START_BTN_ID);
        int btnWidth = DensityUtil.dip2px(getContext(), 25);
        RelativeLayout.LayoutParams startBtnParams = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
        startBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        startBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        startBtnParams.setMargins(15, 0, 5, 0);
        startBtn.setBackgroundResource(R.drawable.video_btn_play);
        startBtn.setLayoutParams(startBtnParams);
        controller.addView(startBtn);
        fullScreenBtn = new Button(getContext());
        fullScreenBtn.setId(FULLSCREEN_BTN_ID);
        int btnWidth2 = DensityUtil.dip2px(getContext(), 25);
        RelativeLayout.LayoutParams fullScreenBtnParams = new RelativeLayout.LayoutParams(btnWidth2, btnWidth2);
        fullScreenBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fullScreenBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        fullScreenBtnParams.setMargins(5, 0, 15, 0);
        fullScreenBtn.setBackgroundDrawable(Drawables.VIDEO_FULLSCREEN.decodeImage(getContext()));
        fullScreenBtn.setBackgroundResource(R.drawable.video_btn_fullscreen);
        fullScreenBtn.setLayoutParams(fullScreenBtnParams);
        controller.addView(fullScreenBtn);
        endTime = new TextView(getContext());
        endTime.setId(ENDTIME_TEXT_ID);
        RelativeLayout.LayoutParams endTimeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        endTimeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        endTimeParams.addRule(RelativeLayout.LEFT_OF, FULLSCREEN_BTN_ID);
        endTimeParams.setMargins(8, 0, 22, 0);
        endTime.setText("00:00");
        endTime.setTextColor(Color.WHITE);
        endTime.setTextSize(14f);
        endTime.setLayoutParams(endTimeParams);
        controller.addView(endTime);
        startTime = new TextView(getContext());
        startTime.setId(STARTTIME_TEXT_ID);
        RelativeLayout.LayoutParams starttimeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        starttimeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        starttimeParams.addRule(RelativeLayout.RIGHT_OF, START_BTN_ID);
        starttimeParams.setMargins(15, 0, 8, 0);
        startTime.setText("00:00");
        startTime.setTextColor(Color.WHITE);
        startTime.setTextSize(14f);
        startTime.setLayoutParams(starttimeParams);
        skbProgress = new SeekBar(getContext());
        // The seek bar stretches horizontally between the start button and the remaining-time
        // label through its RIGHT_OF and LEFT_OF rules.
        RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 30));
        seekParams.addRule(RelativeLayout.RIGHT_OF, START_BTN_ID);
        seekParams.addRule(RelativeLayout.LEFT_OF, ENDTIME_TEXT_ID);
        seekParams.addRule(RelativeLayout.CENTER_VERTICAL);
        skbProgress.setIndeterminate(false);
        skbProgress.setThumbOffset(50);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        skbProgress.setLayoutParams(seekParams);
        controller.addView(skbProgress);
        coverImage = new ImageView(getContext());
        RelativeLayout.LayoutParams coverImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverImage.setLayoutParams(coverImageParams);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Full-size and added after the controller, so while visible it hides both the video and
        // the controls and takes the taps that start playback.
        addView(coverImage);
        int progressPix = DensityUtil.dip2px(getContext(), 40);
        progressBar = new ProgressBar(getContext());
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(progressPix, progressPix);
        progressBarParams.addRule(CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressBarParams);
        addView(progressBar);
        playIcon = new Button(getContext());
        int iconPix = DensityUtil.dip2px(getContext(), 70);
        RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(iconPix, iconPix);
        playIconParams.addRule(CENTER_IN_PARENT);
        playIcon.setBackgroundDrawable(Drawables.VIDEO_PLAY.decodeImage(getContext()));
        playIcon.setLayoutParams(playIconParams);
        addView(playIcon);
        playIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                play();
            }
        });
        coverImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                play();
            }
        });
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only PROGRESS_CHANGED is handled. Messages with what == HIDE_CONTROLLER reach
                    // the default branch.
                    case PROGRESS_CHANGED:
                        // The seek bar's max is the duration in ms (set in onPrepared), so the
                        // position in ms is used as progress directly.
                        int position = videoPlayView.getCurrentPosition();
                        skbProgress.setProgress(position);
                        int percent = videoPlayView.getBufferPercentage();
                        // Scales the buffer percentage to the bar's range: 50 percent with a max
                        // of 120000 gives a secondary progress of 60000.
                        skbProgress.setSecondaryProgress((percent * skbProgress.getMax()) / 100);
                        int duration = videoPlayView.getDuration();
                        // Shows the time remaining rather than the time elapsed: a duration of
                        // 125000 and a position of 20000 give s = 105, so m = 1, s = 45 and the
                        // label reads "01:45".
                        int s = (duration - videoPlayView.getCurrentPosition()) / 1000;
                        int m = s / 60;
                        s %= 60;
                        endTime.setText(String.format("%02d:%02d", m, s));
                        // Re-posts itself every 100 ms, so once
                        // onPrepared sends the first message the progress loop keeps running
                        // until stop() or the view's detach removes it.
                        sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        fullScreenBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fullScreen();
            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops playback before finishing the attached activity. Resetting the saved
                // position to 0 makes the next play of this URL start from the beginning.
                stop();
                Context context = getContext();
                if (attachActivity != null) {
                    attachActivity.finish();
                }
                if (attachActivity != null && isFullScreen == 1) {
                    TTVideoActivity.stopMedia();
                }
                VideoHelper.saveLastVideoPosition(context, mVideoAd.getVideoUrl(), 0);
            }
        });
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One handler serves the start button, the video and this view. Under a
                // clear-screen strategy an inline view sends every click to full screen. Otherwise
                // a tap on the video, or on this view while playing, toggles the controller and
                // close button together, and a tap on the start button toggles play and pause.
                if (mVideoAd.getStrategy().isClearScreen() && isFullScreen == 0) {
                    fullScreen();
                } else {
                    if (v == videoPlayView || (videoPlayView.isPlaying() && v == MediaView.this)) {
                        if (controller.getVisibility() == View.INVISIBLE) {
                            controller.setVisibility(View.VISIBLE);
                            closeBtn.setVisibility(View.VISIBLE);
                        } else {
                            controller.setVisibility(View.INVISIBLE);
                            closeBtn.setVisibility(View.GONE);
                        }
                    } else {
                        if (v == startBtn) {
                            clickStartBtn();
                        }
                    }
                }
            }
        };
        startBtn.setOnClickListener(onClickListener);
        videoPlayView.setOnClickListener(onClickListener);
        setOnClickListener(onClickListener);
        videoPlayView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On a player error the view stops playback, shows the play icon so the user can
                // retry, reports the error with -1 and notifies the listener.
                videoPlayView.stopPlayback();
                playIcon.setVisibility(View.VISIBLE);
                VideoConversionTracker.reportVideoError(mVideoAd.getNativeResponse(), getContext(), -1,
                        isFullScreen);
                if (videoListener != null) {
                    videoListener.onError(MediaView.this, mVideoAd);
                }
                return false;
            }
        });
        // The cover starts hidden; update and stop show it again.
        coverImage.setVisibility(View.GONE);
        videoPlayView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration d in ms is stored on the ad for later end and stop reports and
                // becomes the seek bar's max; the label first shows the total length, e.g. 95000
                // gives "01:35".
                int d = videoPlayView.getDuration();
                mVideoAd.setDura(d);
                skbProgress.setMax(d);
                int s = d / 1000;
                int m = s / 60;
                s %= 60;
                endTime.setText(String.format("%02d:%02d", m, s));
                // Resumes from the position saved for this URL, which fullScreen writes and
                // closing or completion resets to 0.
                int progress = VideoHelper.getLastVideoPosition(getContext(), mVideoAd.getVideoUrl());
                videoPlayView.seekTo(progress);
                videoPlayView.start();
                startBtn.setBackgroundResource(R.drawable.video_btn_pause);
                // Removing pending messages before sending one keeps a single refresh loop running
                // even when prepare fires again, as it does when cycle play reloads the video.
                myHandler.removeMessages(PROGRESS_CHANGED);
                myHandler.sendEmptyMessage(PROGRESS_CHANGED);
                progressBar.setVisibility(View.GONE);
                videoPlayView.setVisibility(View.VISIBLE);
                // Controls start hidden once playback begins; a tap on the video shows them.
                controller.setVisibility(View.INVISIBLE);
                playIcon.setVisibility(View.GONE);
                if (videoListener != null) {
                    videoListener.onStart(MediaView.this, mVideoAd);
                }
                controller.setVisibility(View.INVISIBLE);
                closeBtn.setVisibility(View.INVISIBLE);
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                int screenWidth = metrics.widthPixels; // 屏幕宽度（像素）
                int screenHeight = metrics.heightPixels; // 屏幕高度（像素）
                int videoWidth = videoPlayView.getVideoWidth();
                int videoHeight = videoPlayView.getVideoHeight();
                int screenHeight2 = screenHeight - 25;
                // Keeps the video's aspect ratio at full screen width: a 1280x720 video on a
                // 1080-pixel-wide screen gives 720 * 1080 / 1280 = 607 pixels of height.
                int scaledHeight = (videoHeight * screenWidth) / videoWidth;

                videoPlayView.setVideoScale(screenWidth, scaledHeight);
                VideoConversionTracker.reportVideoStart(mVideoAd.getNativeResponse(), getContext(), d, System.currentTimeMillis() - clickTime,
                        isFullScreen);

                // The cover stays over the playing video for 400 ms before it is hidden.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        coverImage.setVisibility(View.GONE);

                    }
                }, 400);
            }
        });
        videoPlayView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the listener gets onStop and the saved position goes back to 0.
                // The strategy then either reloads the same video (cycle play) or the view stops,
                // and the controller is hidden either way before the end is reported with the
                // duration stored in onPrepared.
                if (videoListener != null) {
                    videoListener.onStop(MediaView.this, mVideoAd);
                }
                VideoHelper.saveLastVideoPosition(getContext(), mVideoAd.getVideoUrl(), 0);
                if (mVideoAd.getStrategy().isCyclePlay()) {
                    mVideoAd.getStrategy().loadVideo(mVideoAd, videoPlayView, getContext());
                } else {
                    stop();
                }
                if (controller != null) {
                    controller.setVisibility(View.GONE);
                }
                VideoConversionTracker.reportVideoEnd(mVideoAd.getNativeResponse(), getContext(), mVideoAd.getDura(),
                        isFullScreen);

            }
        });
        controller.setVisibility(View.INVISIBLE);
        closeBtn.setVisibility(View.INVISIBLE);
    }

    public void clickStartBtn() {
        // Clears any pending HIDE_CONTROLLER so an earlier resume cannot act on controls the user
        // just touched.
        myHandler.removeMessages(HIDE_CONTROLLER);
        // Resumes when the user paused or the video is not playing; otherwise pauses and notifies
        // the listener, with the button icon swapped to match.
        if (isPaused || !videoPlayView.isPlaying()) {
            isPaused = false;
            videoPlayView.start();
            startBtn.setBackgroundResource(R.drawable.video_btn_pause);
            // Schedules HIDE_CONTROLLER 6868 ms after resuming. The seek bar listener removes it
            // while dragging.
            myHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 6868);
        } else {
            videoPlayView.pause();
            isPaused = true;
            if (videoListener != null) {
                videoListener.onPause(MediaView.this, mVideoAd);
            }
            startBtn.setBackgroundResource(R.drawable.video_btn_play);
        }
    }

    public boolean isPlaying() {
        return videoPlayView.isPlaying();
    }

    /**
     * Saves the current position for the URL and stores the ad in VideoTransitionCache under that
     * URL before pausing. When an attached activity is set it is finished; otherwise
     * TTVideoActivity is opened for the same URL.
     */
    final void fullScreen() {
        int position = videoPlayView.getCurrentPosition();
        VideoHelper.saveLastVideoPosition(getContext(), mVideoAd.getVideoUrl(), position);
        VideoTransitionCache.getVideoTransitionCache().put(mVideoAd.getVideoUrl(), mVideoAd);
        videoPlayView.pause();
        if (videoListener != null) {
            videoListener.onPause(MediaView.this, mVideoAd);
        }
        if (attachActivity != null) {
            attachActivity.finish();
        } else {
            openVideo(getContext(), mVideoAd.getVideoUrl());
        }
    }

    /**
     * Acts only when the strategy disables voice, and then sets the device-wide STREAM_MUSIC
     * volume to 0 inline or to 5 in full screen, which affects all music-stream audio and not just
     * this video.
     */
    public void setVideoSound() {
        boolean playVoice = this.mVideoAd.getStrategy().isPlayVoice();
        if (!playVoice) {
            if (isFullScreen == 0) {
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
            }

        }
    }

    /**
     * Reads the stream's maximum volume for percentage math and installs a gesture detector plus a
     * touch listener on this view; without this call swipes do nothing.
     */
    public void initVolume() {
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Marks the first scroll of a new touch so onScroll picks the gesture's direction
                // only once per touch.
                firstScroll = true;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 判断是否是进度改变手势还是声音改变手势
                if (firstScroll) {
                    // The first scroll event decides the mode: mostly horizontal means seeking,
                    // otherwise volume, and the mode holds until ACTION_UP resets it.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
                        // The gesture steps from where the video is now.
                        playerCurrentPosition = videoPlayView.getCurrentPosition();
                        playerDuration = videoPlayView.getDuration();
                    } else {
                        GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                    }
                }
                if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {// 左右
                        // GestureDetector distances are the previous point minus the current one,
                        // so a positive distanceX is a leftward swipe that rewinds 3000 ms (never
                        // below 3000). A rightward swipe adds 3000 ms until within 16000 ms of the
                        // end, then jumps to duration minus 10000: with a duration of 60000 and a
                        // position of 45000 the position becomes 50000.
                        if (distanceX >= DensityUtil.dip2px(getContext(), STEP_PROGRESS)) {
                            if (playerCurrentPosition > 3000) {
                                playerCurrentPosition -= 3000;
                            } else
                                playerCurrentPosition = 3000;
                        } else if (distanceX <= -DensityUtil.dip2px(getContext(), STEP_PROGRESS)) {
                            if (playerCurrentPosition < playerDuration - 16000) {
                                playerCurrentPosition += 3000;
                            } else
                                playerCurrentPosition = playerDuration - 10000;
                        }
                    }
                    // Seeks on every scroll event in progress mode, including events that move
                    // less than the step threshold, which re-seek to the same position.
                    videoPlayView.seekTo((int) playerCurrentPosition);
                } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
                    // Re-reads the live volume each event so changes made elsewhere, such as
                    // hardware keys, are respected.
                    currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
                    // 判断是左右还是上下滑动
                    if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下滑动
                        // A positive distanceY is an upward swipe and raises the volume one step
                        // up to the maximum; a downward swipe lowers it one step and shows a mute
                        // toast on reaching 0.
                        if (distanceY >= DensityUtil.dip2px(getContext(), STEP_VOLUME)) {
                            if (currentVolume < maxVolume) {
                                currentVolume += 1;
                            }
                        } else if (distanceY <= -DensityUtil.dip2px(getContext(), STEP_VOLUME)) {
                            if (currentVolume > 0) {
                                currentVolume -= 1;
                                if (currentVolume == 0) {// 静音
                                    Toast.makeText(getContext(), "已静音", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Shows the new level as a percentage of the maximum: volume 7 of 15 gives
                        // 700 / 15 = 46.
                        int percentage = (currentVolume * 100) / maxVolume;
                        Toast.makeText(getContext(), percentage + "%", Toast.LENGTH_SHORT).show();
                        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

                    }
                }
                firstScroll = false;// 第一次scroll执行完成，修改标志
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

        });

        gestureDetector.setIsLongpressEnabled(true);

        // Routes every touch on this view to the detector, clearing the gesture mode when the
        // finger lifts so the next touch picks its direction afresh.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                {// 滑动完成即恢复
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        GESTURE_FLAG = 0;// 手指离开屏幕后，重置调节音量或进度的标志
                    }
                    return gestureDetector.onTouchEvent(event);
                }
            }
        });

    }

    /**
     * Public counterpart of the touch listener installed by initVolume; gestureDetector is null
     * until initVolume has run.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GESTURE_FLAG = 0;// 手指离开屏幕后，重置调节音量或进度的标志
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting progress loop when the view leaves the window so the handler
        // stops updating detached views.
        myHandler.removeMessages(PROGRESS_CHANGED);
        super.onDetachedFromWindow();
    }

    /**
     * Must be called before play, visible, stop and the player callbacks, which all dereference
     * mVideoAd.
     */
    public void setVideoAd(NativeVideoAd videoAd) {
        this.mVideoAd = videoAd;
        update();
    }

    public void pause() {
        startBtn.setBackgroundResource(R.drawable.video_btn_play);
        videoPlayView.pause();
        if (videoListener != null) {
            videoListener.onPause(MediaView.this, mVideoAd);
        }
    }

    /**
     * Resets the view to its cover state: the loading flag is cleared so directPlay may load
     * again, cover and play icon are shown, and spinner and video are hidden. A missing cover URL
     * is only logged.
     */
    public void update() {
        if (TextUtils.isEmpty(mVideoAd.getCoverImageUrl())) {
            EToolLog.w("can't render cover image,cover image is null");
        }
        videoPlayView.setStartLoad(false);
        coverImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        videoPlayView.setVisibility(View.GONE);
        ImageManager.bindImage(coverImage, mVideoAd.getCoverImageUrl());
    }

    /**
     * 进入可见区域
     */
    public void visible() {
        // Autoplays only when the strategy asks for play on visibility; the impression is recorded
        // in either case when a native response exists.
        if (mVideoAd.getStrategy().isVisiblePlay()) {
            play();
        }
        if (mVideoAd.getNativeResponse() != null) {
            mVideoAd.getNativeResponse().recordImpression(this);
        }
    }

    /**
     * 移出可见区域
     */
    public void invisible() {
        stop();
    }

    public void play() {
        // Does nothing while already playing, and records a click before any network check, so the
        // click counts even if the user cancels the dialog.
        if (!videoPlayView.isPlaying()) {
            if (mVideoAd == null) {
                EToolLog.w("play exception!media view can't found video data");
            } else {
                mVideoAd.getNativeResponse().recordClick(this);
                // On a network that is available but not Wi-Fi, a wifi-remind strategy asks first:
                // continuing calls directPlay and cancelling leaves the view unchanged.
                if (mVideoAd.getStrategy().isWifiRemind() && DeviceUtils.isNetworkAvailable(getContext()) && !AndroidUtils.isWifiAccess(getContext())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("播放提示");
                    builder.setMessage("当前为非wifi联网，你是否要继续播放？");
                    builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            directPlay();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                } else {
                    directPlay();
                }

            }
        }
    }

    public void directPlay() {
        // Loads only when neither playing nor already loading, so repeated taps during loading
        // start a single load; update and stop clear the loading flag.
        if (!videoPlayView.isPlaying() && !videoPlayView.isStartLoad()) {
            clickTime = System.currentTimeMillis();
            mVideoAd.getStrategy().loadVideo(mVideoAd, videoPlayView, getContext());
            // Shows the spinner and the video surface while the strategy loads; onPrepared hides
            // the spinner once playback can start.
            progressBar.setVisibility(View.VISIBLE);
            videoPlayView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
        }
    }


    /**
     * 当前是否处于停止状态，不能播放
     */
    public boolean isStop() {
        // Based only on the video's visibility, and stop hides the video 200 ms later, so this
        // still reports not stopped during that delay.
        return videoPlayView.getVisibility() != View.VISIBLE;
    }

    public void stop() {
        // Returns the view to its cover state and ends the progress loop. A stop is reported with
        // the current position only if the video was playing, while the listener always gets
        // onStop.
        videoPlayView.setStartLoad(false);
        coverImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        controller.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        myHandler.removeMessages(PROGRESS_CHANGED);
        if (videoPlayView.isPlaying()) {
            int position = videoPlayView.getCurrentPosition();
            VideoConversionTracker.reportVideoStop(mVideoAd.getNativeResponse(), getContext(), mVideoAd.getDura(), position,
                    isFullScreen);
        }
        if (videoListener != null) {
            videoListener.onStop(MediaView.this, mVideoAd);
        }
        // The video surface is hidden 200 ms after the cover has been shown above it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                videoPlayView.setVisibility(View.GONE);

            }
        }, 200);
    }

    public void openVideo(Context context, String url) {
        // Hands this view to TTVideoActivity through a static setter before the activity starts.
        TTVideoActivity.setMediaViewRefer(this);
        Intent intent = new Intent(getContext(), TTVideoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an
        // Activity; the URL travels in the "videourl" extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videourl", url);
        getContext().startActivity(intent);
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public String getLeftSeconds() {
        int duration = videoPlayView.getDuration(); // 毫秒
        int position = videoPlayView.getCurrentPosition(); // 毫秒
        // Same remaining-time math as the refresh loop with manual zero padding: 125000 ms minus
        // 20000 ms gives "01:45".
        int s = (duration - position) / 1000;
        int ss = s % 60;
        int ms = s / 60;
        return ((ms < 10) ? ("0" + ms) : ms) + ":" + ((ss < 10) ? ("0" + ss) : ss);

    }

    public int getCurrentProgress() {
        int position = videoPlayView.getCurrentPosition();// 毫秒
        int duration = videoPlayView.getDuration();// 毫秒
        // Percent of the duration: 30000 of 120000 gives 25. position * 100 stays within int for
        // positions under about 21474836 ms.
        return position * 100 / duration;
    }

    public int getCurrentProgressMilliSecs() {
        return videoPlayView.getCurrentPosition();// 毫秒
    }

    public int getMaxProgressSecs() {
        // Whole seconds, truncated: 95999 ms gives 95.
        return videoPlayView.getDuration() / 1000;
    }

    public void seekToProgress(int percent) {
        int duration = videoPlayView.getDuration();// 毫秒
        // Multiplying before dividing keeps precision: a duration of 120000 and 25 percent give 30000.
        int position = duration * percent / 100;
        videoPlayView.seekTo(position);
    }

    public void seekToSecs(int ms) {
        // The argument is passed to seekTo unchanged, as milliseconds.
        videoPlayView.seekTo(ms);
    }

    public SeekBar getSeekBar() {
        return skbProgress;
    }

    /**
     * Handles seek bar drags and controls when the auto-hide message is queued around a drag.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser separates real drags from the refresh loop's setProgress calls. Progress is
            // already in ms, and copying it into playerCurrentPosition keeps a later swipe gesture
            // in step with the drag.
            if (fromUser && !isOnline) {
                videoPlayView.seekTo(progress);
                playerCurrentPosition = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Drops any pending auto-hide so the controls stay up while the user is dragging.
            myHandler.removeMessages(HIDE_CONTROLLER);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Re-queues HIDE_CONTROLLER 686 ms (TIME) after the drag ends.
            myHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, TIME);
        }
    }


    // 媒体开始，暂停，或出错时---对应四种不同形式的结果
    public static interface VideoListener {
        /**
         * Called from onPrepared after playback starts and the spinner and play icon are hidden.
         */
        public void onStart(MediaView mediaView, NativeVideoAd mVideoAd);

        /**
         * Called by clickStartBtn, pause and fullScreen whenever playback is paused.
         */
        public void onPause(MediaView mediaView, NativeVideoAd mVideoAd);

        /**
         * Called by stop and by completion; a completion without cycle play calls stop as well, so
         * it fires twice in that case.
         */
        public void onStop(MediaView mediaView, NativeVideoAd mVideoAd);

        /**
         * Called from the player's error listener after playback has been stopped and the error
         * reported.
         */
        public void onError(MediaView mediaView, NativeVideoAd mVideoAd);
    }
}
