package com.tormevex.video.index;

import com.google.gson.annotations.Expose;

/**
 * A video source one can subscribe to. code is the source's key (the sourceSite of its videos).
 */
public class VideoSubscription {
    @Expose
    private String code;
    @Expose
    private String name;
    @Expose
    private String imgUrl;
    @Expose
    private String description;

    public VideoSubscription() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }
}
