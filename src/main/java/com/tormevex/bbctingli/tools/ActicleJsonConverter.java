/*
 * Turns a JSON response body into a list of TataActicle objects for the HTTP layer: the Gson
 * instance from the ETMan singleton parses the text into a HashMap, and
 * ReflectionUtil.fillMapByReflect builds the list from that map.
 */
package com.tormevex.bbctingli.tools;

import com.google.gson.JsonSyntaxException;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ActicleJsonConverter implements IHttpJsonConvert {
    final ActicleCache cache;

    ActicleJsonConverter(ActicleCache cache) {
        this.cache = cache;
    }

    @Override
    public Object convert(String newsJson) {
        // Starts as an empty list, so the parse-failure path still returns a non-null List.
        List<TataActicle> items = new ArrayList<>();
        try {
            items = ReflectionUtil.fillMapByReflect(TataActicle.class, ETMan.getMananger().getGson().fromJson(newsJson, HashMap.class));
        } catch (JsonSyntaxException jse) {
            // malformed JSON yields an empty list
        }
        return items;
    }
}
