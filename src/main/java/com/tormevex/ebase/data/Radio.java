/*
 * A Gson-exposed model of a radio station with its id, name, image and stream URL, and no setters.
 * RadioDataMan stores it as JSON and finds stations by id.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A radio station.
 */
public class Radio implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String name;
    @Expose
    private String imgUrl;
    @Expose
    private String url;

    public Radio() {
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /** The stream. */
    public String getUrl() {
        return url;
    }
}
