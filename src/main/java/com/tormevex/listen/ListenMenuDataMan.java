/*
 * Keeps the ids of favourite listen menus as one JSON list under a single pref key, through
 * ListenDataMan.loadIds and saveIds. Each call reloads the list from prefs, so nothing is held in
 * memory between calls.
 */
package com.tormevex.listen;

import java.util.List;

/**
 * The listen menus the user keeps as favourites, by menu id.
 */
public class ListenMenuDataMan {
    private static final String KEY_FAVOR = "listen_menu_favor";
    private static ListenMenuDataMan dataMan;

    private ListenMenuDataMan() {
    }

    public static synchronized ListenMenuDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new ListenMenuDataMan();
        }
        return dataMan;
    }

    public boolean isFavor(String menuId) {
        return ListenDataMan.loadIds(KEY_FAVOR).contains(menuId);
    }

    public void addFavor(String menuId) {
        List<String> ids = ListenDataMan.loadIds(KEY_FAVOR);
        // Adding an id that is already present leaves the stored list untouched, so no id appears
        // twice.
        if (!ids.contains(menuId)) {
            ids.add(menuId);
            ListenDataMan.saveIds(KEY_FAVOR, ids);
        }
    }

    public void removeFavor(String menuId) {
        List<String> ids = ListenDataMan.loadIds(KEY_FAVOR);
        // Removing an id that is absent still rewrites the same list unchanged.
        ids.remove(menuId);
        ListenDataMan.saveIds(KEY_FAVOR, ids);
    }
}
