/*
 * Parses a JSON article response into TataActicle objects and hands them to
 * ArticleMan.saveChannelActicles under a fixed key. The caller gets the parsed list, or an empty
 * list if parsing fails.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CachedActicleListConverter implements IHttpJsonConvert {
    final ArticleMan manager;
    private final String key;

    CachedActicleListConverter(ArticleMan articleMan, String key) {
        manager = articleMan;
        this.key = key;
    }

    /**
     * Parse first, then save. The two steps are kept apart so that a save failure cannot turn a
     * good parse into an empty result.
     */
    @Override
    public Object convert(String jsonStr) {
        List<TataActicle> acticles = new ArrayList<>();
        try {
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            acticles = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
        } catch (Exception e) {
            // The early return means an unparsable response saves nothing and yields an empty
            // list.
            return acticles;
        }
        // Any exception from the save is swallowed, and the list built above is still returned.
        try {
            manager.saveChannelActicles(key, acticles);
        } catch (Exception e) {
        }
        return acticles;
    }
}
