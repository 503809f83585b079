/*
 * Value object for one feed or history item. The type string drives the is* predicates and the
 * label from toTypeStr, and getViewTimes feeds the play-count text. It is Serializable, so a whole
 * item can travel as an Intent extra. The reading history stores it as Gson JSON with target set
 * to a field map, and reads it back the same way.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One item of every feed. type is the kind code ("listen"/"audio", "radio", "baike", "tatamenu",
 * "listenmenu"); target holds the linked item (a field map, or a menu code for "tatamenu").
 */
public class TataActicle implements Serializable {
    /**
     * Kind codes are compared with equalsIgnoreCase, so "Listen" matches too; "listen" and "audio"
     * both count as a listen item.
     */
    public static final String TYPE_LISTEN = "listen";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_RADIO = "radio";
    public static final String TYPE_BAIKE = "baike";
    public static final String TYPE_TATA_MENU = "tatamenu";
    public static final String TYPE_LISTEN_MENU = "listenmenu";

    /** Nested rows of a header row; set by the screens, never persisted. */
    public List<TataActicle> acticles;
    /** Row kind of a header row ("book_category", "video_category"). */
    public String viewType;

    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String subtitle;
    @Expose
    private String imgUrl;
    @Expose
    private String bigImgUrl;
    @Expose
    private String type;
    @Expose
    private String typeName;
    /**
     * Declared as Object, so after a Gson round trip it comes back as a generic map, list, string
     * or number; callers must cast it according to the kind.
     */
    @Expose
    private Object target;
    @Expose
    private Long viewTimes;
    /**
     * Primitive, so it reads 0 when the JSON has no createTime.
     */
    @Expose
    private long createTime;

    public TataActicle() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public Long getViewTimes() {
        // A missing count reads as 0, so toViewTimesStr prints "0次播放" rather than "null次播放".
        return viewTimes == null ? 0L : viewTimes;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isListen() {
        // A null type makes every predicate false, because equalsIgnoreCase(null) returns false.
        return TYPE_LISTEN.equalsIgnoreCase(type) || TYPE_AUDIO.equalsIgnoreCase(type);
    }

    public boolean isRadio() {
        return TYPE_RADIO.equalsIgnoreCase(type);
    }

    public boolean isBike() {
        return TYPE_BAIKE.equalsIgnoreCase(type);
    }

    public boolean isTataMenu() {
        return TYPE_TATA_MENU.equalsIgnoreCase(type);
    }

    public boolean isListenMenu() {
        return TYPE_LISTEN_MENU.equalsIgnoreCase(type);
    }

    /** Chinese label of the kind; the server's typeName wins when given. */
    public String toTypeStr() {
        // An empty typeName counts as missing. Otherwise the kinds are checked in this order, and
        // a null or unknown type falls through to "".
        if (typeName != null && typeName.length() > 0) {
            return typeName;
        }
        if (isListen()) {
            return "听力";
        } else if (isRadio()) {
            return "电台";
        } else if (isBike()) {
            return "百科";
        } else if (isTataMenu()) {
            return "专辑";
        } else if (isListenMenu()) {
            return "听单";
        }
        return "";
    }

    public String toViewTimesStr() {
        // Appends the count to the suffix; for example, viewTimes 1200 gives "1200次播放".
        return getViewTimes() + "次播放";
    }
}
