/*
 * Turns a JSON response into a list of TataActicle objects for the HTTP layer, with no caching
 * step. Gson parses the text into a raw map, and ReflectionUtil builds the article objects from
 * it.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ActicleListConverter implements IHttpJsonConvert {
    final ArticleMan manager;

    ActicleListConverter(ArticleMan articleMan) {
        manager = articleMan;
    }

    // Returns an empty list when the response cannot be parsed.
    @Override
    public Object convert(String jsonStr) {
        List<TataActicle> acticles = new ArrayList<>();
        try {
            // Gson is reached through the shared ETMan manager and parses the JSON into an untyped
            // HashMap before anything is typed.
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            // If this line throws, the list keeps the empty ArrayList created above.
            acticles = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
        } catch (Exception e) {

        }
        return acticles;
    }
}
