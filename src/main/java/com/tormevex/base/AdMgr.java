package com.tormevex.base;

import android.text.TextUtils;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Native-ad slot positions per screen. The project names no endpoint for the ad configuration, so
 * it is read from the pref "ad_config" (JSON object: screen key -> list of list positions); with
 * nothing stored every screen has no ad slots.
 */
public class AdMgr {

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
        config = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                config = ETMan.getMananger().getGson().fromJson(json, Map.class);
            } catch (Exception e) {
            }
        }
    }

    /** Reloads the configuration and reports it to the listener. */
    public void loadAdConfigsFromServer(HttpModuleHandleListener listener) {
        loadConfig();
        if (listener != null) {
            listener.onComplete("ad_config", config);
        }
    }

    private List<Integer> positions(String key) {
        List<Integer> list = new ArrayList<Integer>();
        Object value = config == null ? null : config.get(key);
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
