package com.tormevex.kouyu;

import com.google.gson.annotations.Expose;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.ListenActicle;

import java.io.Serializable;
import java.util.Map;

/**
 * A published dubbing of one listen article (target) by one user (fromId). Filled from the
 * server's maps, cached as Gson JSON in peiyin_share and passed as the "peiyinShare" extra.
 */
public class PeiyinShare implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String imgUrl;
    @Expose
    private String photoUrl;
    @Expose
    private String userName;
    @Expose
    private String fromId;
    @Expose
    private String targetId;
    @Expose
    private long updateTime;
    @Expose
    private int avgScores;
    @Expose
    private int ups;
    /** The dubbed listen article's fields. */
    @Expose
    private Object target;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getFromId() {
        return fromId;
    }

    public String getTargetId() {
        return targetId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getAvgScores() {
        return avgScores;
    }

    public int getUps() {
        return ups;
    }

    public void setUps(int ups) {
        this.ups = ups;
    }

    public Object getTarget() {
        return target;
    }

    /** The target as a ListenActicle; null when it can't be read as one. */
    public ListenActicle toListen() {
        try {
            return ReflectionUtil.fillObjectByReflect(ListenActicle.class, (Map) target);
        } catch (Exception e) {
            return null;
        }
    }
}
