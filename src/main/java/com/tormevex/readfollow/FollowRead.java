package com.tormevex.readfollow;

import com.google.gson.annotations.Expose;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.comment.Comment;

import java.util.Map;

/**
 * One sentence of an article to read after: the text (sent encrypted by the server), its Chinese,
 * the original audio, and, for a published dub, the user's reading of it (targetComment: the
 * recording's speakUrl and the recognised translateText).
 */
public class FollowRead {
    @Expose
    private Long id;
    @Expose
    private String content;
    @Expose
    private String cnContent;
    @Expose
    private String speakUrl;
    @Expose
    private Object targetComment;

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCnContent() {
        return cnContent;
    }

    /** The original audio of the sentence. */
    public String getSpeakUrl() {
        return speakUrl;
    }

    /** The user's reading of the sentence, or null when there is none. */
    public Comment toTargetComment() {
        return targetComment instanceof Map ? ReflectionUtil.fillObjectByReflect(Comment.class, (Map) targetComment) : null;
    }
}
