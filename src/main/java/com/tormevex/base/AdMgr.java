/*
 * Keeps the server's ad-slot configuration as a map from screen key to list positions, and answers
 * each screen's positions as a list of ints. getAdMgr builds the single instance and loads the
 * stored JSON. loadAdConfigsFromServer stores the raw body, reloads it and passes the parsed map
 * to the listener. The getters read only the in-memory map, so they see new data only after that
 * reload.
 */
package com.tormevex.base;

import android.text.TextUtils;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Native-ad slot positions per screen, loaded from the server (JSON object: screen key -> list of
 * list positions) and kept in the pref "ad_config"; with nothing stored every screen has no ad slots.
 */
public class AdMgr extends SuperDataMan {

    private static AdMgr adMgr;
    private Map<String, Object> config;

    private AdMgr() {
    }

    public static synchronized AdMgr getAdMgr() {
        if (adMgr == null) {
            adMgr = new AdMgr();
            adMgr.loadConfig();
        }
        return adMgr;
    }

    private void loadConfig() {
        String json = SuperDataMan.getPref("ad_config", "");
        // Reset first, so an empty or unparsable pref leaves no old map, and every getter then
        // answers an empty list.
        config = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Gson reads JSON numbers inside a Map as Double, hence the Number check in
                // positions.
                config = ETMan.getMananger().getGson().fromJson(json, Map.class);
            } catch (Exception e) {
            }
        }
    }

    /** Fetches the configuration, stores it, reloads it and reports it to the listener. */
    public void loadAdConfigsFromServer(final HttpModuleHandleListener listener) {
        // Null params make handle send a GET.
        handle("http://api.example/listenapi/api.s?h=QueryAdConfigHandler", null, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object request, String msg) {
                listener.onFail(request, msg);
            }

            @Override
            public void onComplete(Object request, Object result) {
                // The body is saved before it is parsed, so an unparsable body is still stored and
                // leaves config null.
                savePref("ad_config", (String) result);
                loadConfig();
                listener.onComplete(request, config);
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String body) {
                // The body is passed through unchanged so it can be saved as text.
                return body;
            }
        });
    }

    private List<Integer> positions(String key) {
        List<Integer> list = new ArrayList<Integer>();
        Object value = config == null ? null : config.get(key);
        // A missing key or a non-list value gives an empty list, and entries that are not numbers
        // are skipped: [3, "x", 7.9] gives [3, 7], since intValue truncates.
        if (value instanceof List) {
            for (Object o : (List) value) {
                if (o instanceof Number) {
                    list.add(((Number) o).intValue());
                }
            }
        }
        return list;
    }

    public List<Integer> getTataIndexPos() {
        return positions("tataIndex");
    }

    public List<Integer> getRadioIndexPos() {
        return positions("radioIndex");
    }

    public List<Integer> getRadioListPos() {
        return positions("radioList");
    }

    public List<Integer> getDuotingIndexPos() {
        return positions("duotingIndex");
    }

    public List<Integer> getYingWenIndexPos() {
        return positions("yingWenIndex");
    }
}
