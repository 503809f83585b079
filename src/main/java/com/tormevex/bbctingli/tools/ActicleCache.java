/*
 * Stores each article list as one JSON preference under a prefixed key and parses it back through
 * ActicleJsonConverter. A missing or unreadable entry gives an empty list.
 */
package com.tormevex.bbctingli.tools;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.List;

/**
 * Article lists kept on the device per key (prefs, Gson list JSON); read back through
 * ActicleJsonConverter.
 */
public class ActicleCache {
    /**
     * Prepended to every key so these entries stay apart from other preferences; key "x" is stored
     * as "acticle_cache_x".
     */
    private static final String PREFIX = "acticle_cache_";
    private static ActicleCache instance;

    private ActicleCache() {
    }

    public static synchronized ActicleCache getInstance() {
        if (instance == null) {
            instance = new ActicleCache();
        }
        return instance;
    }

    public void save(String key, List<TataActicle> acticles) {
        SuperDataMan.savePref(PREFIX + key, ETMan.getMananger().getGson().toJson(acticles));
    }

    /** The list saved under key; empty when none. */
    public List<TataActicle> load(String key) {
        String json = SuperDataMan.getPref(PREFIX + key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<TataActicle>();
        }
        try {
            // The saved JSON is a bare array, so it is wrapped as {"datas": [...]} before it goes
            // to the converter.
            return (List<TataActicle>) new ActicleJsonConverter(this).convert("{\"datas\":" + json + "}");
        } catch (Exception e) {
            // Any parse failure is treated as an empty cache rather than passed to the caller.
            return new ArrayList<TataActicle>();
        }
    }
}
