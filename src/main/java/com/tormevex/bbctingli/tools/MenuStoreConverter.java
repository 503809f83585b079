/*
 * Parses a JSON response into TataActicleMenu objects and passes them to ArticleMan.saveMenus. A
 * parse failure returns an empty list and skips saving.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MenuStoreConverter implements IHttpJsonConvert {
    final ArticleMan manager;

    MenuStoreConverter(ArticleMan articleMan) {
        manager = articleMan;
    }

    @Override
    public Object convert(String jsonStr) {
        // Empty by default, and that is the result whenever parsing throws.
        List<TataActicleMenu> menus = new ArrayList<>();
        try {
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            menus = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        } catch (Exception e) {
            // Exits early, so saveMenus only ever receives a list that parsed fully.
            return menus;
        }
        try {
            // An exception from saveMenus is ignored, and the parsed menus are returned anyway.
            manager.saveMenus(menus);
        } catch (Exception e) {
        }
        return menus;
    }
}
