/*
 * Parses a JSON response into TataActicleMenu objects and passes them to ArticleMan.storeMenus
 * with no key. The caller always gets the parsed list, or an empty list if parsing failed.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MenuBatchConverter implements IHttpJsonConvert {
    final ArticleMan manager;

    MenuBatchConverter(ArticleMan articleMan) {
        manager = articleMan;
    }

    @Override
    public Object convert(String jsonStr) {
        List<TataActicleMenu> menus = new ArrayList<>();
        try {
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            // ReflectionUtil builds the menu objects from the untyped map that Gson produced.
            menus = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        } catch (Exception e) {
            // Returning here skips storeMenus, so bad input stores nothing.
            return menus;
        }
        try {
            // Kept in its own try block, so an exception from storeMenus does not affect the
            // result.
            manager.storeMenus(menus);
        } catch (Exception e) {
        }
        return menus;
    }
}
