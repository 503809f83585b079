/*
 * Parses a JSON response into TataActicleMenu objects and passes them to ArticleMan.saveMenus. If
 * parsing fails, the result is an empty list and nothing is saved.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MenuSaveConverter implements IHttpJsonConvert {
    final ArticleMan manager;

    MenuSaveConverter(ArticleMan articleMan) {
        manager = articleMan;
    }

    @Override
    public Object convert(String jsonStr) {
        List<TataActicleMenu> menus = new ArrayList<>();
        try {
            // A response that does not parse as a JSON object makes Gson throw, which leads to the
            // early return.
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            menus = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        } catch (Exception e) {
            // No save happens on this path.
            return menus;
        }
        try {
            // Save errors are swallowed, so the return value never depends on whether saving
            // worked.
            manager.saveMenus(menus);
        } catch (Exception e) {
        }
        return menus;
    }
}
