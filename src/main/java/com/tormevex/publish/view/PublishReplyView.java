/*
 * A reply bar whose buttons open one of two panels, record voice, and hold the reply's text, image
 * and audio until the host reads them. Every click comes to onClick, which maps the view id to a
 * panel change, a call to one of the host's listeners, or a local change. The host does the photo
 * work and hands the file back through setImage. For voice this view starts the AudioRecorder
 * itself but asks the host to stop it before reading the file and length. Panel changes are
 * reported to the PublishReplyListener as STATUS values, and clearInput resets text and
 * attachments.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.R;
import com.tormevex.etool.audio.AudioRecorder;

import java.io.File;

/**
 * The reply bar under a detail screen: a text box with "图片", "语音" and "发送". "图片" opens a
 * panel to take or pick a photo (the host does it and hands the file back with setImage); "语音"
 * opens a panel whose button starts a recording and, on the second tap, has the host stop it and
 * attaches the clip. A tap on an attachment drops it.
 */
public class PublishReplyView extends LinearLayout implements View.OnClickListener {
    /**
     * Values passed to onDisplayStatusChanged: HIDDEN when the panel closes, IMAGE or VOICE when
     * that panel is shown.
     */
    public static final int STATUS_HIDDEN = 0;
    public static final int STATUS_IMAGE = 1;
    public static final int STATUS_VOICE = 2;

    private final EditText input;
    private final View panel;
    private final View imagePanel;
    private final View voicePanel;
    private final TextView recordBtn;
    private final ImageView attachedImage;
    private final TextView attachedAudio;
    private PublishReplyListener replyListener;
    private ImageSelectorActionListener imageListener;
    private AudioRecorderActionListener audioListener;
    /**
     * The attachments stay until dropped or cleared, so getImage and getAudio return null when
     * nothing is attached.
     */
    private File image;
    private File audio;
    /**
     * In milliseconds as reported by the recorder.
     */
    private long audioLength;

    public PublishReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.publish_reply_view, this, true);
        input = (EditText) findViewById(R.id.replyInput);
        panel = findViewById(R.id.replyPanel);
        imagePanel = findViewById(R.id.imagePanel);
        voicePanel = findViewById(R.id.voicePanel);
        recordBtn = (TextView) findViewById(R.id.recordBtn);
        attachedImage = (ImageView) findViewById(R.id.attachedImage);
        attachedAudio = (TextView) findViewById(R.id.attachedAudio);
        // All eight clickable views send their clicks to the one onClick below.
        int[] ids = {R.id.imageBtn, R.id.voiceBtn, R.id.sendBtn, R.id.photoBtn, R.id.pickBtn, R.id.recordBtn,
                R.id.attachedImage, R.id.attachedAudio};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setReplyListener(PublishReplyListener l) {
        replyListener = l;
    }

    public void setImageSelectorActionListener(ImageSelectorActionListener l) {
        imageListener = l;
    }

    public void setAudioRecorderActionListener(AudioRecorderActionListener l) {
        audioListener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The send, photo, pick, record and attachment buttons call their listeners without a null
        // check, so each listener must be set before its button can be tapped; only the panel
        // reports check replyListener.
        if (id == R.id.imageBtn) {
            showPanel(STATUS_IMAGE);
        } else if (id == R.id.voiceBtn) {
            showPanel(STATUS_VOICE);
        } else if (id == R.id.sendBtn) {
            replyListener.doReply();
        } else if (id == R.id.photoBtn) {
            imageListener.onPhotoTake();
        } else if (id == R.id.pickBtn) {
            imageListener.onImageSelect();
        } else if (id == R.id.attachedImage) {
            imageListener.onImageCancel();
        } else if (id == R.id.recordBtn) {
            toggleRecord();
        } else if (id == R.id.attachedAudio) {
            // Dropping the clip clears the file and hides its label, while audioLength keeps its
            // value until clearInput.
            audio = null;
            attachedAudio.setVisibility(GONE);
            audioListener.onAudioDelete();
        }
    }

    private void toggleRecord() {
        // Whether this tap starts or stops is decided by the recorder's own isRecording state.
        AudioRecorder recorder = AudioRecorder.getInstance();
        if (!recorder.isRecording()) {
            try {
                // Each recording gets a new file in the cache directory named from the current
                // milliseconds, e.g. reply_1000.3gp; if start throws, the button text stays and
                // the host is not told.
                recorder.start(new File(getContext().getCacheDir(), "reply_" + System.currentTimeMillis() + ".3gp"));
            } catch (Exception e) {
                ToastUtils.show("无法录音");
                return;
            }
            recordBtn.setText(R.string.addons_record_stop);
            audioListener.onRecordStart();
        } else {
            // The host is asked to stop first, so getFile and getLength below read the finished
            // recording.
            audioListener.onRecordStop();
            recordBtn.setText(R.string.addons_record_start);
            audio = recorder.getFile();
            audioLength = recorder.getLength();
            // The label shows whole seconds: a clip of 4500 ms reads as 4.
            attachedAudio.setText(getContext().getString(R.string.addons_voice_attached, audioLength / 1000));
            attachedAudio.setVisibility(VISIBLE);
            hidePanel();
        }
    }

    private void showPanel(int status) {
        // The keyboard is hidden before the panel opens; the status is reported on each call, even
        // when the same panel is already showing.
        hideKeyboard();
        panel.setVisibility(VISIBLE);
        imagePanel.setVisibility(status == STATUS_IMAGE ? VISIBLE : GONE);
        voicePanel.setVisibility(status == STATUS_VOICE ? VISIBLE : GONE);
        if (replyListener != null) {
            replyListener.onDisplayStatusChanged(status);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public void setText(String text) {
        input.setText(text);
        // The caret is moved to the end of the new text.
        input.setSelection(input.getText().length());
    }

    public void showInput() {
        // The panel is closed first so it and the keyboard are not open together.
        hidePanel();
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
    }

    public void hideInput() {
        hideKeyboard();
        hidePanel();
    }

    public void clearInput() {
        input.setText("");
        setImage(null);
        audio = null;
        audioLength = 0;
        attachedAudio.setVisibility(GONE);
    }

    public boolean isPanelShowing() {
        return panel.getVisibility() == VISIBLE;
    }

    public void hidePanel() {
        // STATUS_HIDDEN is reported only when the panel was visible, so repeated calls do not
        // repeat it.
        if (isPanelShowing()) {
            panel.setVisibility(GONE);
            if (replyListener != null) {
                replyListener.onDisplayStatusChanged(STATUS_HIDDEN);
            }
        }
    }

    public String getComment() {
        // Surrounding whitespace is trimmed, so a box holding only spaces gives "".
        return input.getText().toString().trim();
    }

    /** What speech recognition heard in the clip; no recogniser is attached, so none. */
    public String getTranslateText() {
        return null;
    }

    public File getImage() {
        return image;
    }

    /** Attaches the image (null drops it) and shows it as a thumbnail. */
    public void setImage(File file) {
        image = file;
        if (file == null) {
            attachedImage.setImageDrawable(null);
            attachedImage.setVisibility(GONE);
        } else {
            attachedImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            attachedImage.setVisibility(VISIBLE);
            // Attaching an image also closes the panel, which reports STATUS_HIDDEN.
            hidePanel();
        }
    }

    public File getAudio() {
        return audio;
    }

    /** Length of the attached clip in milliseconds. */
    public long getAudioLength() {
        return audioLength;
    }
}
