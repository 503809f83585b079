/*
 * Turns a JSON response into TataActicle objects and passes them to the ArticleMan it holds, under
 * the key given at construction. Parsing and saving sit in separate try blocks, so only a failed
 * parse stops the save.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CachedActicleConverter implements IHttpJsonConvert {
    final ArticleMan manager;
    /**
     * Channel key that every parsed list from this converter is saved under.
     */
    private final String key;

    CachedActicleConverter(ArticleMan articleMan, String key) {
        manager = articleMan;
        this.key = key;
    }

    // Parses the response into articles and stores them under the key; saving errors are ignored.
    @Override
    public Object convert(String jsonStr) {
        List<TataActicle> acticles = new ArrayList<>();
        try {
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            acticles = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
        } catch (Exception e) {
            // Returning here skips the save, so a response that cannot be parsed never replaces
            // what is stored under the key.
            return acticles;
        }
        try {
            manager.saveChannelActicles(key, acticles);
        } catch (Exception e) {
        }
        return acticles;
    }
}
