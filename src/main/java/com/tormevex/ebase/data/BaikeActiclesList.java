package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A page of BaikeActicle, parsed by Gson from {"datas":[...]}.
 */
public class BaikeActiclesList {
    @Expose
    private List<BaikeActicle> datas;

    public List<BaikeActicle> getDatas() {
        return datas;
    }
}
