/*
 * Parses a JSON response into TataActicleMenu objects and passes them to ArticleMan.saveMenus.
 * Returns the parsed list, or an empty one if the JSON cannot be turned into menus.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MenuRecordConverter implements IHttpJsonConvert {
    final ArticleMan manager;

    MenuRecordConverter(ArticleMan articleMan) {
        manager = articleMan;
    }

    @Override
    public Object convert(String jsonStr) {
        List<TataActicleMenu> menus = new ArrayList<>();
        try {
            // Gson comes from the shared ETMan manager and produces a raw map that is then turned
            // into menu objects.
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            menus = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        } catch (Exception e) {
            // The save is skipped when parsing fails.
            return menus;
        }
        try {
            // A failed save is ignored, so callers cannot tell whether the menus were stored.
            manager.saveMenus(menus);
        } catch (Exception e) {
        }
        return menus;
    }
}
