package com.tormevex.publish.view;

/**
 * The reply panel's voice button: recording started, stopped (the host ends the AudioRecorder),
 * the attached clip dropped.
 */
public interface AudioRecorderActionListener {
    void onRecordStart();

    void onRecordStop();

    void onAudioDelete();
}
