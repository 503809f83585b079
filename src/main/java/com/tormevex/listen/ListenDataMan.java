package com.tormevex.listen;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.bbctingli.TingShuDataMan;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.video.VideoDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listen articles and menus from the listen server, plus the player's stored state: last article,
 * favourites, downloads and the Chinese-text and screen-light switches.
 */
public class ListenDataMan extends SuperDataMan {
    private static final String API = "http://api.example/listenapi/api.s?h=";
    private static ListenDataMan dataMan;
    /** Articles fetched in this run, by id, so reopening one makes no second request. */
    private final Map<Long, ListenActicle> acticles = new ConcurrentHashMap<Long, ListenActicle>();

    private ListenDataMan() {
    }

    public static synchronized ListenDataMan getListenDataMan() {
        if (dataMan == null) {
            dataMan = new ListenDataMan();
        }
        return dataMan;
    }

    /** Answers the ListenActicle, or null when the server has none with that id. */
    public void listArticle(final Long id, HttpModuleHandleListener listener) {
        ListenActicle acticle = acticles.get(id);
        if (acticle != null) {
            listener.onComplete(id, acticle);
            return;
        }
        handle(API + "QueryListenActicleHandler&id=" + id, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                Map map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                if (map.get("data") == null) {
                    return null;
                }
                ListenActicle acticle = (ListenActicle) ReflectionUtil.fillObjectByReflect(ListenActicle.class, (Map) map.get("data"));
                acticles.put(id, acticle);
                return acticle;
            }
        });
    }

    /** Answers the menu's List of ListenActicle and keeps it for loadCacheByMenu. */
    public void listActicleByMenu(final Long menuId, HttpModuleHandleListener listener) {
        handle(API + "QueryListenActicleByMenuHandler&menuId=" + menuId, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                Map map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                savePref("listen_menu_" + menuId, ETMan.getMananger().getGson().toJson(map.get("datas")));
                return ReflectionUtil.fillMapByReflect(ListenActicle.class, map);
            }
        });
    }

    /** The articles last fetched for the menu, or null when it was never fetched. */
    public List<ListenActicle> loadCacheByMenu(String menuId) {
        String json = getPref("listen_menu_" + menuId, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", ETMan.getMananger().getGson().fromJson(json, List.class));
        return ReflectionUtil.fillMapByReflect(ListenActicle.class, map);
    }

    /** Answers the channel's List of ListenMenu and keeps it under "listen_category". */
    public void listMenu(String channel, HttpModuleHandleListener listener) {
        handle(API + "QueryListenMenuHandler&channel=" + channel, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                Map map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                savePref("listen_category", ETMan.getMananger().getGson().toJson(map.get("datas")));
                return ReflectionUtil.fillMapByReflect(ListenMenu.class, map);
            }
        });
    }

    /** Also marks listening as the most recent kind for the home's playing button. */
    public void saveLastListenActicle(ListenActicle acticle) {
        savePref("listen_last_acticle", ETMan.getMananger().getGson().toJson(acticle));
        RecentDataMan.getDataMan().saveLastActicle(true);
    }

    public ListenActicle getLastListenActicle() {
        String json = getPref("listen_last_acticle", "");
        return TextUtils.isEmpty(json) ? null : ETMan.getMananger().getGson().fromJson(json, ListenActicle.class);
    }

    /** The Chinese and screen-light switches are the video player's, kept by VideoDataMan. */
    public boolean isChineseSwitch() {
        return VideoDataMan.getDataMan().isChineseSwitch();
    }

    public void setChineseSwitch(boolean flag) {
        VideoDataMan.getDataMan().setChineseSwitch(flag);
    }

    public boolean isScreenLight() {
        return VideoDataMan.getDataMan().isScreenLight();
    }

    public void setScreenLight(boolean flag) {
        VideoDataMan.getDataMan().setScreenLight(flag);
    }

    /** Listen favourites live in the app's favourites list (TingShuDataMan), under the article id. */
    public boolean containFavor(ListenActicle acticle) {
        return TingShuDataMan.getInstance().isFavor(String.valueOf(acticle.getId()));
    }

    public void toggleFavor(ListenActicle acticle) {
        String id = String.valueOf(acticle.getId());
        TingShuDataMan favors = TingShuDataMan.getInstance();
        if (favors.isFavor(id)) {
            favors.removeFavor(id);
        } else {
            favors.saveArticle(acticle.toTataActicle(), id);
            favors.addFavor(id);
        }
    }

    public boolean containDownloadListen(ListenActicle acticle) {
        return loadIds("listen_download").contains(String.valueOf(acticle.getId()));
    }

    public void saveDownloadListen(ListenActicle acticle) {
        List<String> ids = loadIds("listen_download");
        if (!ids.contains(String.valueOf(acticle.getId()))) {
            ids.add(String.valueOf(acticle.getId()));
            saveIds("listen_download", ids);
        }
    }

    /** A list of ids kept as JSON in the prefs; empty when nothing is stored. */
    static List<String> loadIds(String key) {
        String json = getPref(key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<String>();
        }
        return ETMan.getMananger().getGson().fromJson(json, List.class);
    }

    static void saveIds(String key, List<String> ids) {
        savePref(key, ETMan.getMananger().getGson().toJson(ids));
    }
}
