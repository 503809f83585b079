/*
 * Dubbing rows: the base preview adapter fills each row, and this adapter adds a record button
 * that toggles recording through the shared AudioRecorder. Only one line records at a time,
 * tracked by recordingId. Stopping saves a Peiyin for that line through PeiyinHSQLDataMan, and
 * each notifyDataSetChanged refreshes the button labels and the recorded count.
 */
package com.tormevex.kouyu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.etool.audio.AudioRecorder;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.readfollow.FollowReadDataMan;

import java.io.File;
import java.util.List;

/**
 * Rows of the dubbing screen: the preview rows plus a record button per sentence. Selecting a row
 * plays the sentence's original audio; a finished recording is kept as the line's Peiyin, and the
 * progress text counts the recorded lines.
 */
public class PeiyinAdapter extends ShowPeiyinPreviewAdapter {
    /** followId of the line being recorded, null when nothing records. */
    private String recordingId;

    public PeiyinAdapter(Context context, List<FollowRead> items, ListView lv) {
        super(context, items, lv);
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.peiyin_record_row, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter fills the preview content of the row; this method only labels the
        // button and wires it up.
        View view = super.getView(position, convertView, parent);
        final FollowRead d = getItem(position);
        final String followId = String.valueOf(d.getId());
        TextView recordBtn = view.findViewById(R.id.recordBtn);
        // Three labels: this line is recording now; the line already has a stored dub (a database
        // lookup on every bind); or nothing is recorded yet.
        if (followId.equals(recordingId)) {
            recordBtn.setText("停止录音");
        } else if (PeiyinHSQLDataMan.getDbDataManager().detailPeiyin(followId) != null) {
            recordBtn.setText("重新录音");
        } else {
            recordBtn.setText("录音");
        }
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before stopRecord clears recordingId. Tapping the recording line only stops
                // and saves it. Tapping any other line saves the running one first and then starts
                // recording this one.
                boolean wasThisLine = followId.equals(recordingId);
                stopRecord();
                if (!wasThisLine) {
                    startRecord(followId);
                }
                // Redraws so every button label and the progress count follow the new state.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private void startRecord(String followId) {
        // Stops the shared player so the original sentence is not playing while the microphone
        // records.
        FollowReadDataMan.getDataMan().stop();
        // One file per target and line, e.g. peiyin/12_34.3gp, so re-recording a line overwrites
        // its previous file.
        File file = new File(getContext().getFilesDir(), "peiyin/" + getTargetId() + "_" + followId + ".3gp");
        file.getParentFile().mkdirs();
        try {
            AudioRecorder.getInstance().start(file);
            // Set only after start succeeds; on failure no line is marked as recording and the
            // toast explains why.
            recordingId = followId;
        } catch (Exception e) {
            ToastUtils.show("无法录音，请检查麦克风");
        }
    }

    /** Ends a running recording and keeps it as its line's dub. */
    private void stopRecord() {
        if (recordingId == null) {
            return;
        }
        AudioRecorder recorder = AudioRecorder.getInstance();
        recorder.stop();
        // Saved after stop, so getLength is the final duration and getFile is the file just
        // written.
        PeiyinHSQLDataMan.getDbDataManager().savePeiyin(new Peiyin(recordingId, getTargetId(), recorder.getFile().getAbsolutePath(), recorder.getLength()));
        recordingId = null;
    }

    @Override
    public void selectPlay(int position) {
        super.selectPlay(position);
        FollowRead d = getItem(position);
        // The original audio is not played while a line is recording.
        if (d != null && recordingId == null) {
            FollowReadDataMan.getDataMan().startMediaPlayer(d.getSpeakUrl());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (getProgressText() != null) {
            // Stored dubs of the target over the row count; for example, 3 recorded of 10 rows
            // shows "3/10". Skipped when the screen has no progress view.
            getProgressText().setText(PeiyinHSQLDataMan.getDbDataManager().countPeiyins(getTargetId()) + "/" + getCount());
        }
    }
}
