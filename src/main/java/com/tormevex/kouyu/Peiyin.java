package com.tormevex.kouyu;

import com.google.gson.annotations.Expose;

/**
 * One recorded dub line: the user's recording of one follow-read sentence of a target article.
 * Stored as Gson JSON in pei_yin.content; speakUrl is set once the recording is uploaded.
 */
public class Peiyin {
    @Expose
    private String followId;
    @Expose
    private String targetId;
    @Expose
    private String localPath;
    @Expose
    private String speakUrl;
    /** Length of the recording in milliseconds. */
    @Expose
    private long speakTime;
    private long time;

    public Peiyin(String followId, String targetId, String localPath, long speakTime) {
        this.followId = followId;
        this.targetId = targetId;
        this.localPath = localPath;
        this.speakTime = speakTime;
    }

    public String getFollowId() {
        return followId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setSpeakUrl(String speakUrl) {
        this.speakUrl = speakUrl;
    }

    public long getSpeakTime() {
        return speakTime;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
