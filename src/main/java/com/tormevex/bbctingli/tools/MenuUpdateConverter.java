package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses a menu list and saves it through saveMenus.
 */
class MenuUpdateConverter implements IHttpJsonConvert {
    final ArticleMan manager;

    MenuUpdateConverter(ArticleMan articleMan) {
        manager = articleMan;
    }

    @Override
    public Object convert(String jsonStr) {
        List<TataActicleMenu> ata = new ArrayList<>();
        try {
            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            ata = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        } catch (Exception e) {
            // Bad input returns an empty list without saving anything.
            return ata;
        }
        try {
            // Any save error is ignored; the parsed menus are still returned.
            manager.saveMenus(ata);
        } catch (Exception e) {
        }
        return ata;
    }
}
