package com.tormevex.etool.audio;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice clip at a time from the microphone (AMR in a 3GP file).
 */
public class AudioRecorder {
    private static AudioRecorder instance;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private long length;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /** Starts recording into file; throws when the microphone cannot be had. */
    public void start(File file) throws IOException {
        stop();
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e;
        }
        recorder = r;
        this.file = file;
        length = 0;
        startTime = SystemClock.elapsedRealtime();
    }

    /** Ends the recording, if one runs; the clip is then getFile(), getLength() ms long. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after start: no data was recorded
        }
        recorder.release();
        recorder = null;
        length = SystemClock.elapsedRealtime() - startTime;
    }

    public void stopRecording() {
        stop();
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public File getFile() {
        return file;
    }

    public long getLength() {
        return length;
    }
}
