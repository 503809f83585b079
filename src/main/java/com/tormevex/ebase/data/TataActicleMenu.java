/*
 * Gson-mapped channel that pairs a label and code with its list of feed items; the list getter
 * never returns null.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu (channel) with its articles: {"label","code","acticles":[...]}.
 */
public class TataActicleMenu {
    @Expose
    private String label;
    @Expose
    private String code;
    @Expose
    private List<TataActicle> acticles = new ArrayList<TataActicle>();

    public TataActicleMenu() {
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public List<TataActicle> getActicles() {
        // The JSON value "acticles": null overwrites the initializer, so the list is recreated
        // here. The live field is returned, so changes made by callers change the menu.
        if (acticles == null) {
            acticles = new ArrayList<TataActicle>();
        }
        return acticles;
    }
}
