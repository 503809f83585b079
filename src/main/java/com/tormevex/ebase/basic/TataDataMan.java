package com.tormevex.ebase.basic;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Daily menus and album (menu) articles from the server. Every network result is also cached
 * (prefs, Gson list JSON) so the screens can show the cache before the request returns.
 */
public class TataDataMan extends SuperDataMan {
    private static final String API = "http://api.example/tataeraapi/api.s?";
    private static final String KEY_NEW_DAILY = "etata_article_newdaily";
    private static final String KEY_MENU = "etata_menu_acticles_";

    private static TataDataMan dataMan;

    private TataDataMan() {
    }

    public static synchronized TataDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new TataDataMan();
        }
        return dataMan;
    }

    /** Today's menus (menu 0 = headlines); cached for loadNewDailyCache(null). */
    public void listNewTodayActicle(HttpModuleHandleListener listener) {
        listNewDaily(null, listener);
    }

    /** The daily menus of one category; cached for loadNewDailyCache(category). */
    public void listNewDaily(final String category, HttpModuleHandleListener listener) {
        String url = API + "h=QueryTataNewDailyHandler&category="
                + (TextUtils.isEmpty(category) ? "today" : category);
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                List<TataActicleMenu> menus = new ArrayList<TataActicleMenu>();
                try {
                    Map map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                    menus = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return menus;
                }
                savePref(dailyKey(category), ETMan.getMananger().getGson().toJson(menus));
                return menus;
            }
        });
    }

    /** The cached daily menus of a category (null/empty = today's menus); null when none. */
    public List<TataActicleMenu> loadNewDailyCache(String category) {
        String json = getPref(dailyKey(category), "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            List list = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", list);
            return ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        } catch (Exception e) {
            return null;
        }
    }

    private static String dailyKey(String category) {
        return TextUtils.isEmpty(category) ? KEY_NEW_DAILY : KEY_NEW_DAILY + "_" + category;
    }

    /** The articles of an album (menu); cached for loadCacheByMenu. */
    public void listTataActicleById(final String menuId, HttpModuleHandleListener listener) {
        String url = API + "h=QueryTataMenuActiclesHandler&id=" + menuId;
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                List<TataActicle> acticles = new ArrayList<TataActicle>();
                try {
                    Map map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                    acticles = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
                } catch (Exception e) {
                    return acticles;
                }
                savePref(KEY_MENU + menuId, ETMan.getMananger().getGson().toJson(acticles));
                return acticles;
            }
        });
    }

    /** The cached articles of an album; empty when none. */
    public List<TataActicle> loadCacheByMenu(String menuId) {
        String json = getPref(KEY_MENU + menuId, "");
        List<TataActicle> acticles = new ArrayList<TataActicle>();
        if (!TextUtils.isEmpty(json)) {
            try {
                List list = ETMan.getMananger().getGson().fromJson(json, List.class);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("datas", list);
                acticles = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
            } catch (Exception e) {
            }
        }
        return acticles;
    }
}
