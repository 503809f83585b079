/*
 * Value holder for an article a baike article links to: its three exposed fields (id, title, image
 * URL) are filled by Gson through the no-argument constructor and callers only read them.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A reading article a baike article links to.
 */
public class ReadActicle implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String imgUrl;

    public ReadActicle() {
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
