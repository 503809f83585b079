/*
 * Parses a JSON response into TataActicleMenu objects and passes them to ArticleMan.saveMenus. An
 * unparsable response returns an empty list without calling the save.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MenuReplaceConverter implements IHttpJsonConvert {
    final ArticleMan manager;

    MenuReplaceConverter(ArticleMan articleMan) {
        manager = articleMan;
    }

    @Override
    public Object convert(String jsonStr) {
        // Starts as an empty list so the failure path has a non-null result to return.
        List<TataActicleMenu> menus = new ArrayList<>();
        try {
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            menus = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        } catch (Exception e) {
            // Exits before saving, so stored menus are untouched by a bad response.
            return menus;
        }
        try {
            // Any exception from saveMenus is caught here, and the parsed list still goes back to
            // the caller.
            manager.saveMenus(menus);
        } catch (Exception e) {
        }
        return menus;
    }
}
