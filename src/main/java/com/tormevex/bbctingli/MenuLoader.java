package com.tormevex.bbctingli;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.bbctingli.tools.ArticleMan;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.RadioDataMan;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home's menus: the daily menus (menu 0 feeds the banner), loaded and cached by ArticleMan,
 * and the radio list.
 */
class MenuLoader extends SuperDataMan {
    private static MenuLoader loader;

    private MenuLoader() {
    }

    static synchronized MenuLoader getLoader() {
        if (loader == null) {
            loader = new MenuLoader();
        }
        return loader;
    }

    static MenuLoader getInstance() {
        return getLoader();
    }

    /**
     * Answers a List of TataActicleMenu; the result is cached for listCachedMenus.
     */
    void loadMenus(HttpModuleHandleListener listener) {
        ArticleMan.getInstance().listMenus(listener);
    }

    /**
     * Null when nothing is cached yet.
     */
    List<TataActicleMenu> listCachedMenus() {
        return ArticleMan.getInstance().listCachedMenus();
    }

    /**
     * Answers the radio index's List of Radio and caches it with its top radios (RadioDataMan);
     * an unreadable answer gives an empty list and keeps the cache.
     */
    void loadRadios(HttpModuleHandleListener listener) {
        String url = "http://api.example/listenapi/api.s?h=QueryRadioIndexHandler";
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<Radio> radios = new ArrayList<Radio>();
                try {
                    Map map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
                    radios = ReflectionUtil.fillMapByReflect(Radio.class, map);
                    Map<String, Object> topMap = new HashMap<String, Object>();
                    topMap.put("datas", map.get("tops"));
                    List<Radio> tops = ReflectionUtil.fillMapByReflect(Radio.class, topMap);
                    RadioDataMan.getDataMan().saveIndexCache(radios, tops);
                } catch (Exception e) {
                }
                return radios;
            }
        });
    }
}
