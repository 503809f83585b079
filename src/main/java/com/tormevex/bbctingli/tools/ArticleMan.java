package com.tormevex.bbctingli.tools;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;

import java.util.HashMap;
import java.util.List;

/**
 * Category article lists and menus from the server. Articles are kept per key in ActicleCache;
 * menus are kept in prefs, the default store or one per channel.
 */
public class ArticleMan extends SuperDataMan {
    static final String API = "http://api.example/listenapi/api.s?";
    /** Channel key of the 美文欣赏 list. */
    static final String K_CHANNEL_DUOKAN_MEIWEN = "duokan_meiwen";
    /** Channel key of the BBC course menus. */
    public static final String K_CHANNEL_BBC = "bbc";
    private static final String KEY_MENUS = "acticle_menus";

    private static ArticleMan instance;

    private ArticleMan() {
    }

    public static synchronized ArticleMan getInstance() {
        if (instance == null) {
            instance = new ArticleMan();
        }
        return instance;
    }

    // ---- article lists ----

    /** The articles of a category; the caller caches the result. */
    public void listActicles(String code, HttpModuleHandleListener listener) {
        handle(API + "h=QueryTataActicleByCategoryHandler&code=" + code, new HashMap(), listener,
                new ActicleListConverter(this));
    }

    public void listArticles(String type, HttpModuleHandleListener listener) {
        listActicles(type, listener);
    }

    /** The 美文欣赏 list, cached under its channel key. */
    public void listDuokanMeiwen(HttpModuleHandleListener listener) {
        handle(API + "h=QueryDuokanMeiwenHandler", new HashMap(), listener,
                new CachedActicleListConverter(this, K_CHANNEL_DUOKAN_MEIWEN));
    }

    public List<TataActicle> loadCachedActicles(String key) {
        return ActicleCache.getInstance().load(key);
    }

    public List<TataActicle> listCachedArticles(String key) {
        return loadCachedActicles(key);
    }

    public void saveChannelActicles(String key, List<TataActicle> acticles) {
        ActicleCache.getInstance().save(key, acticles);
    }

    public void saveArticles(String key, List<TataActicle> acticles) {
        saveChannelActicles(key, acticles);
    }

    public void cacheCategoryActicles(String key, List<TataActicle> acticles) {
        saveChannelActicles(key, acticles);
    }

    // ---- menus ----

    /** The daily menus (menu 0 = headlines), kept in the default menu store. */
    public void listMenus(HttpModuleHandleListener listener) {
        handle(API + "h=QueryTataMenusHandler", new HashMap(), listener, new MenuSaveConverter(this));
    }

    /** The BBC course menus, kept under their channel key. */
    public void listBbcMenus(HttpModuleHandleListener listener) {
        handle(API + "h=QueryBbcCourseMenusHandler", new HashMap(), listener,
                new KeyedMenuSaveConverter(this, K_CHANNEL_BBC));
    }

    /** The default menu store; null when nothing is cached. */
    public List<TataActicleMenu> listCachedMenus() {
        return loadPrefList(KEY_MENUS, TataActicleMenu.class);
    }

    /** The menus of a channel; null when nothing is cached. */
    public List<TataActicleMenu> listCachedMenus(String channel) {
        return loadPrefList(KEY_MENUS + "_" + channel, TataActicleMenu.class);
    }

    public void saveChannelMenus(String channel, List<TataActicleMenu> menus) {
        savePref(KEY_MENUS + "_" + channel, ETMan.getMananger().getGson().toJson(menus));
    }

    public void saveMenus(List<TataActicleMenu> menus) {
        savePref(KEY_MENUS, ETMan.getMananger().getGson().toJson(menus));
    }

    public void storeMenus(List<TataActicleMenu> menus) {
        saveMenus(menus);
    }

    public void cacheMenus(List<TataActicleMenu> menus) {
        saveMenus(menus);
    }
}
