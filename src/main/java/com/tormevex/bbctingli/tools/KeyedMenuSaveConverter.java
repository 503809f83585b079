package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses a menu list and saves it under the channel key given at construction, through
 * saveChannelMenus.
 */
class KeyedMenuSaveConverter implements IHttpJsonConvert {
    final ArticleMan manager;
    private final String key;

    KeyedMenuSaveConverter(ArticleMan articleMan, String kChannelBbc) {
        manager = articleMan;
        key = kChannelBbc;
    }

    @Override
    public Object convert(String jsonStr) {
        List<TataActicleMenu> ata = new ArrayList<>();
        try {
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            ata = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        } catch (Exception e) {
            // Parse errors give an empty list and skip the keyed save.
            return ata;
        }
        try {
            // Saved under this converter's key only. Errors here are ignored, and the parsed list
            // is still returned.
            manager.saveChannelMenus(key, ata);
        } catch (Exception e) {
        }
        return ata;
    }
}
