/*
 * Turns a JSON response into TataActicleMenu objects and passes them to
 * ArticleMan.saveChannelMenus under the key given at construction. Parse and save are separate
 * steps, so a parse failure returns an empty list and saves nothing.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class KeyedMenuSaveConverter implements IHttpJsonConvert {
    final ArticleMan manager;
    /**
     * Every list parsed by this converter is saved under this key.
     */
    private final String key;

    KeyedMenuSaveConverter(ArticleMan articleMan, String key) {
        manager = articleMan;
        this.key = key;
    }

    @Override
    public Object convert(String jsonStr) {
        // Stays empty if parsing throws, which is what the early return hands back.
        List<TataActicleMenu> menus = new ArrayList<>();
        try {
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            menus = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        } catch (Exception e) {
            return menus;
        }
        // Any exception from saving is swallowed, and the parsed menus are still returned.
        try {
            manager.saveChannelMenus(key, menus);
        } catch (Exception e) {
        }
        return menus;
    }
}
