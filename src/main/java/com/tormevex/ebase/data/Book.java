/*
 * A Gson model of a book that a BaikeActicle links to. bookValue fills it from the target map, so
 * its field names must match that map's keys.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A book a baike article links to.
 */
public class Book implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String mainImage;

    public Book() {
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMainImage() {
        return mainImage;
    }
}
