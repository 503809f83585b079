package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

/**
 * A TingShu category entry; pCode is the parent category code.
 */
public class TataMenuType {
    @Expose
    private String code;
    @Expose
    private String name;
    @Expose
    private String pCode;
    @Expose
    private String imgUrl;

    public TataMenuType() {
    }
}
