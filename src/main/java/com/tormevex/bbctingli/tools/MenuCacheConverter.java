/*
 * Parses a JSON response into TataActicleMenu objects and passes them to ArticleMan.cacheMenus. A
 * parse failure gives an empty list and skips the cache call.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MenuCacheConverter implements IHttpJsonConvert {
    final ArticleMan manager;

    MenuCacheConverter(ArticleMan articleMan) {
        manager = articleMan;
    }

    @Override
    public Object convert(String jsonStr) {
        // Returned unchanged, and empty, when parsing fails.
        List<TataActicleMenu> menus = new ArrayList<>();
        try {
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            menus = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        } catch (Exception e) {
            // Leaving here means cacheMenus is never called with a partial or empty result from a
            // failed parse.
            return menus;
        }
        try {
            // Exceptions from caching are swallowed, and the parsed menus are still returned.
            manager.cacheMenus(menus);
        } catch (Exception e) {
        }
        return menus;
    }
}
