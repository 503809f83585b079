/*
 * Serves as the data source for the video and listening screens. It builds query URLs for the
 * media API and passes them to the inherited handle method, together with a converter that turns
 * each JSON reply into typed objects. Several results are mirrored into preferences or files so
 * the matching load methods can return them without a request. Listen articles are cached as JSON
 * files under one directory, while lists, menus and switch flags go through savePref and getPref.
 * The singleton also keeps two static in-memory lists, sign-in timestamps and looked-up words;
 * getDataMan fills them from preferences once, and every change writes the whole list back.
 */
package com.tormevex.video;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.EncryptUtil;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.BaikeActiclesList;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.video.index.VideoSubscription;
import com.tormevex.video.listen.FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Inherits handle, savePref and getPref from SuperDataMan; every network method here pairs a URL
 * with an anonymous IHttpJsonConvert whose return value is what the listener receives.
 */
public class VideoDataMan extends SuperDataMan {
    /**
     * Root directory for cached listen articles; getFile joins file names onto it and
     * checkCacheBase creates it before each read or write.
     */
    public final static String LISTEN_PATH = "/sdcard/tatatimes/duoting/listen";
    private static VideoDataMan dataMan;
    private VideoDataMan() {
    }

    /**
     * Synchronized so two threads cannot both build the instance; the two preference loads run
     * only on that first creation, and later calls reuse the static lists as they stand in memory.
     */
    public static synchronized VideoDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new VideoDataMan();
            dataMan.loadWordStats();
            dataMan.loadSignStat();
        }
        
        return dataMan;
    }

    /**
     * Reads listen_<id>.txt from the cache directory and parses it with the shared Gson; any
     * exception during parsing is swallowed and the method returns null, the same result
     * listArticle treats as a cache miss.
     */
    public ListenActicle getCacheListenActicle(Long id) {
        checkCacheBase();
        
        String file = getFile("listen_" + id + ".txt");
        
        String str = FileUtil.getStrByFile(file);
        
        ListenActicle acticle = null;
        
        try {
            acticle = ETMan.getMananger().getGson().fromJson(str, ListenActicle.class);
        } catch (Exception e) {
        }
        return acticle;
    }

    /**
     * Serves the article from the file cache when possible and otherwise fetches it. A cached copy
     * is rejected if it is null, has null content, or has an id below 3, so for example a cached
     * article with id 2 is always fetched again. On a cache hit the listener is called directly
     * with the id and the cached article, without going through handle.
     */
    public void listArticle(Long id, HttpModuleHandleListener listener) {
        ListenActicle cacheListenActicle = getCacheListenActicle(id);
        if (cacheListenActicle == null || cacheListenActicle.getContent() == null ||
                cacheListenActicle.getId() < 3) {
            Map<String, Object> paramMap = new HashMap<>();
        
            String url = "http://media.example/api/api.s?id=" + id + "&h=QueryDetailListenActicleHandler";
        
            handle(url, paramMap, listener, new IHttpJsonConvert() {
                @Override
                public Object convert(String jsonStr) {
                ListenActicle acticle = null;
                
                try {
                    // The reply is parsed into a plain map first and only its "data" object is
                    // copied into a ListenActicle by reflection.
                    Map<String, Object> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                
                    acticle = (ListenActicle) ReflectionUtil.fillObjectByReflect(ListenActicle.class, (Map<String, Object>) map.get("data"));
                
                    // Content arrives encoded: it is Base64-decoded and then decrypted, and the
                    // plain text replaces it before saving, so later cache reads need no decoding
                    // step.
                    if (!TextUtils.isEmpty(acticle.getContent())) {
                        String content = acticle.getContent();
                        content = EncryptUtil.decrypt(EncryptUtil.decodeBase64(content));
                        acticle.setContent(content);
                    }
                
                    if (acticle != null) {
                        saveCacheListenActicle(acticle);
                    }
                } catch (Exception e) {
                    acticle = null;
                }
                
                return acticle;
                }
            });
        } else {
            listener.onComplete(id, cacheListenActicle);
        }
    }

    /**
     * The result of mkdirs is not checked; if the directory cannot be made, the later file read or
     * write is left to deal with the missing path.
     */
    final void checkCacheBase() {
        File baseFile = new File(LISTEN_PATH);
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
    }

    /**
     * Builds an absolute path under LISTEN_PATH, e.g. "listen_42.txt" becomes
     * "/sdcard/tatatimes/duoting/listen/listen_42.txt".
     */
    public static String getFile(String file) {
        return LISTEN_PATH + "/" + file;
    }

    /**
     * Writes on a background thread through ThreadHelper, so the caller returns before the file
     * exists. Articles that are null or have null content are skipped, which matches the check
     * listArticle applies before trusting a cached copy.
     */
    public void saveCacheListenActicle(final ListenActicle acticle) {
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                if (acticle != null && acticle.getContent() != null) {
                    checkCacheBase();
        
                    String file = getFile("listen_" + acticle.getId() + ".txt");
        
                    String str = ETMan.getMananger().getGson().toJson(acticle);
        
                    FileUtil.writeFileString(str, file);
                }
            }
        });
    }

    public void listVideoActicleByCategory(String code, HttpModuleHandleListener listener) {
        // The category code is appended to the URL without encoding, unlike queryVideoBySelect;
        // nothing from this reply is cached here, because saveDailyCacheByCategory is a separate
        // call.
        String url = "http://media.example/api/api.s?h=QueryVideoHistoryCategoryIndexHandler&code=" + code;

        Map<String, Object> paramMap = new HashMap<>();


        handle(url, paramMap, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                List arrayList = new ArrayList();

                try {
                    // The whole reply map goes to fillMapByReflect; the cache loaders wrap stored
                    // arrays under a "datas" key before calling the same helper. A parse failure
                    // yields an empty list rather than null.
                    Map<String, ArrayList<Map<String, Object>>> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                    arrayList = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
                } catch (Exception e) {
                }

                return arrayList;
            }
        });
    }

    /**
     * On a parse failure it returns the empty list early and skips caching. A successful list,
     * even an empty one, replaces the stored copy that loadNewDailyCache reads.
     */
    public void listJingxuanIndex(HttpModuleHandleListener listener) {
        String url = "http://media.example/api/api.s?h=QueryVideoJingXuanIndexHandler";
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                List arrayList = new ArrayList();
                try {
                    Map<String, ArrayList<Map<String, Object>>> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                    arrayList = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return arrayList;
                }

                try {
                    saveNewDailyCache(arrayList);
                } catch (Exception e) {
                }
                return arrayList;
            }
        });
    }

    /**
     * Serializes on a background thread, so the list reference is read when the task runs, not
     * when this method is called; changes the caller makes in between end up in the stored JSON.
     */
    public void saveNewDailyCache(final List<TataActicleMenu> list) {
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                String json = ETMan.getMananger().getGson().toJson(list);
                savePref("etata_article_newdaily", json);
            }
        });
    }

    /**
     * An empty or missing preference gives an empty list. Otherwise the stored JSON array is
     * parsed as a list of maps, wrapped under "datas" and filled into TataActicleMenu. Parse
     * errors are not caught here, unlike in the network converters.
     */
    public List<TataActicleMenu> loadNewDailyCache() {
        String json = getPref("etata_article_newdaily", "");

        List<TataActicleMenu> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            arrayList = new ArrayList<>();
        } else {
            List list = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap<>();
            map.put("datas", list);
            arrayList = (List<TataActicleMenu>) ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        }
        
        return arrayList;
    }

    /**
     * Each category has its own key; for example code "news" reads "etata_article_daily_news", the
     * same key saveDailyCacheByCategory writes.
     */
    public List<TataActicle> loadDailyCacheByCategory(String code) {
        String json = getPref("etata_article_daily_" + code, "");

        List<TataActicle> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            arrayList = new ArrayList<>();
        } else {
            List list = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap<>();
            map.put("datas", list);
            arrayList = (List<TataActicle>) ReflectionUtil.fillMapByReflect(TataActicle.class, map);
        }

        return arrayList;
    }

    /**
     * Runs on the caller's thread, unlike saveNewDailyCache, so the preference is written before
     * this returns.
     */
    public void saveDailyCacheByCategory(String code, List<TataActicle> list) {
        String json = ETMan.getMananger().getGson().toJson(list);
        savePref("etata_article_daily_" + code, json);
    }

    /**
     * The three player switches default to true until a value has been saved under their keys.
     */
    public boolean isCatchSwitch() {
        return getPref("listen_play_catch_switch", true);
    }

    public void setCatchSwitch(boolean flag) {
        savePref("listen_play_catch_switch", flag);
    }

    public boolean isChineseSwitch() {
        return getPref("listen_play_chinese_switch", true);
    }

    public void setChineseSwitch(boolean flag) {
        savePref("listen_play_chinese_switch", flag);
    }

    public boolean isScreenLight() {
        return getPref("listen_play_screen_light_switch", true);
    }

    public void setScreenLight(boolean flag) {
        savePref("listen_play_screen_light_switch", flag);
    }

    ///////////////// video data /////////////////
    public void addVideoSubscription(Integer eid, HttpModuleHandleListener listener) {
        // The reply body is never inspected: the converter returns "ok" for whatever reply it is
        // given, so the listener learns nothing from the server's payload.
        String url = "http://media.example/api/api.s?h=AddRemoveVideoSubscriptionHandler&method=add&id=" + eid;
    
        Map<String, Object> paramMap = new HashMap<>();
    
        handle(url, paramMap, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                return "ok";
            }
        });
    }

    /**
     * Uses the same handler as addVideoSubscription with method=delete, and likewise returns "ok"
     * without reading the reply.
     */
    public void deleteVideoSubscription(Integer eid, HttpModuleHandleListener listener) {
        String url = "http://media.example/api/api.s?h=AddRemoveVideoSubscriptionHandler&method=delete&id=" + eid;
        
        Map<String, Object> paramMap = new HashMap<>();
        
        handle(url, paramMap, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                return "ok";
            }
        });
    }

    /**
     * A successful parse replaces the favorites copy under "evideo_subcriptions_favor", which
     * loadFavorVideoSubscriptions reads back; a parse failure returns an empty list and leaves the
     * stored copy as it was.
     */
    public void listMyFavoriteVideoSubscriptions(HttpModuleHandleListener listener) {
        String url = "http://media.example/api/api.s?h=QueryMyVideoTopicFavoritesHandler";
        
        Map<String, Object> paramMap = new HashMap<>();
        
        handle(url, paramMap, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                List arrayList = new ArrayList();
                
                try {
                    Map<String, ArrayList<Map<String, Object>>> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                    arrayList = ReflectionUtil.fillMapByReflect(VideoSubscription.class, map);
                } catch (Exception e) {
                    return arrayList;
                }
                
                try {
                    saveFavorVideoSubcriptions(arrayList);
                } catch (Exception e) {
                }
                return arrayList;
            }
        });
    }

    public void listVideoSubscriptionsByCategory(String category, HttpModuleHandleListener listener) {
        // Sends the category as a name/value parameter instead of in the URL. If URL encoding
        // throws, the parameter is left out and the request is still sent without it. No result is
        // cached.
        String url = "http://media.example/api/api.s?h=QueryVideoSubscriptionsByCategoryHandler";
        
        List<NameValuePair> paramMap = new ArrayList<>();
        try {
            paramMap.add(new BasicNameValuePair("category", URLEncoder.encode(category, "utf-8")));
        } catch (Exception e) {
        }
    
        handle(url, paramMap, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
            List arrayList = new ArrayList();
            
            try {
                Map<String, ArrayList<Map<String, Object>>> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                arrayList = ReflectionUtil.fillMapByReflect(VideoSubscription.class, map);
            } catch (Exception e) {
            }
            
            return arrayList;
            }
        });
    }

    public void listVideoSubscriptions(HttpModuleHandleListener listener) {
        // Stores the full list under "evideo_subcriptions", a separate key from the favorites
        // list, so each loader returns only its own kind.
        String url = "http://media.example/api/api.s?h=QueryVideoSubscriptionsHandler";
        
        Map<String, Object> paramMap = new HashMap<>();
        
        handle(url, paramMap, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                List arrayList = new ArrayList();
                
                try {
                    Map<String, ArrayList<Map<String, Object>>> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                    arrayList = ReflectionUtil.fillMapByReflect(VideoSubscription.class, map);
                } catch (Exception e) {
                    return arrayList;
                }
                
                try {
                    saveVideoSubcriptions(arrayList);
                } catch (Exception e) {
                }

                return arrayList;
            }
        });
    }

    /**
     * Called from the network converter after a successful parse; it writes synchronously on
     * whatever thread runs that converter.
     */
    public void saveFavorVideoSubcriptions(List<VideoSubscription> arrayList) {
        String json = ETMan.getMananger().getGson().toJson(arrayList);
        savePref("evideo_subcriptions_favor", json);
    }

    /**
     * An empty preference gives an empty list; otherwise the stored array goes through the same
     * "datas" wrapping as the other cache loaders.
     */
    public List<VideoSubscription> loadFavorVideoSubscriptions() {
        String json = getPref("evideo_subcriptions_favor", "");

        List<VideoSubscription> subscriptions = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            subscriptions = new ArrayList<>();
        } else {
            List list = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap<>();
            map.put("datas", list);
            subscriptions = (List<VideoSubscription>) ReflectionUtil.fillMapByReflect(VideoSubscription.class, map);
        }

        return subscriptions;
    }

    public void saveVideoSubcriptions(List<VideoSubscription> arrayList) {
        String json = ETMan.getMananger().getGson().toJson(arrayList);
        savePref("evideo_subcriptions", json);
    }

    /**
     * Mirror of loadFavorVideoSubscriptions for the full subscription list.
     */
    public List<VideoSubscription> loadVideoSubscriptions() {
        String json = getPref("evideo_subcriptions", "");

        List<VideoSubscription> subscriptions = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            subscriptions = new ArrayList<>();
        } else {
            List list = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap<>();
            map.put("datas", list);
            subscriptions = (List<VideoSubscription>) ReflectionUtil.fillMapByReflect(VideoSubscription.class, map);
        }

        return subscriptions;
    }

    /**
     * A parsed index list is written to "evideo_article_newdaily", the key loadDailyCache reads.
     */
    public void listEVideoIndex(HttpModuleHandleListener listener) {
        String url = "http://media.example/api/api.s?h=QueryVideoIndexHandler";
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                List arrayList = new ArrayList();
                try {
                    Map<String, ArrayList<Map<String, Object>>> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                    arrayList = ReflectionUtil.fillMapByReflect(BaikeActicle.class, map);
                } catch (Exception e) {
                    return arrayList;
                }

                try {
                    saveVideoDailyCache(arrayList);
                } catch (Exception e) {
                }
                return arrayList;
            }
        });
    }

    /**
     * Also writes into "evideo_article_newdaily", so loadDailyCache returns whichever of this
     * method and listEVideoIndex last completed a parse.
     */
    public void listVideoRelevant(String code, HttpModuleHandleListener listener) {
        String url = "http://media.example/api/api.s?h=QueryVideoRelevantHandler&code=" + code;
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                List arrayList = new ArrayList();
                try {
                    Map<String, ArrayList<Map<String, Object>>> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                    arrayList = ReflectionUtil.fillMapByReflect(BaikeActicle.class, map);
                } catch (Exception e) {
                    return arrayList;
                }

                try {
                    saveVideoDailyCache(arrayList);
                } catch (Exception e) {
                }
                return arrayList;
            }
        });
    }

    /**
     * Parses the recommended videos the same way as the index, but does not cache them.
     */
    public void listVideoByRecomment(HttpModuleHandleListener listener) {
        String url = "http://media.example/api/api.s?h=QueryVideoRecommentHandler";
        
        Map<String, Object> paramMap = new HashMap<>();
        
        handle(url, paramMap, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                List arrayList = new ArrayList();
                
                try {
                    Map<String, ArrayList<Map<String, Object>>> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                    arrayList = ReflectionUtil.fillMapByReflect(BaikeActicle.class, map);
                } catch (Exception e) {
                    return arrayList;
                }
                
                return arrayList;
            }
        });
    }

    public void saveVideoDailyCache(List<BaikeActicle> arrayList) {
        String json = ETMan.getMananger().getGson().toJson(arrayList);
        savePref("evideo_article_newdaily", json);
    }

    /**
     * Returns the BaikeActicle list last stored by saveVideoDailyCache, or an empty list if
     * nothing has been stored.
     */
    public List<BaikeActicle> loadDailyCache() {
        String json = getPref("evideo_article_newdaily", "");

        List<BaikeActicle> acticles = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            acticles = new ArrayList<>();
        } else {
            List list = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap<>();
            map.put("datas", list);
            acticles = (List<BaikeActicle>) ReflectionUtil.fillMapByReflect(BaikeActicle.class, map);
        }

        return acticles;
    }

    /**
     * The code is URL-encoded and the page number is appended as is; for example page 2 with code
     * "a b" gives "...&page=2&code=a+b". If UTF-8 is reported unsupported, the listener gets
     * onFail(null, null) and no request is made. The reply is parsed straight into
     * BaikeActiclesList, so malformed JSON yields null rather than an empty list.
     */
    public void queryVideoBySelect(String code, final int page, HttpModuleHandleListener listener) {
        String url = "";
        try {
            url = "http://media.example/api/api.s?h=QuerySelectVideoByCategoryHandler&page=" + page + "&code=" + URLEncoder.encode(code, "utf-8");
        } catch (UnsupportedEncodingException e) {
            listener.onFail(null, null);
            return;
        }
        
        handle(url, new Object(), listener, new IHttpJsonConvert() {
            
            @Override
            public Object convert(String jsonStr) {
                BaikeActiclesList list = null;
                try {
                    list = ETMan.getMananger().getGson().fromJson(jsonStr, BaikeActiclesList.class);
                } catch (JsonSyntaxException e) {
                }
                
                return list;
            }
        });
    }

    /**
     * Same flow as queryVideoBySelect with the subscription handler: the same encoding, the same
     * early onFail, and a null result on a JSON syntax error.
     */
    public void queryVideoBySubscription(String code, final int page, HttpModuleHandleListener listener) {
        String url = "";
        try {
            url = "http://media.example/api/api.s?h=QueryVideoBySubscriptionsHandler&page=" + page + "&code=" + URLEncoder.encode(code, "utf-8");
        } catch (UnsupportedEncodingException e) {
            listener.onFail(null, null);
            return;
        }
        
        handle(url, new Object(), listener, new IHttpJsonConvert() {
            
            @Override
            public Object convert(String jsonStr) {
                BaikeActiclesList list = null;
                try {
                    list = ETMan.getMananger().getGson().fromJson(jsonStr, BaikeActiclesList.class);
                } catch (JsonSyntaxException e) {
                }
                
                return list;
            }
        });
    }

    /**
     * A parsed menu list is saved under "video_nav_menus" for loadMenus; a parse failure returns
     * an empty list and keeps the previously saved menus.
     */
    public void listVideoNaviMenus(HttpModuleHandleListener listener) {
        String url = "http://media.example/api/api.s?h=QueryVideoMenuHandler";

        Map<String, Object> paramMap = new HashMap<>();

        handle(url, paramMap, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {

                List arrayList = new ArrayList();
                try {
                    Map<String, ArrayList<Map<NavigationMenu, Object>>> map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                    arrayList = ReflectionUtil.fillMapByReflect(NavigationMenu.class, map);
                } catch (Exception e) {
                    return arrayList;
                }

                try {
                    saveMenus(arrayList);
                } catch (Exception e) {
                }

                return arrayList;
            }
        });
    }

    /**
     * Reads back the menus stored by saveMenus, giving an empty list when none have been saved.
     */
    public List<NavigationMenu> loadMenus() {
        String json = getPref("video_nav_menus", "");

        List<NavigationMenu> menus = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            menus = new ArrayList<>();
        } else {
            List list = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap<>();
            map.put("datas", list);
            menus = (List<NavigationMenu>) ReflectionUtil.fillMapByReflect(NavigationMenu.class, map);
        }

        return menus;
    }

    public void saveMenus(List<NavigationMenu> menus) {
        String json = ETMan.getMananger().getGson().toJson(menus);
        savePref("video_nav_menus", json);
    }

    /**
     * Static, so it is shared by the single instance and outlives it. Entries are appended in time
     * order, so the newest is at the end; saveWordStat and listRecentWordStats both scan from the
     * end.
     */
    private static List<WordStat> wordStats = new ArrayList<>();

    /**
     * Millisecond timestamps stored as strings, at most one per calendar day and appended in
     * order. isTodaySignIn and signIn parse only the last entry with Long.parseLong.
     */
    private static List<String> signInStats = new ArrayList<>();

    /**
     * Reads the saved JSON array, defaulting to "[]", and replaces the in-memory list with its
     * elements; if parsing fails, the list keeps what it held before.
     */
    private void loadSignStat() {
        String json = getPref("signin_stats", "[]");

        try {
            List list = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> params = new HashMap<>();
            params.put("datas", list);
            list = ETMan.getMananger().getGson().fromJson(json, List.class);

            signInStats.clear();
            signInStats.addAll(list);
        } catch (Exception e) {
        }
    }

    /**
     * Only the last timestamp is checked, because signIn appends at most one per day. Dates are
     * compared as the strings TimeUtil.getDate returns for now and for that timestamp.
     */
    public boolean isTodaySignIn() {
        boolean res = false;

        if (signInStats.size() < 1) {
            res = false;
        } else {
            long time = Long.parseLong(signInStats.get(signInStats.size() - 1));
            String date1 = TimeUtil.getDate(System.currentTimeMillis());
            String date2 = TimeUtil.getDate(time);
            res = date1.equalsIgnoreCase(date2);
        }

        return res;
    }

    /**
     * Counts every day ever signed in, not a consecutive streak; gaps between days do not reset
     * it.
     */
    public int getSignInDay() {
        return signInStats.size();
    }

    /**
     * Adds a timestamp only when the list is empty or its last entry falls on a different date.
     * For example, a call at 09:00 and another at 21:00 on the same day leave one entry, and the
     * count stays the same.
     */
    public void signIn() {
        String date1 = TimeUtil.getDate(System.currentTimeMillis());

        if (signInStats.size() < 1) {
            signInStats.add(String.valueOf(System.currentTimeMillis()));
            saveData();
        } else {
            long time = Long.parseLong(signInStats.get(signInStats.size() - 1));

            if (!date1.equalsIgnoreCase(TimeUtil.getDate(time))) {
                signInStats.add(String.valueOf(System.currentTimeMillis()));
                saveData();
            }
        }
    }

    /**
     * Rewrites the whole list as one JSON array under "signin_stats", the key loadSignStat reads.
     */
    private void saveData() {
        savePref("signin_stats", ETMan.getMananger().getGson().toJson(signInStats));
    }

    /**
     * Walks from the newest entry back and stops at the first word that matches, ignoring case. If
     * that entry's date is today, only its time is refreshed; otherwise a new entry is appended. A
     * word looked up on three different days therefore has three entries, and one looked up three
     * times today has one. With no match, a new entry is appended. Every path saves the whole
     * list.
     */
    public void saveWordStat(String word) {
        for (int i = wordStats.size() - 1; i >= 0; i--) {
            WordStat stat = wordStats.get(i);
            if (word.equalsIgnoreCase(stat.getWord())) {
                if (TimeUtil.getDate(System.currentTimeMillis()).equalsIgnoreCase(TimeUtil.getDate(stat.getTime()))) {
                    stat.setTime(System.currentTimeMillis());
                    String json = ETMan.getMananger().getGson().toJson(wordStats);
                    savePref("wordbook_wordstats", json);
                } else {
                    wordStats.add(new WordStat(word, System.currentTimeMillis()));
                    savePref("wordbook_wordstats", ETMan.getMananger().getGson().toJson(wordStats));
                }
                return;
            }
        }

        wordStats.add(new WordStat(word, System.currentTimeMillis()));
        savePref("wordbook_wordstats", ETMan.getMananger().getGson().toJson(wordStats));
    }

    /**
     * Rebuilds WordStat objects by reflection from the saved array, wrapped under "datas" like the
     * other loaders; any failure leaves the current list unchanged.
     */
    private void loadWordStats() {
        String json = getPref("wordbook_wordstats", "[]");
        try {
            List list = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> params = new HashMap<>();
            params.put("datas", list);
            List<WordStat> stats = (List<WordStat>) ReflectionUtil.fillMapByReflect(WordStat.class, params);

            wordStats.clear();
            wordStats.addAll(stats);

        } catch (Exception e) {
        }

    }

    /**
     * The first loop counts entries per date, newest first, and stops on reaching an eighth
     * distinct date. The second loop reports the last seven calendar days under the keys "6"
     * (today) down to "0" (six days ago). Days with no entries get 0, and counted dates outside
     * that window are dropped. For example, two words today and one yesterday give {"6":2, "5":1},
     * with the other keys 0.
     */
    public Map<String, Object> listRecentWordStats() {
        Map<String, Object> res = new HashMap<>();
        Map<String, Integer> counts = new HashMap<>();

        Set<String> sets = new HashSet<>();
        for (int i = wordStats.size() - 1; i >= 0; i--) {
            String date = TimeUtil.getDate(wordStats.get(i).getTime());

            if (!sets.contains(date)) {
                int size = sets.size();
                if (size >= 7) {
                    break;
                } else {
                    sets.add(date);
                }
            }

            Integer count = counts.get(date);
            if (count == null) {
                count = 1;
            } else {
                count++;
            }
            counts.put(date, count);
        }

        long now = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            // Steps back whole days in milliseconds using int arithmetic; the largest product, 6 ×
            // 86,400,000 = 518,400,000, fits in an int before being widened for the subtraction.
            long date = now - 24 * 3600 * 1000 * (i);
            Integer count = counts.get(TimeUtil.getDate(date));

            if (count == null) {
                count = 0;
            }

            res.put(String.valueOf(6 - i), count);
        }

        return res;
    }

    class WordStat {
        @Expose
        private String word;
        @Expose
        private long time;

        public WordStat() {
        }

        public WordStat(String word, long time) {
            this.word = word;
            this.time = time;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }


    }

}
