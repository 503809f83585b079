/*
 * Keeps radios in preferences as Gson JSON under three keys: two index lists and the last station
 * played. saveIndexCache writes both lists, and loadIndexCacheWithCategory reads them back into a
 * map. getRadio searches the last station first, then datas, then tops, and returns the first
 * match by id.
 */
package com.tormevex.ebase.data;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Radios kept on the device: the radio index (its "datas" and "tops" lists, written by the
 * radio loader) and the last radio played (written by the radio player).
 */
public class RadioDataMan extends SuperDataMan {
    private static final String KEY_DATAS = "radio_index_datas";
    private static final String KEY_TOPS = "radio_index_tops";
    private static final String KEY_LAST = "radio_last";

    private static RadioDataMan dataMan;

    private RadioDataMan() {
    }

    public static synchronized RadioDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new RadioDataMan();
        }
        return dataMan;
    }

    /**
     * Both lists are written on every call, so a null list is saved as Gson's JSON for null.
     */
    public void saveIndexCache(List<Radio> datas, List<Radio> tops) {
        savePref(KEY_DATAS, ETMan.getMananger().getGson().toJson(datas));
        savePref(KEY_TOPS, ETMan.getMananger().getGson().toJson(tops));
    }

    /** "datas" and "tops" (List<Radio>), each present only when cached. */
    public Map<String, Object> loadIndexCacheWithCategory() {
        // Only lists that are found get a key, so callers must treat a missing key as no cache.
        Map<String, Object> map = new HashMap<String, Object>();
        List<Radio> datas = loadPrefList(KEY_DATAS, Radio.class);
        if (datas != null) {
            map.put("datas", datas);
        }
        List<Radio> tops = loadPrefList(KEY_TOPS, Radio.class);
        if (tops != null) {
            map.put("tops", tops);
        }
        return map;
    }

    public void saveLastRadioActicle(Radio radio) {
        savePref(KEY_LAST, ETMan.getMananger().getGson().toJson(radio));
    }

    public Radio getLastRadioActicle() {
        // A missing key reads as the empty default and gives null.
        String json = getPref(KEY_LAST, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // JSON that cannot be parsed gives null instead of an exception.
        try {
            return ETMan.getMananger().getGson().fromJson(json, Radio.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** A radio known on the device (index or last played); null when unknown. */
    public Radio getRadio(Long id) {
        // A null id matches nothing.
        if (id == null) {
            return null;
        }
        List<Radio> all = new ArrayList<Radio>();
        // The last station played is checked first, so if it shares an id with an index entry, the
        // saved copy wins.
        Radio last = getLastRadioActicle();
        if (last != null) {
            all.add(last);
        }
        for (String key : new String[]{KEY_DATAS, KEY_TOPS}) {
            List<Radio> radios = loadPrefList(key, Radio.class);
            if (radios != null) {
                all.addAll(radios);
            }
        }
        for (Radio radio : all) {
            // Uses equals on the Long argument, so a radio whose id is null never matches.
            if (id.equals(radio.getId())) {
                return radio;
            }
        }
        return null;
    }
}
