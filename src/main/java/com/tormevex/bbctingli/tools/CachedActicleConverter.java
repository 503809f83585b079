package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses an article list and also saves it under the channel key given at construction.
 */
class CachedActicleConverter implements IHttpJsonConvert {
    final ArticleMan manager;
    private final String key;

    CachedActicleConverter(ArticleMan articleMan, String kChannelHomeOfbBc) {
        manager = articleMan;
        key = kChannelHomeOfbBc;
    }

    // Parses the response into articles and stores them under the key; saving errors are ignored.
    @Override
    public Object convert(String jsonStr) {
        List<TataActicle> ata = new ArrayList<>();
        try {
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            ata = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, map);
        } catch (Exception e) {
            // If parsing fails, an empty list is returned and nothing is saved, so this converter
            // leaves stored articles unchanged.
            return ata;
        }
        try {
            // A failed save does not change the return value; the parsed list still reaches the
            // caller.
            manager.saveChannelActicles(key, ata);
        } catch (Exception e) {
        }
        return ata;
    }
}
