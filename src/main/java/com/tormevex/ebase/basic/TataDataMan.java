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
    public void listNewDaily(String category, HttpModuleHandleListener listener) {
        String url = API + "h=QueryTataNewDailyHandler&category="
                + (TextUtils.isEmpty(category) ? "today" : category);
        listAndCache(url, dailyKey(category), TataActicleMenu.class, listener);
    }

    /** The cached daily menus of a category (null/empty = today's menus); null when none. */
    public List<TataActicleMenu> loadNewDailyCache(String category) {
        return loadPrefList(dailyKey(category), TataActicleMenu.class);
    }

    private static String dailyKey(String category) {
        return TextUtils.isEmpty(category) ? KEY_NEW_DAILY : KEY_NEW_DAILY + "_" + category;
    }

    /** The articles of an album (menu); cached for loadCacheByMenu. */
    public void listTataActicleById(String menuId, HttpModuleHandleListener listener) {
        String url = API + "h=QueryTataMenuActiclesHandler&id=" + menuId;
        listAndCache(url, KEY_MENU + menuId, TataActicle.class, listener);
    }

    /**
     * Answers the "datas" list of c at url and keeps it under key; a body that can't be read
     * answers an empty list and keeps nothing.
     */
    private void listAndCache(String url, final String key, final Class<?> c, HttpModuleHandleListener listener) {
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                List list = new ArrayList();
                try {
                    Map map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                    list = ReflectionUtil.fillMapByReflect(c, map);
                } catch (Exception e) {
                    return list;
                }
                savePref(key, ETMan.getMananger().getGson().toJson(list));
                return list;
            }
        });
    }

    /** The cached articles of an album; empty when none. */
    public List<TataActicle> loadCacheByMenu(String menuId) {
        List<TataActicle> acticles = loadPrefList(KEY_MENU + menuId, TataActicle.class);
        return acticles == null ? new ArrayList<TataActicle>() : acticles;
    }
}
