/*
 * A plain data holder for one comment. CommentDataMan fills it from server maps and posts it back
 * field by field through reflection, so each field name is also a request parameter name:
 * renaming, adding or removing a field changes what the server receives.
 */
package com.tormevex.comment;

/**
 * A comment on a target (an article, a baike item, a dub...), or a reply to another comment
 * (toTargetId = the parent's id, "0" for a top-level one). imgUrl/speakUrl are local paths until
 * the upload swaps them for the server's file ids.
 */
public class Comment {
    /**
     * Package-private and without a setter, so that CommentDataMan can set the id the server
     * assigns after a post.
     */
    String id;
    private String source;
    private String targetId;
    private String toTargetId;
    private String fromId;
    private String fromLabel;
    private String fromImgUrl;
    private String content;
    /**
     * In follow-read mode the adapter compares this text with the title to render the row and to
     * compute its score.
     */
    private String translateText;
    /**
     * The adapter shows the image only when this value starts with http, so a local path keeps it
     * hidden.
     */
    private String imgUrl;
    /**
     * Like imgUrl, the clip is shown only when the value starts with http.
     */
    private String speakUrl;
    /** Length of the voice clip in milliseconds. */
    private long speakTime;
    /**
     * Milliseconds since the epoch; the adapter formats it as yyyy-MM-dd HH:mm.
     */
    private long createTime;
    /**
     * Posted like every other field; 0 when never set.
     */
    private int contentType;
    /**
     * Starts at 0 and is raised only by addReplyCount; it is also posted with the comment.
     */
    private int replyCount;

    public String getId() {
        return id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setToTargetId(String toTargetId) {
        this.toTargetId = toTargetId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromLabel() {
        return fromLabel;
    }

    public void setFromLabel(String fromLabel) {
        this.fromLabel = fromLabel;
    }

    public String getFromImgUrl() {
        return fromImgUrl;
    }

    public void setFromImgUrl(String fromImgUrl) {
        this.fromImgUrl = fromImgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTranslateText() {
        return translateText;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSpeakUrl() {
        return speakUrl;
    }

    public void setSpeakUrl(String speakUrl) {
        this.speakUrl = speakUrl;
    }

    public long getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(long speakTime) {
        this.speakTime = speakTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void addReplyCount() {
        replyCount++;
    }
}
