/*
 * A Gson-exposed model of a note: its text plus the article it was written on, named by targetId,
 * targetType and targetTitle. All four are plain get and set pairs, and any of them may be null.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A user's note on a line of an article; target* name the article.
 */
public class Note implements Serializable {
    @Expose
    private String content;
    /**
     * Held as a String even for numeric ids, and stored and returned unchanged.
     */
    @Expose
    private String targetId;
    @Expose
    private String targetType;
    @Expose
    private String targetTitle;

    public Note() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }
}
