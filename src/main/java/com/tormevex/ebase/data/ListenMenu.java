/*
 * A Gson model of a listening menu with its id, name and image. Only id and name have getters;
 * imgUrl has none here.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A listening menu (category with its articles).
 */
public class ListenMenu implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String menuName;
    @Expose
    private String imgUrl;

    public ListenMenu() {
    }

    public Long getId() {
        return id;
    }

    public String getMenuName() {
        return menuName;
    }
}
