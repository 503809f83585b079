/*
 * A Gson-exposed article model. Its Integer type chooses how it is shown, and targetType names the
 * kind of the linked item held in target. The type checks compare with the constants and treat a
 * null type as none of them, and the kind checks match targetType ignoring case. Each xxxValue
 * method turns target into the matching model through reflection when target is a field map, so
 * callers check the kind first and then read the value.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;
import com.tormevex.base.util.ReflectionUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * An encyclopedia / video / note article. type: 0 plain, 1 video, 2 note on a line, 3 video
 * with a listening lesson (targetId). targetType + target describe the item it links to.
 */
public class BaikeActicle implements Serializable {
    /**
     * The values of type that isLine, isVideoType and isVideoListen compare against.
     */
    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_LINE = 2;
    public static final int TYPE_VIDEO_LISTEN = 3;

    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    private Integer type;
    @Expose
    private String imgUrl;
    @Expose
    private String landpage;
    @Expose
    private Integer speakTime;
    @Expose
    private Integer userId;
    @Expose
    private String userName;
    @Expose
    private String photoUrl;
    @Expose
    private String sourceSite;
    @Expose
    private String category;
    @Expose
    private int own;
    @Expose
    private String typeName;
    @Expose
    private String engContent;
    @Expose
    private String chnContent;
    @Expose
    private String webUrl;
    @Expose
    private String targetId;
    @Expose
    private String targetTitle;
    @Expose
    private String targetType;
    /**
     * Declared as Object because its shape depends on targetType; Gson parses a JSON object here
     * into a Map, which targetValue reads.
     */
    @Expose
    private Object target;
    @Expose
    private String lineTargetId;
    @Expose
    private String lineTargetType;
    /**
     * Boxed, so the value stays null when absent from the JSON, and followRead() treats null as
     * false.
     */
    @Expose
    private Boolean followRead;

    public BaikeActicle() {
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Takes an int that autoboxes, so a type set here is never null.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLandpage() {
        return landpage;
    }

    public Integer getSpeakTime() {
        return speakTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSourceSite() {
        return sourceSite;
    }

    public String getCategory() {
        return category;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getEngContent() {
        return engContent;
    }

    public String getChnContent() {
        return chnContent;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public String getLineTargetId() {
        return lineTargetId;
    }

    public String getLineTargetType() {
        return lineTargetType;
    }

    public boolean isLine() {
        // The null check comes first, because comparing a null Integer with an int unboxes it and
        // throws.
        return type != null && type == TYPE_LINE;
    }

    public boolean isVideoType() {
        // Type 3 also counts as video, so this covers both video kinds.
        return type != null && (type == TYPE_VIDEO || type == TYPE_VIDEO_LISTEN);
    }

    public boolean isVideoListen() {
        return type != null && type == TYPE_VIDEO_LISTEN;
    }

    public boolean followRead() {
        return followRead != null && followRead;
    }

    public boolean baike() {
        // With the constant first, a null targetType gives false instead of throwing.
        return "baike".equalsIgnoreCase(targetType);
    }

    public boolean book() {
        return "book".equalsIgnoreCase(targetType);
    }

    public boolean read() {
        return "read".equalsIgnoreCase(targetType);
    }

    public boolean radio() {
        return "radio".equalsIgnoreCase(targetType);
    }

    public boolean listen() {
        // Both "listen" and "audio" stand for a listening article.
        return "listen".equalsIgnoreCase(targetType) || "audio".equalsIgnoreCase(targetType);
    }

    public BaikeActicle baikeValue() {
        return (BaikeActicle) targetValue(BaikeActicle.class);
    }

    public Book bookValue() {
        return (Book) targetValue(Book.class);
    }

    public ReadActicle readValue() {
        return (ReadActicle) targetValue(ReadActicle.class);
    }

    public Radio radioValue() {
        return (Radio) targetValue(Radio.class);
    }

    public ListenActicle listenValue() {
        return (ListenActicle) targetValue(ListenActicle.class);
    }

    /** The linked item filled from its field map; null when there is none or it cannot be read. */
    private Object targetValue(Class<?> c) {
        // Anything that is not a Map, null included, gives null.
        if (!(target instanceof Map)) {
            return null;
        }
        // A failure while filling also gives null, so a null result can mean either no target or
        // one that could not be read.
        try {
            return ReflectionUtil.fillObjectByReflect(c, (Map) target);
        } catch (Exception e) {
            return null;
        }
    }
}
